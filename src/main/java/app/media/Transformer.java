/*
 * Single-method contract that turns a BufferedLineReader into an AbstractMessageParser.
 */
package app.media;

public interface Transformer<T extends ClientSession> {

   AbstractMessageParser transform(BufferedLineReader context);
}
