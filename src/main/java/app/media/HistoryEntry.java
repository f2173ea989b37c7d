package app.media;

/**
 * Asks the device for the md5 of its firmware (opCode 212); the answer is kept in response.
 */
public final class HistoryEntry extends FeatureBase<PayloadInfo> {
    public HistoryEntry() {
        super(212, HistoryEntry.class.getSimpleName());
    }
}
