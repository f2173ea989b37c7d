/*
 * Declares one accessor that returns a name as a string.
 */
package app.media;

public interface Named {
    String getName();
}
