package app.media;

import org.apache.http.ParseException;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over the comma separated tokens of a sequence of header values.
 */
public final class HeaderTokenIterator implements Iterator {

    /**
     * The source of headers to extract tokens from.
     */
    public final ObjectIterator headerIterator;

    /**
     * The token to be returned by the next call to {@link #nextToken}.
     */
    public String token;

    /**
     * The value of the header we are currently extracting tokens from.
     */
    public String headerText;

    /**
     * The position after the last delivered token from {@link #headerText}.
     */
    public int searchPos;

    /**
     * Creates a new instance of {@link HeaderTokenIterator}.
     *
     * @param headerIterator the source of header objects that combine to a header value
     */
    public HeaderTokenIterator(ObjectIterator headerIterator) {

        Args.notNull(headerIterator, "Header iterator");
        this.headerIterator = headerIterator;
        // The first token is looked up here, so hasNext is true from the start only if some header
        // holds a token.
        searchPos = findToken(-1);
    }


    /**
     * Checks whether a character is a token character.
     *
     * @param ch        the character to check
     *
     * @return  {@code true} if the character is a
     *          valid token character, {@code false} otherwise
     */
    public static boolean isTokenChar(char ch) {
        if (Character.isLetterOrDigit(ch))
            return true;
        if (Character.isISOControl(ch))
            return false;
        // Letters and digits of any script count; control characters, space, tab and the listed
        // separators end a token.
        return "()<>@,;:\\\"/[]?={} \t".indexOf(ch) < 0;
    }



    /**
     * Finds the next token, starting at position {@code pos} of {@link #headerText} and moving on
     * to the following headers when the current one has no more tokens. Sets {@link #token}
     * to the token found, or to {@code null} if there is none.
     *
     * @param pos         the search position at which to start, negative for the first call
     *
     * @return -1 if there is no token, else the position in {@link #headerText} after the token
     */
    public final int findToken(int pos) {


        ObjectIterator headerIt = headerIterator;

        // A negative position marks the first call, which starts at the first header.
        if (pos < 0) {
            // first call, find the first header that can contain a token
            if (headerIt.hasNext())
                headerText = headerIt.getSource().getValue();
            else
                return -1;
            pos = 0;
        } else {
            // Skip whitespace up to the separator that must follow the previous token.
            Args.notNegative(pos, "Search position");
            // Between two tokens only whitespace and then a comma may appear; "a b" and "a;b" both
            // throw ParseException.
            final int to = headerText.length();

            boolean separatorFound = false;
            while (!separatorFound && (pos < to)) {
                final char ch = headerText.charAt(pos);
                if (ch == ',') {
                    separatorFound = true;
                } else if (ch == '\t' || Character.isSpaceChar(ch)) {
                    pos++;
                } else if (isTokenChar(ch)) {
                    throw new ParseException
                        ("Tokens without separator (pos " + pos + "): " + headerText);
                } else {
                    throw new ParseException
                        ("Invalid character after token (pos " + pos + "): " + headerText);
                }
            }
        }

        // Skip separators and whitespace up to the start of the next token,
        // moving on to the next header when the current one is exhausted.
        Args.notNegative(pos, "Search position");
        boolean match = false;

        // Headers holding only commas or whitespace are skipped; with "a, ," and " b" the tokens
        // are a, then b.
        while (!match && (headerText != null)) {
            final int to = headerText.length();
            while (!match && (pos < to)) {
                char ch = headerText.charAt(pos);
                if (ch == ',' || ch == '\t' || Character.isSpaceChar(ch)) {
                    pos++;
                } else if (isTokenChar(headerText.charAt(pos))) {
                    match = true;
                } else {
                    throw new ParseException
                        ("Invalid character before token (pos " + pos + "): " + headerText);
                }
            }
            if (!match) {
                // need next header or give up
                if (headerIt.hasNext()) {
                    headerText = headerIt.getSource().getValue();
                    pos = 0;
                } else {
                    // A null headerText marks that every header has been consumed.
                    headerText = null;
                }
            }
        }
        if (!match) {
            pos = -1;
        }

        if (pos < 0) {
            token = null;
            return -1;
        }

        Args.notNegative(pos, "Search position");
        final int to = headerText.length();
        int cstart = pos;
        // The character at pos is already known to be a token character, so scanning starts one
        // after it.
        int cend = pos + 1;
        while (cend < to) {
            char ch = headerText.charAt(cend);
            if (isTokenChar(ch))
                cend++;
             else
                break;
        }


        // For "gzip, deflate" the first call yields "gzip" and returns 4; the next skips ", " and
        // yields "deflate", returning 13.
        pos = cend;

        token = headerText.substring(cstart, cend);
        return pos;
    }

    @Override
    public final boolean hasNext() {
        return (token != null);
    }

    public final String nextToken() {

        if (token == null) {
            throw new NoSuchElementException("Iteration already finished.");
        }

        final String result = token;

        // The following token is looked up before this one is returned, so malformed text after a
        // valid token throws on this call.
        searchPos = findToken(searchPos);
        
        return result;
    }


    @Override
    public final Object next() {
        return nextToken();
    }

    @Override
    public final void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException
            ("Removing tokens is not supported.");
    }


}
