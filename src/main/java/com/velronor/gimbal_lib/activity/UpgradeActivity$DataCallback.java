package com.velronor.gimbal_lib.activity;

import app.media.DeviceProtocol;
import app.media.FirmwareManager;

public final class UpgradeActivity$DataCallback implements FirmwareManager.DataCallback {
   @Override
   public final void onData(byte[] data) {
      // Forwards every byte block unchanged to the protocol dispatcher.
      DeviceProtocol.dispatchMessage(data);
   }
}
