/*
 * Drives a firmware update over GimbalPacketCodec. startUpdate or startGimbalUpdate loads the
 * chunks and sets state. After that, repeated nextPacket calls walk phase 0 to 4, build frames
 * with device.buildFrame and read each reply from device.frameReady and commandId. The chunk
 * offset, phase and last frame are kept between calls. Progress and status text go to the listener
 * and callback, and abortUpdate sets state back to None. The apply methods copy values from
 * device.payload into the AppConfig2 singleton while holding its lock, then notify the UI when a
 * listener is set.
 */
package app.media;

import android.text.TextUtils;

import com.aldetro.activity.AFISettingActivity.SettingsTextUpdater;

import java.util.ArrayList;

/**
 * 固件升级流程：分包发送固件数据，并解析设备回报的状态数据
 */
public final class FirmwareUpdater {
   
    /**
     * Every use casts this to SettingsTextUpdater.
     */
    public UpdateListener listener;
    public  UpdateCallback callback;
    
    public boolean running;

    /**
     * Holds one chunk after startUpdate, or three chunks after startGimbalUpdate in the order
     * part3, part2, part1.
     */
    public final ArrayList<byte[]> firmwareChunks = new ArrayList<byte[]>();

    /**
     * None means idle. Both start methods throw while the value is above None.
     */
    public UpdateState state = UpdateState.None;
    /** 要更新固件的大小*/
    public int totalSize = 0;
    /** 已经发送的固件大小*/
    public int sentSize = 0;
    public boolean isGimbal=false;
    public boolean continueFlag;

    public GimbalPacketCodec device = null;

    
    public int percent = 0;

    public final byte[] checkHeader = new byte[]{(byte) 0x2, (byte) 0xB, (byte) 0xC};

    public boolean gimbalMode;

    public int errorCode = 0;

    public int cmdState = 0;
    public int cmdCount = 0;

    public CommandCode yawResult = CommandCode.forValue(0);
    public CommandCode rollResult = CommandCode.forValue(0);
    public CommandCode attState = CommandCode.forValue(0);

    public UpdateStage step = UpdateStage.Start;
    
    /**
     * The second slot stays null until setQueries replaces the array.
     */
    public CommandCode[] queryList = new CommandCode[]{CommandCode.State_Query, null};
    public byte[] pendingData = null;
    public int sendFlag = 0;

    public int phase = 0;
    public boolean hasError = false;
    public final boolean[] requestFlags = new boolean[3];

    /**
     * Byte offset into the current chunk. It is reset to 0 when an update starts and after the end
     * request is accepted.
     */
    public int chunkOffset = 0;
    /**
     * Passed to buildFrame. When more than one chunk is loaded it also picks the chunk as
     * get(channel-1), so channel 1 selects part3.
     */
    public byte channel = 0;
    public int timeout = 500;
    public int chunkRetry = 0;
    /**
     * Counts unexpected reply ids in phase 1, and more than 100 aborts the update. setStep resets
     * it to 0.
     */
    public int retryCount = 0;
    public long startTime = System.currentTimeMillis();
    /**
     * The frame from the last nextPacket call. It is returned again on each call until a reply
     * clears it, which makes the caller resend it.
     */
    public byte[] responseData = null;

    // AFISettingActivity's protocol thread: passes of its loop, the pass of the last send, passes
    // of the running update, silent passes while the gimbal restarts and the frames it still sent
    public int tick;
    public int lastSendTick;
    public int updateTick;
    public int idleCount;
    public int restartCount;
    public int badFrameCount;
    public boolean awaitingReply;
    public boolean timedOut;
    // what the thread sends when nothing is queued in attState: the version queries, or the
    // queryList in turn (pollIndex) unless overrideCommand is set
    public boolean queryVersion;
    public boolean pollParams;
    public int pollIndex;
    public CommandCode overrideCommand = CommandCode.OK;
    // the command whose reply is awaited
    public CommandCode currentCommand = CommandCode.OK;



    /**
     * Sets the shared AppConfig2 status mode to 1 and starts the command results and attState at
     * OK.
     */
    public FirmwareUpdater(GimbalPacketCodec socket) {
        super();
        AppConfig2.getInstance().status.mode = 1;
        yawResult = CommandCode.OK;
        rollResult = CommandCode.OK;
        attState = CommandCode.OK;
        step = UpdateStage.Start;
        this.device = socket;
        running = true;
   
    }

