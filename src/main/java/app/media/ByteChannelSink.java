package app.media;

import java.util.Objects;

public final class ByteChannelSink extends DataSinkBase {
    @Override
    public final void onData(byte[] data) {
        // Delivery failures are printed and swallowed, so they never propagate out of onData.
        try {
            owner.gattCallback.deliver(owner.device.id, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    public final BleConnector owner;
    @Override
    public final void onError(ApiError error) {
        Objects.toString(error);
        owner.getClass();
    }@Override
    public final void onComplete() {
        // The calibration task runs 200 ms later on the owner's handler, not inline.
        owner.handler.postDelayed(new CalibrationTask(this, 0), 200L);
    }public ByteChannelSink(final BleConnector owner) {
       this.owner = owner;
    }}
