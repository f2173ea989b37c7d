/*
 * Passes a dispatcher error to the owning pipeline's encoder listener. Code -1 becomes -1002 and
 * any other code becomes -1001. Nothing happens when the callback or the listener is null.
 */
package app.media;

public final class ErrorDispatcher implements Runnable {
    public final Dispatcher target;
    public final int errorCode;

    public ErrorDispatcher(Dispatcher target, int errorCode) {
        this.target = target;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        Dispatcher.ErrorCallback errorCallback = target.errorCallback;
        if (errorCallback != null) {
            // The cast requires the error callback to be a MediaPipeline2.ConnectionCallback.
            MediaPipeline2 mediaPipeline2 = ((MediaPipeline2.ConnectionCallback) errorCallback).pipeline;
            BaseEncoder.EncoderListener encoderListener = mediaPipeline2.encoderListener;
            if (encoderListener != null) {
                encoderListener.onError(mediaPipeline2.encoder, errorCode == -1 ? -1002 : -1001);
            }
        }
    }
}
