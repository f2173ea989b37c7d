package com.velronor.gimbal_lib.activity;

import app.media.GimbalFrameParser;
import app.media.FirmwareManager;

public final class UpgradeActivity$DataCallback implements FirmwareManager.DataCallback {
   @Override
   public final void onData(byte[] data) {
      // Forwards every byte block unchanged to the frame parser, as the other gimbal_lib screens do.
      GimbalFrameParser.parseFrame(data);
   }
}
