package app.media;

import com.aldetro.photo.base.MyApplication;

/**
 * Reads what a MarSoar gimbal (CompatWrapper) sends: the answer to its version request, and the
 * answers to its moving time-lapse points
 * (MovingTimelapseSender's A2 packets), an A2 packet whose third byte is the status, read as the
 * pro type 3 branch of CommandDispatcher reads it.
 */
public final class CompatHandler {
    public static void handle(byte[] data) {
        if (data == null || data.length < 3) {
            return;
        }
        // the answer to the version request (CompatWrapper's connect request), read as the pro type
        // 3 branch reads it: the version is kept, and the first answer marks the link up
        if (data[0] == -127) {
            MyApplication.instance.sdkConfig = new PacketHeader2(data);
            if (!AppConfig.getInstance().scanFlag) {
                AppConfig.getInstance().commandSender.notifyConnected();
            }
            return;
        }
        if (data[0] != -94) {
            return;
        }
        byte status = data[2];
        if (status == 42) {
            CommandDispatcher.postEvent(ActionType.MoveTimelapseStart);
        } else if (status == -1) {
            CommandDispatcher.postEvent(ActionType.MoveTimelapseEnd);
        } else if (status == -32) {
            CommandDispatcher.postEventWithError(ActionType.MoveTimelapseError, TimelapseError.ERR_SAME_POINT);
        } else if (status == -19) {
            CommandDispatcher.postEventWithError(ActionType.MoveTimelapseError, TimelapseError.NOT_SUPPORT);
        } else if (status == -18) {
            CommandDispatcher.postEventWithError(ActionType.MoveTimelapseError, TimelapseError.ERR_IMU);
        } else if (status == -17) {
            CommandDispatcher.postEventWithError(ActionType.MoveTimelapseError, TimelapseError.ERR_LIMIT);
        }
    }
}
