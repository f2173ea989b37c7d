/*
 * Sends moving-timelapse set-point frames to a device through a FrameCallback3 and records in the
 * sent array which steps have gone out. configure must run first: it sets the device type, sizes
 * sent (2 for MarSoar, 6 for MGS or MGS2) and stores the Handler used for delayed sends. reset
 * clears the slots and rewinds the index.
 */
package app.media;

import android.os.Handler;

public final class MovingTimelapseSender {
    public boolean[] sent = new boolean[2];
    public final FrameCallback3 sender;
    public int index;
    public Handler handler;
    public DeviceType mode;


    public MovingTimelapseSender(FrameCallback3 sender) {
        this.sender = sender;
    }

    public final void sendNext() {
        if (this.mode == null) {
            return;
        }
        // Wraps the index back to slot 0 once every slot is used. For example, on MarSoar the
        // third call starts over at 0.
        if (this.index >= this.sent.length) {
            this.index = 0;
        }
        if(mode == null)return;
        if (mode.equals(DeviceType.MarSoar)) {
            byte[] frame;
            // MarSoar sends a code-1 position packet for slot 0 and a code-10 packet for every
            // later slot.
            if (index == 0) {
                frame = ByteStringUtils.buildPositionPacket((byte) 1, (short) 0, (short) 0);
            } else {
                frame = ByteStringUtils.buildPositionPacket((byte) 10, (short) 0, (short) 0);
            }
            sender.onFrame(frame);
        } else if (mode.equals(DeviceType.MGS) || mode.equals(DeviceType.MGS2)) {
            byte[] p1use = mode.getProtocol().getSetPoint1MovingTimelapse(mode);
            byte[] p2use = mode.getProtocol().getSetPoint2MovingTimelapse(mode);
            sender.onFrame(p1use);
            // The second set point goes through ActivityTaskRunnable, posted 150 ms after the
            // first frame is sent.
            handler.postDelayed(new ActivityTaskRunnable(10, this, p2use), 150);
        } else {
            return;
        }
        // Only sends that reach this point mark a slot; other device types return early without
        // touching the index.
        this.sent[this.index++] = true;
    }

    public final void reset() {
        boolean b = false;
        if (this.sent != null) {
            for (int i = 0; i < this.sent.length; i++) {
                if (this.sent[i]) {
                    b = true;
                }
                this.sent[i] = false;
            }
        }
        // The code-15 packet is sent only if at least one slot was marked, so a reset before any
        // send emits nothing.
        if (b) {
            byte[] frame = ByteStringUtils.buildPositionPacket((byte) 15, (short) 0, (short) 0);
            this.sender.onFrame(frame);
        }
        this.index = 0;
    }

    public final void configure(DeviceType deviceType, Handler handler) {
        this.mode = deviceType;
        {
            if (deviceType != null) {
                if (deviceType.equals(DeviceType.MarSoar)) {
                    sent = new boolean[2];
                } else if (deviceType.equals(DeviceType.MGS) || deviceType.equals(DeviceType.MGS2)) {
                    sent = new boolean[6];
                }
            }
        }
        this.handler = handler;
    }

}
