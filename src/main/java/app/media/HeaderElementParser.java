/*
 * Parses HTTP header values into elements, each made of a name, an optional value and optional
 * parameters, using a ParserCursor over a CharArrayBuffer. parseElements calls parseElement until
 * the cursor reaches its end. parseElement reads the leading pair with parseNameValuePair and,
 * unless that pair ended the element, collects the pairs that follow as parameters. The cursor is
 * shared state: each call moves it past the delimiter it consumed, and the next step inspects the
 * character just before the cursor to learn which delimiter that was.
 */
package app.media;

import org.apache.http.message.TokenParser;

import org.apache.http.message.ParserCursor;


import org.apache.http.util.CharArrayBuffer;

import java.util.ArrayList;
import java.util.BitSet;

public final class HeaderElementParser implements RequestFactory {
    public static final HeaderElementParser DEFAULT;
    public static final BitSet paramDelimiters;
    public static final BitSet elementDelimiters;

    static {
        HeaderElementParser headerElementParser = new HeaderElementParser();
        DEFAULT = headerElementParser;
        // Names stop at any character in paramDelimiters but values stop only at
        // elementDelimiters, so a value may contain a character that would end a name.
        paramDelimiters = TokenParser.INIT_BITSET(61, 59, 44);
        elementDelimiters = TokenParser.INIT_BITSET(59, 44);
    }

    public static NameValuePair parseNameValuePair(CharArrayBuffer charArrayBuffer, ParserCursor parserCursor) {
        Args.notNull(charArrayBuffer, "Char array buffer");
        Args.notNull(parserCursor, "Parser cursor");
        String name = TokenParser.INSTANCE.parseToken(charArrayBuffer, parserCursor, paramDelimiters);
        if (parserCursor.atEnd()) {
            return new NameValuePair(name, null);
        }
        char delimiter = charArrayBuffer.charAt(parserCursor.getPos());
        // The delimiter is consumed whatever it is. Only '=' is followed by a value, so "a;b"
        // gives name a with a null value.
        parserCursor.updatePos(parserCursor.getPos() + 1);
        if (delimiter != '=') {
            return new NameValuePair(name, null);
        }
        String value = TokenParser.INSTANCE.parseValue(charArrayBuffer, parserCursor, elementDelimiters);
        if (!parserCursor.atEnd()) {
            parserCursor.updatePos(parserCursor.getPos() + 1);
        }
        return new NameValuePair(name, value);
    }

    @Override
    public final BasicHeaderElement parseElement(CharArrayBuffer charArrayBuffer, ParserCursor parserCursor) {
        Args.notNull(charArrayBuffer, "Char array buffer");
        Args.notNull(parserCursor, "Parser cursor");
        NamedValue nameValuePair = parseNameValuePair(charArrayBuffer, parserCursor);
        NamedValue[] parameters = null;
        // The character just before the cursor is the delimiter parseNameValuePair consumed, and a
        // ',' ends the element with no parameters. In "text/html; q=0.5, x", the ';' starts the
        // parameters, q=0.5 is read, and its trailing ',' ends the element so that x begins the
        // next one.
        if (!parserCursor.atEnd() && charArrayBuffer.charAt(parserCursor.getPos() - 1) != ',') {
            int i = parserCursor.getPos();
            int i2 = i;
            while (i < parserCursor.getUpperBound() && TokenParser.isWhitespace(charArrayBuffer.charAt(i))) {
                i2++;
                i++;
            }
            parserCursor.updatePos(i2);
            ArrayList arrayList = new ArrayList();
            while (!parserCursor.atEnd()) {
                arrayList.add(parseNameValuePair(charArrayBuffer, parserCursor));
                if (charArrayBuffer.charAt(parserCursor.getPos() - 1) == ',') {
                    break;
                }
            }
            parameters = (NamedValue[]) arrayList.toArray(new NamedValue[arrayList.size()]);
        }
        return new BasicHeaderElement(nameValuePair.getName(), nameValuePair.getValue(), parameters);
    }

    public final HeaderElement[] parseElements(CharArrayBuffer charArrayBuffer, ParserCursor parserCursor) {
        Args.notNull(charArrayBuffer, "Char array buffer");
        ArrayList arrayList = new ArrayList();
        while (!parserCursor.atEnd()) {
            BasicHeaderElement parseElement = parseElement(charArrayBuffer, parserCursor);
            // An empty segment, such as the one between two adjacent commas, yields an element
            // with an empty name and a null value, and it is dropped.
            if (parseElement.name.isEmpty() && parseElement.value == null) {
            } else {
                arrayList.add(parseElement);
            }
        }
        return (HeaderElement[]) arrayList.toArray(new HeaderElement[arrayList.size()]);
    }
}
