package app.media;

import java.util.HashSet;

/**
 * Keeps the first two names in fields and builds a hash set only when a third distinct name
 * arrives.
 */
public final class DuplicateChecker {

    public final Object source;

    public String first;
    public String second;
    public HashSet<String> seen;

    public DuplicateChecker(Object source) {
        this.source = source;
    }

    /** Fresh instance of the same type with no cached names. */
    public final DuplicateChecker copy() {
        return new DuplicateChecker(source);
    }

    /** Returns true if this name was seen before in the same instance. */
    public final boolean isDuplicate(String name) {
        if (first == null) {
            first = name;
            return false;
        }
        if (name.equals(first)) return true;
        if (second == null) {
            second = name;
            return false;
        }
        if (name.equals(second)) return true;
        // The set is seeded with both field names so that later lookups also match them. From then
        // on, add() returning false marks a repeat.
        if (seen == null) {
            seen = new HashSet<>(16);
            seen.add(first);
            seen.add(second);
        }
        return !seen.add(name);
    }

}
