/*
 * Abstract encoder whose start, writeData for byte chunks and release are all left to subclasses.
 */
package app.media;

public abstract class Encoder extends AbstractViewIntentAction {
     public abstract void writeData(byte[] data);

     public abstract void start();

     public abstract void release();
}
