/*
 * Tracks one level of nesting while JSON is written (an array, an object or any other type), and
 * each frame links to the frame that opened it through parentFrame. A frame reuses a single pooled
 * child for every nested array or object it opens and resets that child instead of allocating a
 * new one. A child frame is therefore valid only until its parent opens another. beginField and
 * advance return status codes that callers act on before writing a name or a value.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

public final class ParseState extends ParseContext {
    public final ParseState parentFrame;
    public DuplicateChecker cache;
    public String fieldName;
    public boolean fieldSeen;
    /**
     * This is the one reusable child frame, and beginArray and both beginObject overloads hand
     * back this same instance.
     */
    public ParseState pooled;
    public Object value;

    public final ParseState beginArray() {
        ParseState parseState = this.pooled;
        if (parseState == null) {
            // The first child gets its own copy of the duplicate checker, so field names at
            // different levels are tracked apart. Later reuse keeps that copy and clears it.
            this.pooled = new ParseState(1, this, this.cache != null ? this.cache.copy() : null);

            return this.pooled;
        }
        // Every field is reset to the state the constructor gives, so no name, value or duplicate
        // history leaks from an earlier sibling.
        parseState.type = 1;
        parseState.index = -1;
        parseState.fieldName = null;
        parseState.fieldSeen = false;
        parseState.value = null;
        DuplicateChecker checker = parseState.cache;
        if (checker != null) {
            checker.first = null;
            checker.second = null;
            checker.seen = null;
        }
        return parseState;
    }

    public final ParseState beginObject() {
        ParseState parseState = this.pooled;
        if (parseState == null) {
            this.pooled = new ParseState(2, this, this.cache != null ? this.cache.copy() : null);

            return this.pooled;
        }
        parseState.type = 2;
        parseState.index = -1;
        parseState.fieldName = null;
        parseState.fieldSeen = false;
        parseState.value = null;
        DuplicateChecker checker = parseState.cache;
        if (checker != null) {
            checker.first = null;
            checker.second = null;
            checker.seen = null;
        }
        return parseState;
    }

    /**
     * Works like beginObject() but also attaches the given value to the frame, where getValue can
     * read it back.
     */
    public final ParseState beginObject(Object obj) {
        ParseState parseState = this.pooled;
        if (parseState == null) {
            this.pooled = new ParseState(2, this, this.cache != null ? this.cache.copy() : null, obj);

            return this.pooled;
        }
        parseState.type = 2;
        parseState.index = -1;
        parseState.fieldName = null;
        parseState.fieldSeen = false;
        parseState.value = obj;
        DuplicateChecker checker = parseState.cache;
        if (checker != null) {
            checker.first = null;
            checker.second = null;
            checker.seen = null;
        }
        return parseState;
    }

    public final int beginField(String str) {
        try {
            // Returns 4 without changing state when this frame is not an object or a name is still
            // waiting for its value.
            if (this.type != 2 || this.fieldSeen) {
                return 4;
            }
            this.fieldSeen = true;
            this.fieldName = str;
            DuplicateChecker checker = this.cache;
            // The name is already recorded when a duplicate throws. The generator is passed on
            // only when the checker's source is a JsonGenerator.
            if (checker != null && checker.isDuplicate(str)) {
                Object source = checker.source;
                throw new JsonGenerationException("Duplicate field '" + str + "'",
                        source instanceof JsonGenerator ? (JsonGenerator) source : null);
            }
            // Returns 0 for the first field (index still -1) and 1 for each later field, because
            // only advance moves index.
            return this.index < 0 ? 0 : 1;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Called before each value. In an object it needs a pending name: for example, beginField("a")
     * gives 0, advance gives 2 and sets index to 0, and then beginField("b") gives 1. Without a
     * pending name it returns 5 and changes nothing.
     */
    public final int advance() {
        if (this.type == 2) {
            if (!this.fieldSeen) {
                return 5;
            }
            this.fieldSeen = false;
            this.index++;
            return 2;
        }
        if (this.type == 1) {
            // In an array the post-increment means the first value sees -1 and returns 0, while
            // every later value returns 1.
            return this.index++ >= 0 ? 1 : 0;
        }
        // For any other type the pre-increment makes the first value 0 and every later value 3.
        return ++this.index != 0 ? 3 : 0;
    }

    @Override
    public final String getFieldName() {
        return this.fieldName;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final ParseContext getParent() {
        return this.parentFrame;
    }

    @Override
    public final void setValue(Object obj) {
        this.value = obj;
    }

    public ParseState(int i, ParseState parseState, DuplicateChecker checker) {
        this.type = i;
        this.parentFrame = parseState;
        this.cache = checker;
        // An index of -1 means nothing has been written in this frame yet.
        this.index = -1;
    }

    public ParseState(int i, ParseState parseState, DuplicateChecker checker, Object obj) {
        this.type = i;
        this.parentFrame = parseState;
        this.cache = checker;
        this.index = -1;
        this.value = obj;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