    public final void applyTripleReading() {
        byte[] data = device.payload;
        // Payloads shorter than 6 bytes leave everything unchanged.
        if (data != null && data.length >= 6) {
            synchronized (AppConfig2.getInstance()) {
                HexUtil.readShortLEWrapped(0, device.payload);
                HexUtil.readShortLEWrapped(2, device.payload);
                HexUtil.readShortLEWrapped(4, device.payload);
                // The flag is cleared and then set to 1 only when a listener is set. It therefore
                // ends as 1 with a listener and 0 without one.
                AppConfig2.getInstance().tripleReading.updateFlag = 0;
                if (listener != null) {
                    if (AppConfig2.getInstance().tripleReading.updateFlag != 1) {
                        AppConfig2.getInstance().tripleReading.updateFlag = 1;
                    }
                }
            }
        }
    }

    /**
     * Throws if an update is already running. The reportProgress call posts nothing here, because
     * sentSize 0 gives a percent of 0.
     */
    public final void startUpdate(byte[] data) {
        if (state.getValue() > UpdateState.None.getValue()) {
            throw new RuntimeException("固件更新中");
        }
        firmwareChunks.clear();
        firmwareChunks.add(data);
        totalSize = data.length;
        // 表示准备开始
        state = UpdateState.HandleUpdate;
        cmdCount = 0;
        chunkOffset = 0;
        sentSize = 0;
        step = UpdateStage.Start;
        phase = 0;
        chunkRetry = 0;
        reportProgress();
        logStatus("准备开始更新手柄固件");

    }

    public final void startGimbalUpdate(boolean isGimbal, byte[] part1, byte[] part2, byte[] part3) {
        // Same reset as startUpdate, but done while holding the device's lock. totalSize is the
        // sum of all three parts.
        synchronized (device) {
            if (state.getValue() > UpdateState.None.getValue()) {
                throw new RuntimeException("固件更新中");
            }
            gimbalMode = false;
            this.isGimbal = isGimbal;
            firmwareChunks.clear();
            firmwareChunks.add(part3);
            firmwareChunks.add(part2);
            firmwareChunks.add(part1);
            totalSize = part3.length + part2.length + part1.length;
            // 表示准备开始
            state = UpdateState.GimbalUpdate;
            System.currentTimeMillis();
            cmdCount = 0;
            chunkOffset = 0;
            sentSize = 0;
            step = UpdateStage.Start;
            phase = 0;
            chunkRetry = 0;
            reportProgress();
            logStatus("准备开始更新固件");
        }

    }

