/*
 * Parses an encoded trie string into a map from keys to ModeType codes. parseSegment reads one
 * node up to a delimiter, pushes its characters reversed onto a shared stack and recurses into
 * children, so each key is the node path joined deepest first. '!', ':' and '&' nodes have
 * children, '?' and ',' nodes are leaves and also close the parent's child list; all delimiters
 * but '&' store the current key.
 */
package app.media;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.LinkedList;

@GwtCompatible
public final class ModeMapParser {

  public static final Joiner SEPARATOR_JOINER = Joiner.on("");

  public static int parseSegment(
      LinkedList<StringBuilder> segments,
      String input,
      int startIndex,
      ImmutableMap.Builder<String, ModeType> resultBuilder) {
    int endIndex0 = input.length();
    int endIndex = startIndex;
    char code = 0;
    while (endIndex < endIndex0 && (code = input.charAt(endIndex)) != '&' && code != '?' && code != '!'
            && code != ':' && code != ','
    ) {
      endIndex++;
    }
    segments.addFirst(new StringBuilder(input.subSequence(startIndex, endIndex)).reverse());

    if (code == '!' || code == '?' || code == ':' || code == ',') {
      String modelCodes = SEPARATOR_JOINER.join(segments);
      if (modelCodes.length() > 0) {
        resultBuilder.put(modelCodes, ModeType.fromCode(code));
      }
    }

    endIndex++;

    if (code != '?' && code != ',') {
      while (endIndex < endIndex0) {
        endIndex += parseSegment(segments, input, endIndex, resultBuilder);
        // Each child list must end with '?' or ',' since the character after each child is read;
        // e.g. "b&a??" yields the single key "ab".
        if (input.charAt(endIndex) == '?' || input.charAt(endIndex) == ',') {
          endIndex++;
          break;
        }
      }
    }

    segments.removeFirst();

    return endIndex - startIndex;
  }

  public static ImmutableMap parseMap(String input) {
    ImmutableMap.Builder<String, ModeType> resultBuilder = ImmutableMap.builder();
    int length = input.length();
    int index = 0;

    while (index < length) {
      LinkedList<StringBuilder> stack = Lists.newLinkedList();
      index += parseSegment(stack, input, index, resultBuilder);
    }
    return resultBuilder.build();
  }
}
