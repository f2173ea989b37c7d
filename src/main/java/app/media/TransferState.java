/*
 * Plain mutable fields for offset, index, length, count, a done flag and a payload.
 */
package app.media;

public final class TransferState {
    public int offset;
    public int index;
    public int length;
    public int count;
    public boolean done;
    public ImageFormat payload;
}
