/*
 * Relays BLE callbacks to the owning BleConnector: received bytes go to its GATT callback's
 * auth-data handler along with the bound device, and a connection schedules an ActionRunnable 200
 * ms later on the connector's handler.
 */
package app.media;

import java.util.Objects;

public final class ByteChannelSink extends BleCallback {
    @Override
    public final void onDataReceived(byte[] data) {
        // Failures in the handler are printed and not rethrown.
        try {
            owner.gattCallback.handleRecvAuthData(owner.bleDevice.device, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    public final BleConnector owner;
    @Override
    public final void onFailure(ApiError error) {
        Objects.toString(error);
        owner.getClass();
    }@Override
    public final void onConnected() {
        owner.handler.postDelayed(new ActionRunnable(this, 24), 200L);
    }public ByteChannelSink(final BleConnector owner) {
       this.owner = owner;
    }}
