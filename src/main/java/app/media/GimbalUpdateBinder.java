package app.media;

public final class GimbalUpdateBinder implements OtaDataManager.Listener{

    /**
     * The session holder given at construction. The field is final and is never replaced.
     */
    public final OtaDataManager.OtaSessionHolder source;

    public GimbalUpdateBinder(OtaDataManager.OtaSessionHolder source) {
        super();
        this.source = source;
    }
}
