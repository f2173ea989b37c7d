/*
 * Writes a byte payload to one GATT characteristic and reports the outcome through a
 * PacketHandler. findCharacteristic must run first to resolve the service and characteristic on
 * the current gatt. writeData then checks the data and the write properties, registers the
 * callback under its request key, arms a timeout message on the shared handler and starts the
 * write. Every failure found here reaches the callback as an ErrorCodeException rather than being
 * thrown.
 */
package app.media;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Message;

import java.util.UUID;

@TargetApi(18)
public final class GattWriter {
  public BluetoothGatt gatt;
  public BluetoothGattService service;
  public BluetoothGattCharacteristic characteristic;
  public GattHandler handler;
  public RequestRegistry requests;

  public final void cancelTimeout() {
    handler.removeMessages(17);
  }

  /**
   * A null service string keeps the previously found service, and a malformed UUID string makes
   * UUID.fromString throw IllegalArgumentException. The characteristic is looked up only when some
   * service is known.
   */
  public final void findCharacteristic(String serviceUuid, String characteristicUuid) {
    UUID service;
    if (serviceUuid == null) {
      service = null;
    } else {
      service = UUID.fromString(serviceUuid);
    }

    UUID characteristic;
    if (characteristicUuid == null) {
      characteristic = null;
    } else {
      characteristic = UUID.fromString(characteristicUuid);
    }

    if (service != null) {
      final BluetoothGatt currentGatt = gatt;
      if (currentGatt != null) {
        this.service = currentGatt.getService(service);
      }
    }

    if (this.service != null && characteristic != null) {
      this.characteristic = this.service.getCharacteristic(characteristic);
    }
  }

  public final void writeData(final byte[] data, final PacketHandler callback, String requestKey) {
    if (data != null && data.length > 0) {
      // 8 = PROPERTY_WRITE, 4 = PROPERTY_WRITE_NO_RESPONSE
      if (characteristic == null || (characteristic.getProperties() & (8 | 4)) == 0) {
        callback.handleMessage(new ErrorCodeException(
                "this characteristic not support write!"
        ));
      } else if (characteristic.setValue(data)) {
        // Any earlier timeout message 49 is removed before a new one is armed for this request.
        handler.removeMessages(49);
        callback.key = requestKey;
        callback.handler = handler;
        RequestRegistry registry = requests;
        // The registry object is the lock for pendingCallbacks, and every put here happens inside
        // it.
        synchronized (registry) {
          registry.pendingCallbacks.put(requestKey, callback);
        }
        Handler timeoutHandler = handler;
        // The timeout message carries the callback as its payload, and its delay comes from
        // BleHub.Holder.INSTANCE.operateTimeout.
        Message timeoutMessage = timeoutHandler.obtainMessage(49, callback);
        timeoutHandler.sendMessageDelayed(timeoutMessage, BleHub.Holder.INSTANCE.operateTimeout);
        // Once the write has started, the callback stays registered and the timeout stays armed.
        if (gatt.writeCharacteristic(characteristic)) {
          return;
        }

        handler.removeMessages(49);
        callback.handleMessage(new ErrorCodeException("gatt writeCharacteristic fail"));
      } else {
        callback.handleMessage(new ErrorCodeException(
                "Updates the locally stored value of this characteristic fail"
        ));
      }
    } else {
      callback.handleMessage(new ErrorCodeException("the data to be written is empty"));
    }

  }
}
