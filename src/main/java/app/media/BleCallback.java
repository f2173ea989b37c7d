package app.media;

/**
 * 通知回调：通知打开、收到数据、打开失败。
 */
public abstract class BleCallback extends BasePlaybackAdapter {
    public abstract void onConnected();

    public abstract void onDataReceived(byte[] value);

    public abstract void onFailure(ApiError error);
}
