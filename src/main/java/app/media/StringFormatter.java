package app.media;

import java.util.List;

/**
 * List access the time-lapse photo adapters use.
 */
public final class StringFormatter {
    /** The entry offset places from the end: 1 is the last. */
    public static Object getFromEnd(int offset, List list) {
        return list.get(list.size() - offset);
    }
}
