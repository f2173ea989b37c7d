/*
 * Plain mutable holder of byte data, two int arrays, a size and a position.
 */
package app.media;

public final class DataBlock {

    public byte[]  data;
    public int[]   values;
    public int[]   offsets;
    public int     size;
    public int     position;
}