    public final void reportProgress() {
        if (totalSize != 0) {
            // For example, 120 of 480 bytes gives 0.25, which is posted as 25.0. Padding can push
            // sentSize above totalSize, so the value can exceed 100.
            final float percent = sentSize * 1.0f / totalSize;
            if (listener != null) {
                SettingsTextUpdater updater = (SettingsTextUpdater) listener;
                if (percent > 0.0f) {
                    float progress = percent * 100.0f;
                    try {
                        // Exceptions from posting are printed and not thrown.
                        updater.activity.runOnUiThread(new UpdateProgressRunnable(updater, progress));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final void logStatus(String msg) {
        // The callback receives every message, even an empty one. Three calibration messages,
        // matched without regard to case, set the listener's progress to 30, 60 and 100.
        if (callback != null) callback.onStatus(msg);

        if (TextUtils.isEmpty(msg)) return;
        if (msg.equalsIgnoreCase("Yaw motor cal complete")) {
            ((SettingsTextUpdater) listener).updateCalibrationProgress(30);
        } else if (msg.equalsIgnoreCase("Roll motor cal complete")) {
            ((SettingsTextUpdater) listener).updateCalibrationProgress(60);
        } else if (msg.equalsIgnoreCase("Pitch motor cal complete")) {
            ((SettingsTextUpdater) listener).updateCalibrationProgress(100);
        }
    }

    public final void abortUpdate(boolean with_message) {
        // State is set to None whether or not a message is shown. phase and chunkOffset are left
        // as they are, and the start methods reset them.
        state = UpdateState.None;
        if (with_message) {
            logStatus("固件更新遇到错误，退出");
            if (listener != null) {
                SettingsTextUpdater updater = (SettingsTextUpdater) listener;
                updater.activity.runOnUiThread(new SettingsUiRunnable(updater, 2, 0));
            }
        }
    }

    public final void applySixReading() {
        synchronized (AppConfig2.getInstance()) {
            HexUtil.readShortLEWrapped(0, device.payload);
            HexUtil.readShortLEWrapped(2, device.payload);
            HexUtil.readShortLEWrapped(4, device.payload);
            HexUtil.readShortLEWrapped(6, device.payload);
            HexUtil.readShortLEWrapped(8, device.payload);
            HexUtil.readShortLEWrapped(10, device.payload);
            // As in applyTripleReading, the flag ends as 1 with a listener and 0 without one.
            AppConfig2.getInstance().sixReading.updateFlag = 0;
            if (listener != null) {
                if (AppConfig2.getInstance().sixReading.updateFlag != 1) {
                    AppConfig2.getInstance().sixReading.updateFlag = 1;
                }
            }
        }
    }

    public final void applyByteSettings() {
        synchronized (AppConfig2.getInstance()) {
            // Only payload bytes 1, 2, 4 and 5 are copied. Message 16 then goes to the UI handler.
            AppConfig2.getInstance().ctlParams.pitchMode = device.payload[1];
            AppConfig2.getInstance().ctlParams.pitchSpeed = device.payload[2];
            AppConfig2.getInstance().ctlParams.yawMode = device.payload[4];
            AppConfig2.getInstance().ctlParams.yawSpeed = device.payload[5];
            if (listener != null) {
                ((SettingsTextUpdater) listener).activity.uiHandler.sendEmptyMessage(16);
            }
        }
    }

    public final void applyFourReading() {
        synchronized (AppConfig2.getInstance()) {
            // Reads four unsigned little-endian shorts at offsets 0, 2, 4 and 6, then sends
            // message 15.
            AppConfig2.getInstance().followParams.followYaw = HexUtil.readUnsignedShortLE(0, device.payload);
            AppConfig2.getInstance().followParams.followPitch = HexUtil.readUnsignedShortLE(2, device.payload);
            AppConfig2.getInstance().followParams.deadPitch = HexUtil.readUnsignedShortLE(4, device.payload);
            AppConfig2.getInstance().followParams.deadYaw = HexUtil.readUnsignedShortLE(6, device.payload);
            if (listener != null) {
                ((SettingsTextUpdater) listener).activity.uiHandler.sendEmptyMessage(15);
            }
        }
    }

    /**
     * 分阶段生成升级数据帧：0 开始请求，1 等待应答，2 分包发送，3 结束请求，4 等待完成应答
     */
    public final byte[] nextPacket(UpdateStage status) {
        // With a single chunk, that chunk is used whatever the channel value.
        byte[] data = firmwareChunks.get(0);
        if (firmwareChunks.size() > 1)
        {
            data = firmwareChunks.get(channel-1);
        }
        // Each call returns a frame to send or null. In phases 1, 2 and 4 the stored frame is
        // returned again until a reply arrives.
        switch (phase){
            case 0:
                // Phase 0 builds command 114 with no payload and moves straight to phase 1.
                responseData = device.buildFrame((byte)114,  channel, null);
                phase = 1;
                logStatus("开始更新固件:" + channel);
                if (listener != null) {
                    SettingsTextUpdater updater = (SettingsTextUpdater) listener;
                    updater.activity.runOnUiThread(new SettingsUiRunnable(updater, 0, 0));
                }
                return responseData;
            case 1:
                // A reply is read only when frameReady is set. Id 0 moves to phase 2 with the
                // frame cleared, id 1 aborts, and any other id counts as a retry.
                if (device.frameReady)
                {
                    if (device.commandId == 0)
                    {
                        phase = 2;
                        responseData = null;
                    }
                    else if (device.commandId == 1)
                    {
                        logStatus("开始数据传输请求失败，通常是MCU操作flash异常,退出升级");
                        abortUpdate(true);
                        return null;
                    }
                    else {
                        retryCount ++;
                        if (retryCount > 100)
                        {
                            logStatus("接收数据类型异常");
                            abortUpdate(true);
                            return null;
                        }
                    }
                }
                return responseData;
            case 2:
                // A reply is consumed only after at least one data packet has gone out. Id 0
                // clears the frame so the next packet is built in this same call, and any other id
                // besides 1 leaves the previous packet to be resent.
                if (chunkOffset != 0 && device.frameReady)
                {
                    if (device.commandId == 0)
                        responseData = null;
                    else if (device.commandId == 1)
                    {
                        logStatus("被拒绝,可能是flash操作错误");
                        abortUpdate(true);
                        return null;
                    }
                }
                if (responseData == null) {
                    // Reaching the end switches to phase 3, but this call returns null. The end
                    // request is sent on the next call.
                    if (chunkOffset >= data.length)
                    {
                        phase = 3;
                    }
                    else {
                        // 每包最多60字节，末包长度补齐到4的倍数
                        int count = 3 * 20;
                        // For a 70-byte chunk, the first packet carries 60 bytes. The remaining 10
                        // round up to 12, so buf is 16 bytes long, 10 bytes are copied and the
                        // last 2 stay 0.
                        if (chunkOffset + count > data.length)
                        {
                            for (count = data.length - chunkOffset; (count % 4) != 0;count++);
                        }
                        byte[] buf = new byte[4 + count];
                        // The offset is written as three little-endian bytes, and buf[3] stays 0.
                        buf[0] = (byte) chunkOffset;
                        buf[1] = (byte) (chunkOffset >> 8);
                        buf[2] = (byte) (chunkOffset >> 16);
                        System.arraycopy(data, chunkOffset, buf, 4, Math.min(count, data.length - chunkOffset));
                        // Both counters grow by the padded count, so for the 70-byte chunk
                        // chunkOffset becomes 72 and the next call moves to phase 3.
                        chunkOffset += count;
                        sentSize += count;
                        // Data packets use command 117 for a gimbal update and 115 otherwise.
                        responseData = device.buildFrame(isGimbal ? (byte) 117:(byte)115, channel, buf);
                    }
                }
                reportProgress();
                return responseData;
            case 3:
                // The end request is command 116, and the update then waits in phase 4.
                responseData = device.buildFrame((byte)116, channel, null);
                phase = 4;
                return responseData;
            case 4:
                if (device.frameReady)
                {
                    // Acceptance calls setStep, which resets phase to 0 so the next call sends a
                    // new start request for the current channel.
                    if (device.commandId == 0)
                    {
                        responseData = null;
                        setStep(status);
                        chunkOffset = 0;
                        logStatus(new Byte(device.deviceId).toString() + "固件更新完成");
                    }
                    else if (device.commandId == 1)
                    {
                        // A rejection aborts the update. Any other id returns the end frame again.
                        abortUpdate(true);
                        return null;
                    }
                }
                return responseData;
            default:
                // Any phase outside 0 to 4 moves to the given stage and returns null.
                responseData = null;
                setStep(status);
                return responseData;
        }
    }

    /**
     * chunkOffset and channel are left unchanged.
     */
    public final void setStep(UpdateStage targetStep) {
        step = targetStep;
        phase = 0;
        retryCount = 0;
    }

    /**
     * After the gimbal restarted: the transfer starts again from the first byte.
     */
    public final void resetUpdate() {
        // phase is kept as it is, so in phase 2 the next call rebuilds a packet from offset 0.
        // sentSize keeps its count.
        chunkOffset = 0;
        responseData = null;
    }

    /**
     * Returns true only when attState is OK, which is read under this object's lock.
     */
    public final boolean isReady() {
        synchronized (this) {
            if (attState != CommandCode.OK) {
                attState.name();
                return false;
            }
        }
        return true;
    }

    public final void applyNineReading() {
        synchronized (AppConfig2.getInstance()) {
            byte[] data = device.payload;
            // Payloads of fewer than 18 bytes are ignored.
            if (data.length >= 18) {
                HexUtil.readShortLEWrapped(0, data);
                HexUtil.readShortLEWrapped(2, data);
                HexUtil.readShortLEWrapped(4, data);
                HexUtil.readShortLEWrapped(6, data);
                HexUtil.readShortLEWrapped(8, data);
                HexUtil.readShortLEWrapped(10, data);
                // Only the short at offset 12 is stored, divided by 100, so a raw value of 250
                // becomes 2.5.
                AppConfig2.getInstance().attitude.pitchOffset = HexUtil.readShortLEWrapped(12, data) / 100.0F;
                HexUtil.readShortLEWrapped(14, data);
                HexUtil.readShortLEWrapped(16, data);
                if (listener != null) {
                    SettingsTextUpdater updater = (SettingsTextUpdater) listener;
                    updater.activity.runOnUiThread(new DispatchRunnable4(updater, 0));
                }
            }
        }
    }

    /**
     * Passing true polls Att_Query after State_Query, and false polls only State_Query.
     */
    public final void setQueries(boolean gettingServoState) {
        if (gettingServoState) {
            queryList = new CommandCode[]{CommandCode.State_Query, CommandCode.Att_Query};
        } else {
            queryList = new CommandCode[]{CommandCode.State_Query};
        }
    }

    /**
     * Has no methods. This class casts every listener it uses to SettingsTextUpdater.
     */
    public interface UpdateListener {
    }
    public interface UpdateCallback {

        /**
         * Called by logStatus with each message.
         */
        public void onStatus(String msg);


        public void onData(byte[] data);
    }
}
