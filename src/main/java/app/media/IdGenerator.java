/*
 * Hands out increasing int ids from a static counter that starts at 65536.
 */
package app.media;

public final class IdGenerator {
    /**
     * Public, so any code can move it; ids stay distinct only while all changes go through nextId.
     */
    public static int counter = 65536;


    // advance the counter once per call when the class is loaded
    static {

            // These 47 calls consume 65536 to 65582, so the first id any outside caller receives
            // is 65583.
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();
            nextId();


    }


    /**
     * Returns the current value and then increments it; past Integer.MAX_VALUE the counter wraps
     * to negative values.
     */
    public static int nextId() {
        return counter++;
    }



}
