package app.media;

/**
 * The upgrade progress the device reports with command 232: bytes done and bytes in all.
 */
public final class CounterParam extends BaseParam {
    public final int currentSize;
    public int totalSize;

    public CounterParam(int currentSize) {
        this.currentSize = currentSize;
    }
}
