/*
 * Parses a cookie's expires value and sets it on the cookie as its expiry date. reject() splits
 * the value into tokens at DELIMITERS and tries each token against the time, day, month and year
 * patterns in that order, skipping any part already found. It then widens two-digit years,
 * range-checks every field and builds the date in UTC. A missing part, a bad number or an
 * out-of-range field throws MalformedCookieException.
 */
package app.media;

import org.apache.http.message.ParserCursor;


import java.util.BitSet;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ExpiresAttributeHandler extends DefaultCallback2 implements Labeled2 {

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("UTC");

    /**
     * Tab, space through '/', ';' through '@', '[' through '`' and '{' through '~'. Digits,
     * letters and ':' are not delimiters, so "10:18:14" stays one token.
     */
    public static final BitSet DELIMITERS;

    static {
        final BitSet bits = new BitSet();
        bits.set(0x09);
        for (int ch = 0x20; ch <= 0x2F; ch++) {
            bits.set(ch);
        }
        for (int ch = 0x3B; ch <= 0x40; ch++) {
            bits.set(ch);
        }
        for (int ch = 0x5B; ch <= 0x60; ch++) {
            bits.set(ch);
        }
        for (int ch = 0x7B; ch <= 0x7E; ch++) {
            bits.set(ch);
        }
        DELIMITERS = bits;
    }

    /**
     * Maps lower-case three-letter month names to zero-based Calendar months.
     */
    public static final ConcurrentHashMap MONTHS;

    static {
        final ConcurrentHashMap map = new ConcurrentHashMap(12);
        map.put("jan", 0);
        map.put("feb", 1);
        map.put("mar", 2);
        map.put("apr", 3);
        map.put("may", 4);
        map.put("jun", 5);
        map.put("jul", 6);
        map.put("aug", 7);
        map.put("sep", 8);
        map.put("oct", 9);
        map.put("nov", 10);
        map.put("dec", 11);
        MONTHS = map;
    }

    /**
     * Each pattern allows a tail that starts with a non-digit, so "14Z" still matches. The digit
     * counts bound each field: one or two digits for time parts and day, two to four for year.
     */
    public static final Pattern TIME_PATTERN =
            Pattern.compile("^([0-9]{1,2}):([0-9]{1,2}):([0-9]{1,2})([^0-9].*)?$");

    public static final Pattern DAY_OF_MONTH_PATTERN =
            Pattern.compile("^([0-9]{1,2})([^0-9].*)?$");

    /**
     * Matches case-insensitively on the first three letters, so "June" is read as jun.
     */
    public static final Pattern MONTH_PATTERN =
            Pattern.compile("^(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)(.*)?$",
            Pattern.CASE_INSENSITIVE);

    public static final Pattern YEAR_PATTERN =
            Pattern.compile("^([0-9]{2,4})([^0-9].*)?$");

    public ExpiresAttributeHandler() {
    }

    @Override
    public String getLabel() {
        return "expires";
    }

    @Override
    public void reject(BasicClientCookie cookie, String value)
            throws MalformedCookieException {
        final ParserCursor cursor = new ParserCursor(0, value.length());

        final StringBuilder buff = new StringBuilder();

        // These defaults are never used, because every part must be found before the date is
        // built.
        int second = 0;
        int minute = 0;
        int hour = 0;
        int day = 0;
        int month = 0;
        int year = 0;

        boolean foundTime = false;
        boolean foundDayOfMonth = false;
        boolean foundMonth = false;
        boolean foundYear = false;

        // Each pass consumes one token.
        while (!cursor.atEnd()) {
            int currentPos = cursor.getPos();

            try {
                // skip delimiters
                while (currentPos < cursor.getUpperBound()
                       && DELIMITERS.get(value.charAt(currentPos))) {
                    currentPos++;
                    cursor.updatePos(currentPos);
                }
                // Collects characters up to the next delimiter or the end of the value.
                buff.setLength(0);
                currentPos = cursor.getPos();
                int end = currentPos;
                while (currentPos < cursor.getUpperBound()) {
                    final char ch = value.charAt(currentPos);
                    if (DELIMITERS.get(ch)) {
                        break;
                    } else {
                        end++;
                        buff.append(ch);
                    }
                    currentPos++;
                }
                cursor.updatePos(end);
                // An empty token only occurs when the value ends in delimiters.
                if (buff.length() == 0) {
                    break;
                }
                Matcher matcher;
                // simply skip token if all value have been set
                if (!foundTime) {
                    // For "Wed, 09 Jun 2021 10:18:14 GMT": "Wed" matches nothing, "09" fails time
                    // and becomes day 9, "Jun" becomes month 5, "2021" becomes the year because
                    // day is already set, "10:18:14" sets the time, and "GMT" matches nothing.
                    matcher = TIME_PATTERN.matcher(buff);
                    if (matcher.matches()) {
                        foundTime = true;
                        hour   = Integer.parseInt(matcher.group(1));
                        minute = Integer.parseInt(matcher.group(2));
                        second = Integer.parseInt(matcher.group(3));
                        continue;
                    }
                }
                if (!foundDayOfMonth) {
                    matcher = DAY_OF_MONTH_PATTERN.matcher(buff);
                    if (matcher.matches()) {
                        foundDayOfMonth = true;
                        day = Integer.parseInt(matcher.group(1));
                        continue;
                    }
                }
                if (!foundMonth) {
                    matcher = MONTH_PATTERN.matcher(buff);
                    if (matcher.matches()) {
                        foundMonth = true;
                        final String s = matcher.group(1);
                        final String monthString = s.toLowerCase(Locale.ROOT);
                        month = (Integer) MONTHS.get(monthString);
                        continue;
                    }
                }
                if (!foundYear) {
                    matcher = YEAR_PATTERN.matcher(buff);
                    if (matcher.matches()) {
                        foundYear = true;
                        year = Integer.parseInt(matcher.group(1));
                    }
                }
            } catch (NumberFormatException e) {
                // Thrown if a matched digit group cannot be parsed as an int.
                throw new MalformedCookieException("Invalid 'expires' " +
                        "attribute: " + value);
            }
        }
        if (!foundTime || !foundDayOfMonth || !foundMonth || !foundYear) {
            throw new MalformedCookieException("Invalid 'expires' " +
                    "attribute: " + value);
        }
        // "95" becomes 1995 and "21" becomes 2021. The 70–99 step runs first, so its result cannot
        // fall into the 0–69 range as well. Four-digit years pass through unchanged.
        if (year >= 0x46 && year <= 0x63) {
            // 70-99
            year = year + 1900;
        }
        if (year >= 0x0 && year <= 0x45) {
            // 0-69
            year = year + 2000;
        }
        // year < 1601 rejects three-digit years such as 123.
        if ((day < 1 || day > 31) || (year < 1601) || (hour > 0x17) ||
                (minute > 0x3B) || (second > 0x3B)) {
            throw new MalformedCookieException("Invalid 'expires' " +
                    "attribute: " + value);
        }
        final Calendar c = Calendar.getInstance();
        c.setTimeZone(GMT_TIME_ZONE);
        // Starting from the epoch in UTC leaves milliseconds at zero.
        c.setTimeInMillis(0);
        // The numeric fields are Calendar.SECOND, MINUTE, HOUR_OF_DAY, DAY_OF_MONTH, MONTH and
        // YEAR.
        c.set(0xD, second);
        c.set(0xC, minute);
        c.set(0xB, hour);
        c.set(5, day);
        c.set(2, month);
        c.set(1, year);
        cookie.setExpiryDate((c.getTime()));
    }

}
