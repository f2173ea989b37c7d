/*
 * Declares an empty listener interface nested inside an empty outer interface.
 */
package app.media;

public interface Callbacks {
    public interface Listener {
    }
}
