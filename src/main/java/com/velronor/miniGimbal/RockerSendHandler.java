/*
 * On each 50 ms tick from SensorPollTask, sends the smoothed joystick values myy and myx as one
 * packet while the joystick is dragged; the product code decides whether myx is sent negated.
 */
package com.velronor.miniGimbal;

import android.os.Handler;
import android.os.Message;

import app.media.DeviceModel;

public final class RockerSendHandler extends Handler {

    @Override
    public final void handleMessage(Message message) {
        if (ControlActivity.rockerFlag) {
            if(DeviceModel.getProductCode().equals("")||DeviceModel.getProductCode() == ""
                    || DeviceModel.getProductCode() == ""){
                DeviceModel.sendPacket4(0, (byte) 100, (int) ControlActivity.myy, (int) ControlActivity.myx);
            }else{
                DeviceModel.sendPacket4(0, (byte) 100, (int) ControlActivity.myy, (int) -ControlActivity.myx);
            }
            super.handleMessage(message);
        }
    }
}
