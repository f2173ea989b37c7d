/*
 * Parses a header element such as name=value;p1=v1;p2 with HttpCore's TokenParser. The first pair
 * supplies the element's name and value, and every later pair becomes a parameter.
 */
package app.media;

import org.apache.http.message.TokenParser;

import org.apache.http.message.ParserCursor;


import org.apache.http.util.CharArrayBuffer;

import java.util.ArrayList;
import java.util.BitSet;

public final class ParameterParser {
    public static final BitSet separatorSet;
    public static final BitSet valueTerminators;

    static {
        // Names end at '=' or ';' but values end only at ';', so a value may contain '='.
        BitSet terminators = TokenParser.INIT_BITSET('=', ';');
        valueTerminators = terminators;
        BitSet separators = TokenParser.INIT_BITSET(';');
        separatorSet = separators;
    }

    public static BasicHeaderElement parseHeaderElement(CharArrayBuffer charArrayBuffer, ParserCursor parserCursor) {
        NamedValue firstPair = parseNameValuePair(charArrayBuffer, parserCursor);
        ArrayList arrayList = new ArrayList();
        // Runs until the cursor reaches the end, and each parse consumes its delimiter, so the
        // loop always advances. Example: "a=1;b" gives name a, value 1 and one parameter b with a
        // null value.
        while (!parserCursor.atEnd()) {
            arrayList.add(parseNameValuePair(charArrayBuffer, parserCursor));
        }
        return new BasicHeaderElement(firstPair.getName(), firstPair.getValue(), (NamedValue[]) arrayList.toArray(new NamedValue[arrayList.size()]));
    }

    public static BasicNamedValue parseNameValuePair(CharArrayBuffer charArrayBuffer, ParserCursor parserCursor) {
        String name = TokenParser.INSTANCE.parseToken(charArrayBuffer, parserCursor, valueTerminators);
        if (parserCursor.atEnd()) {
            return new BasicNamedValue(name, null);
        }
        // The delimiter is consumed whatever it is; anything other than '=' (61) means the pair
        // has no value.
        int delimiter = charArrayBuffer.charAt(parserCursor.getPos());
        parserCursor.updatePos(parserCursor.getPos() + 1);
        if (delimiter != 61) {
            return new BasicNamedValue(name, null);
        }
        String value = TokenParser.INSTANCE.parseToken(charArrayBuffer, parserCursor, separatorSet);
        // Skips the ';' after the value so that the next pair starts past it.
        if (!parserCursor.atEnd()) {
            parserCursor.updatePos(parserCursor.getPos() + 1);
        }
        return new BasicNamedValue(name, value);
    }
}
