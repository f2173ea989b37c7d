package app.media;

public final class GimbalUpdateBinder implements OtaDataManager.TimerCallback {

    /**
     * The data thread whose timer this is; the timer clears its reference there when it ends.
     */
    public final OtaDataManager.DataHandlerThread handlerThread;

    public GimbalUpdateBinder(OtaDataManager.DataHandlerThread handlerThread) {
        super();
        this.handlerThread = handlerThread;
    }
}
