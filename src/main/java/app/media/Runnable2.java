/*
 * Declares a single callback method, execute, with no arguments and no result.
 */
package app.media;

public interface Runnable2 {
    void execute();
}
