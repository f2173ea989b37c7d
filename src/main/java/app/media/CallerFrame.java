/*
 * Each implementation returns another CallerFrame, so callers can walk a linked chain of frames.
 */
package app.media;

public interface CallerFrame {
   CallerFrame getCallerFrame();
}
