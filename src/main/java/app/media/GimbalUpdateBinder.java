package app.media;

public final class GimbalUpdateBinder implements OtaDataManager.TimerCallback {

    /**
     * The data thread that started the timer. The field is final and is never replaced.
     */
    public final OtaDataManager.DataHandlerThread handlerThread;

    public GimbalUpdateBinder(OtaDataManager.DataHandlerThread handlerThread) {
        super();
        this.handlerThread = handlerThread;
    }
}
