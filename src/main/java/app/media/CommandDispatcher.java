/*
 * Turns bytes from a BLE gimbal or camera remote into app events posted on EventBus, and sends the
 * replies through writer. handleRawData is the entry point: it picks a decoder from the current
 * DeviceType in MyApplication.instance.dataStore, that type's protocol class and proType, and the
 * flags in AppConfig. Framed data goes to handleFrame, dispatchCommand, handleLegacyFrame or the
 * handshake code. Short unframed commands are gathered by receiveStream and matched by
 * matchKnownCommand. Two reassemblers keep partial frames in static FirmwareConfig and
 * ByteStringUtils fields across calls, so bytes must arrive in order. A completed handshake ends
 * in notifyConnected, whose scanFlag changes how later bytes are read.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.utils.NativeUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Static methods only post events and need no instance. Instance methods need writer, context,
 * pendingBytes, calibrator and lastPoint to be set before bytes arrive.
 */
public final class CommandDispatcher {

    /**
     * Set by matchKnownCommand whenever it accepts a command. Together with lastPacket it drops
     * the same command when it repeats within 500 ms.
     */
    public long lastReceivedTime;
    /**
     * Used for the chip-type-1 handshake, the kind-7 signature check and PrefsHelper when a
     * signature verifies.
     */
    public Context context;
    /**
     * Each reply this class sends goes out through writer.broadcastData. The field must be set
     * before any handshake or kind-146 frame is handled.
     */
    public BleCommandSender writer;
    /**
     * Holds the filter run on kind-129 readings in handleFrame. Each call locks on this object, so
     * two threads never run the filter at once.
     */
    public FixedSizeBuffer calibrator;
    /**
     * Two-element scratch array, written in place on each kind-129 frame: first the clamped
     * reading, then the second value. It is then passed to the calibrator filter.
     */
    public float[] lastPoint;
    /**
     * Bytes of short commands split across chunks. Only receiveStream touches it, and that method
     * is synchronized. It must be non-null before the first chunk arrives.
     */
    public volatile ArrayList pendingBytes;
    /**
     * Read only by the proType-8 path of handleRawData. That path uses its pipeline writer, its
     * own filter, its stored level and its timestamp.
     */
    public TaskScheduler deviceState;
    /**
     * Must be a ListenerHolder, because notifyConnected casts it to that type. Null means no
     * connection thread is started.
     */
    public ConnectionListener connectionListener;
    /**
     * The last accepted command, kept by reference for the 500 ms repeat check.
     */
    public byte[] lastPacket;
    /**
     * The level last posted for a kind-129 frame: the filter output times 100 / 1000.
     * lastAngleTime is when it was posted. A new reading more than 10 away from it is ignored
     * until 120 s have passed since that time.
     */
    public int lastAngle;
    public long lastAngleTime;
    public FirmwareUpdater transport;
    public PacketReceiver receiver;

    /**
     * Hands what the receiver reads to this dispatcher.
     */
    public static final class PacketListener implements app.media.PacketListener {
        public final CommandDispatcher dispatcher;

        public PacketListener(CommandDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }
    }

    /**
     * Wraps the action in a DeviceMessageEvent with no value and posts it on the shared EventBus.
     * The handlers in this class report through this method or one of its two variants below.
     */
    public static void postEvent(ActionType action) {
        String str = action.getName();
        EventBus.getInstance().post(new DeviceMessageEvent(action));
    }

    /**
     * Maps a command code and payload to events; proTypes 4 and 9 pass them in from a parsed
     * frame. Codes 144, 145 and 146 read no payload. Codes 147, 148, 34 and 35 read payload[0]
     * onward and throw on a null or short payload. Unknown codes post nothing, and so do unknown
     * step bytes for 34 and 35.
     */
    public static void dispatchCommand(int cmdCode, byte[] payload) {
        ActionType actionType;
        if (cmdCode == 144) {
            actionType = ActionType.TakePictureOrTakeVideo;
        } else if (cmdCode == 145) {
            actionType = ActionType.SwitchCamera;
        } else {
            if (cmdCode != 146) {
                int delay = 0;
                ActionType event;
                if (cmdCode == 147) {
                    // The level is read unsigned, 0 to 255. Example: 160 posts ZoomOut2 and 140
                    // posts ZoomIn2. 150 posts StopZoom, but only when no delay was set for this
                    // device type; with a delay it posts nothing.
                    int level = payload[0] & 0xff;
                    // For this one device type, zoom events carry 200 as their value instead of 0.
                    if (MyApplication.instance.dataStore == DeviceType.Gimbal_Play) {
                        delay = 200;
                    }
                    if (level != 150) {
                        ActionType zoom;
                        if (level > 150) {
                            zoom = ActionType.ZoomOut2;
                        } else {
                            if (level >= 150) {
                                return;
                            }
                            zoom = ActionType.ZoomIn2;
                        }
                        // The delay travels as the event's single int value.
                        postEventWithValue(zoom, delay);
                        return;
                    }
                    if (delay != 0) {
                        return;
                    }
                    event = ActionType.StopZoom;
                } else {
                    if (cmdCode == 148) {
                        byte mode = payload[0];
                        byte speed = payload[1];
                        int speedLevel;
                        // Speeds 1 to 4 and 11 to 14 map in steps to 25, 50, 75 and 100. 0, 10 and
                        // any other byte give 0. Example: speed 12 gives 50.
                        if (speed != 0 && speed != 10) {
                            if (speed == 1 || speed == 11) {
                                speedLevel = 25;
                            } else if (speed == 2 || speed == 12) {
                                speedLevel = 50;
                            } else if (speed == 3 || speed == 13) {
                                speedLevel = 75;
                            } else if (speed == 4 || speed == 14) {
                                speedLevel = 100;
                            } else {
                                speedLevel = 0;
                            }
                        } else {
                            speedLevel = 0;
                        }
                        boolean rollFollow;
                        boolean pitchFollow;
                        boolean yawFollow;
                        // The mode sets which axes follow. Mode 1 gives none, 2 yaw only, 3 pitch
                        // and yaw, and 4 all three. Any other mode, 5 included, gives none.
                        if (mode == 3) {
                            rollFollow = false;
                            pitchFollow = true;
                            yawFollow = true;
                        } else if (mode != 1) {
                            if (mode == 2) {
                                rollFollow = false;
                                pitchFollow = false;
                                yawFollow = true;
                            } else {
                                rollFollow = mode == 4;
                                pitchFollow = rollFollow;
                                yawFollow = rollFollow;
                            }
                        } else {
                            rollFollow = false;
                            pitchFollow = false;
                            yawFollow = false;
                        }
                        GimbalState state = new GimbalState();
                        state.speedLevel = speedLevel;
                        state.rollFollow = rollFollow;
                        state.pitchFollow = pitchFollow;
                        state.yawFollow = yawFollow;
                        // Mode 5 also sets followMode 1 and resetFlag 0 on the state, whose follow
                        // flags are all false.
                        if (mode == 5) {
                            state.followMode = 1;
                            state.resetFlag = 0;
                        }
                        EventBus.getInstance().post(state);
                        return;
                    }
                    if (cmdCode == 149) {
                        event = ActionType.TakePicture;
                    } else if (cmdCode == 150) {
                        event = ActionType.TakeVideo;
                    } else if (cmdCode == 151) {
                        event = ActionType.PanoramaError;
                    } else if (cmdCode == 34) {
                        // For code 34, step 1 starts a panorama and step 2 takes one of its
                        // pictures. Any other step is ignored.
                        byte step = payload[0];
                        if (step == 1) {
                            event = ActionType.PanoramaStart;
                        } else {
                            if (step != 2) {
                                return;
                            }
                            event = ActionType.PanoramaTakePicture;
                        }
                    } else {
                        if (cmdCode != 35) {
                            return;
                        }
                        // Code 35 steps: 1 is ignored, 2 is a pose, 3 accepts a point, 4 is the
                        // track start position and 5 is the end. Other steps are ignored.
                        byte step = payload[0];
                        if (step == 1) {
                            return;
                        }
                        if (step == 2) {
                            // Step 2 needs at least five payload bytes: the step, then roll and
                            // pitch as shorts at offsets 1 and 3, in hundredths. Example: a raw
                            // 1234 becomes 12.34.
                            PoseData poseData = new PoseData();
                            poseData.roll = HexUtil.readShortLEWrapped(1, payload) / 100.0F;
                            poseData.pitch = HexUtil.readShortLEWrapped(3, payload) / 100.0F;
                            boolean flip = CameraParams.flipEnabled;
                            EventBus.getInstance().post(new TimestampedHolder(poseData));
                            return;
                        }
                        if (step == 3) {
                            event = ActionType.MoveTimelapseSendPointOK;
                        } else {
                            if (step == 4) {
                                GimbalState state = new GimbalState();
                                state.trackStartPosition = true;
                                EventBus.getInstance().post(state);
                                return;
                            }
                            if (step != 5) {
                                return;
                            }
                            event = ActionType.MoveTimelapseEnd;
                        }
                    }
                }
                // Codes that picked an event arrive here. Code 146 leaves this block instead and
                // posts ToggleMode.
                postEvent(event);
                return;
            }
            actionType = ActionType.ToggleMode;
        }
        postEvent(actionType);
    }

    /**
     * Static path for bytes that AppInitializer.decodeFrame can decode. It returns at once when no
     * device is selected or the frame does not decode. Nine-byte results whose byte 6 is 1 to 5
     * become local capture or zoom events and are not forwarded. Other results go to
     * AppConfig.sendBleData, once scanFlag is set.
     */
    public static void processPacket(byte[] data) {
        if (MyApplication.instance.dataStore == null) {
            return;
        }
        CipherState parsedCipherState = AppInitializer.decodeFrame(data);
        if (parsedCipherState == null) {
            return;
        }
        BufferWriter.writeBuffer(parsedCipherState.outputBuffer, true);
        byte[] bArr = parsedCipherState.outputBuffer;
        if (bArr.length != 10) {
            if (bArr.length == 12) {
                if (Arrays.equals(bArr, new byte[]{})) {
                    bArr = new byte[]{};
                } else {
                    bArr = null;
                }
            } else if (bArr.length == 9) {
                // Byte 6 of a nine-byte result: 1 is a picture, 2 video, 3 ZoomOut2, 4 ZoomIn2 and
                // 5 StopZoom. Any other value leaves the bytes to be forwarded.
                byte command = bArr[6];
                if (command == 1) {
                    postEvent(ActionType.TakePicture);
                    bArr = null;
                } else if (command == 2) {
                    postEvent(ActionType.TakeVideo);
                    bArr = null;
                } else if (command == 3) {
                    postEvent(ActionType.ZoomOut2);
                    bArr = null;
                } else if (command == 4) {
                    postEvent(ActionType.ZoomIn2);
                    bArr = null;
                } else if (command == 5) {
                    postEvent(ActionType.StopZoom);
                    bArr = null;
                }
            }
        }
        // Bytes are forwarded only after the connection is marked successful; before that they are
        // dropped.
        if (bArr != null && AppConfig.getInstance().scanFlag) {
            AppConfig.getInstance().sendBleData(bArr);
        }
    }

    /**
     * Like postEvent, but the event carries one int. Callers in this class pass 0, 200, 500 or
     * 800.
     */
    public static void postEventWithValue(ActionType action, int value) {
        String str = action.getName();
        int[] values = {value};
        EventBus.getInstance().post(new DeviceMessageEvent(action, values));
    }

    /**
     * Builds the event field by field so it carries an error reason instead of a value. Used for
     * moving-timelapse failures.
     */
    public static void postEventWithError(ActionType action, TimelapseError error) {
        String str = action.getName();
        EventBus eventBus = EventBus.getInstance();
        DeviceMessageEvent event = new DeviceMessageEvent();
        event.action = action;
        event.error = error;
        eventBus.post(event);
    }

    /**
     * Sends raw bytes through the writer. handleRawData uses it for the app-connected reply.
     */
    public final void sendBytes(byte[] data) {
        this.writer.broadcastData(data);
    }

    /**
     * Rebuilds 6-byte commands from chunks of any size and hands each one to matchKnownCommand. A
     * chunk of exactly 6 bytes is matched at once and never touches pendingBytes. Other chunks are
     * appended, and when the total is a multiple of 6 it is cut into 6-byte commands in order and
     * emptied. Example: chunks of 4 then 8 bytes total 12, so two commands are matched. Any
     * exception empties the buffer, so a half-built command is lost.
     */
    public final synchronized void receiveStream(byte[] bArr) {
        DeviceType device = MyApplication.instance.dataStore;
        try {
            // With bonded reconnect on, a chunk that decodeFrame turns into output is relayed to
            // the secondary link and not read here. A frame still being decrypted is dropped.
            // Other chunks go on to the steps below.
            if (AppConfig.getInstance().bondedReconnect) {
                CipherState parsedCipherState = AppInitializer.decodeFrame(bArr);
                if (parsedCipherState != null && parsedCipherState.outputBuffer != null) {
                    AppConfig.getInstance().sendSecondaryData(parsedCipherState.outputBuffer);
                    return;
                }
                if (parsedCipherState != null && parsedCipherState.encrypting) {
                    return;
                }
            }
            if (bArr.length == 6) {
                matchKnownCommand(bArr);
            } else {
                for (int i = 0; i < bArr.length; i++) {
                    this.pendingBytes.add(Byte.valueOf(bArr[i]));
                }
                if (this.pendingBytes.size() == 6) {
                    byte[] packet = new byte[this.pendingBytes.size()];
                    for (int i = 0; i < this.pendingBytes.size(); i++) {
                        packet[i] = (Byte) this.pendingBytes.get(i);
                    }
                    this.pendingBytes.clear();
                    matchKnownCommand(packet);
                } else if (this.pendingBytes.size() % 6 == 0) {
                    this.pendingBytes.size();
                    // several complete 6-byte commands arrived together
                    int chunk = 0;
                    // chunk counts whole commands, and each slice spans 6 bytes: 18 bytes give
                    // slices 0-6, 6-12 and 12-18. The clear waits until after the loop because
                    // each subList is a view of pendingBytes.
                    while (chunk < this.pendingBytes.size() / 6) {
                        int start = chunk * 6;
                        chunk++;
                        List subList = this.pendingBytes.subList(start, chunk * 6);
                        byte[] packet = new byte[subList.size()];
                        for (int i = 0; i < subList.size(); i++) {
                            packet[i] = (Byte) subList.get(i);
                        }
                        matchKnownCommand(packet);
                    }
                    this.pendingBytes.clear();
                } else {
                    // An incomplete total normally waits for more bytes. CameraCommandSet and
                    // ExtendedProtocol devices are the exception: their buffer is emptied once it
                    // holds two or more bytes with byte 0 not 71 and byte 1 not 87. Other
                    // protocols always keep waiting.
                    if (!(device.getProtocol() instanceof CameraCommandSet) && !(device.getProtocol() instanceof ExtendedProtocol)
                            || this.pendingBytes.size() < 2 || ((Byte) this.pendingBytes.get(0)).byteValue() == 71
                            || ((Byte) this.pendingBytes.get(1)).byteValue() == 87) {
                        return;
                    }
                    this.pendingBytes.clear();
                }
            }
        } catch (Exception e) {
            this.pendingBytes.clear();
            e.printStackTrace();
        }
    }

    /**
     * Decrypts a 6-byte reply, then XORs each byte with 0xa5 in place. The result is compared with
     * AesCheckout.expectedChallenge. Only an exact match posts AesCheckoutOK and marks the link
     * up. A mismatch posts nothing, so the handshake stays open.
     */
    public final void handleAesCheckout(byte[] data) {
        byte[] bArr = AesCheckout.decrypt(data);
        if (bArr == null) {
            bArr = null;
        } else {
            int length = bArr.length;
            for (int i = 0; i < length; i++) {
                bArr[i] ^= 0xa5;
            }
        }
        if (Arrays.equals(bArr, AesCheckout.expectedChallenge)) {
            EventBus.getInstance().post(new DeviceMessageEvent(ActionType.AesCheckoutOK));
            notifyConnected();
        }
    }

    /**
     * Entry point for each notification from the device. Checks run in a fixed order and the first
     * that applies handles the bytes. proType 8 has its own path. Next, crash-report or settings
     * mode relays to FirmwareManager, and log mode posts the raw bytes. Until connecting is set,
     * framed CameraCommandSet and ExtendedProtocol data is parsed. Everything else is routed by
     * protocol class and proType. Returns quietly when no device is selected.
     */
    public final void handleRawData(byte[] data) {
        DeviceType dataStore = MyApplication.instance.dataStore;
        if (dataStore == null) {
            return;
        }
        // proType 8 uses deviceState's pipeline and filter instead of this instance's writer and
        // calibrator. Before scanFlag is set it looks only for the kind-2 handshake frame. After
        // that it rebuilds frames in FirmwareConfig.
        if (dataStore.getProType() == 8) {
            TaskScheduler scheduler = this.deviceState;
            DeviceType current = MyApplication.instance.dataStore;
            if (current != null) {
                Brand companyType = current.getCompanyType();
                Base protocol = current.getProtocol();
                if (!AppConfig.getInstance().scanFlag) {
                    FramePacket framePacket = DeviceProtocol.parseFrame(data, true);
                    // The kind-2 handshake payload holds 4 channel bytes, then 6 address bytes. It
                    // must hold at least 10 bytes, or arraycopy throws.
                    if (framePacket != null && framePacket.kind == 2) {
                        byte[] channelBytes = new byte[4];
                        System.arraycopy(framePacket.payload, 0, channelBytes, 0, 4);
                        String channel = new String(channelBytes);
                        byte[] addressBytes = new byte[6];
                        System.arraycopy(framePacket.payload, 4, addressBytes, 0, 6);
                        // new String uses the platform default charset, so four non-ASCII bytes
                        // can decode to fewer than 4 characters. The handshake is then ignored.
                        if (channel.length() == 4) {
                            String channelName = new String(channelBytes);
                            String address = BufferWriter.writeBuffer(addressBytes, true);
                            MyApplication application = MyApplication.instance;
                            application.cachedData = channelBytes;
                            application.channelName = channelName;
                            application.appVersion = address;
                            // The flag is tested and then set, so the frameMarker is sent at most
                            // once until connecting is cleared elsewhere.
                            if ((MyApplication.isPartnerBrand() || current.getProType() == 2) && !AppConfig.getInstance().connecting
                                    && protocol instanceof ExtendedProtocol) {
                                byte[] marker = GimbalModelRegistry.frameMarker;
                                AppConfig.getInstance().sendBleData(marker);
                                AppConfig.getInstance().connecting = true;
                            }
                            // proTypes 2, 4 and 9 get no app-connected reply. Other proTypes get
                            // the device-specific form when the device has a company type, and the
                            // plain form when it has none.
                            if (current.getProType() != 2 && current.getProType() != 4 && current.getProType() != 9) {
                                DeviceType latest = MyApplication.instance.dataStore;
                                if (companyType == null) {
                                    byte[] appConnected = latest.getProtocol().getAppConnected();
                                    scheduler.pipeline.broadcastData(appConnected);
                                } else {
                                    byte[] appConnected = latest.getProtocol().getAppConnected(latest);
                                    scheduler.pipeline.broadcastData(appConnected);
                                }
                            }
                            // Marks the link up the same way notifyConnected does, but starts no
                            // connection listener thread.
                            AppConfig.getInstance().scanFlag = true;
                            MyApplication.startTime = System.currentTimeMillis();
                            EventBus eventBus = EventBus.getInstance();
                            ConnectState state = ConnectState.ConnectSuccess;
                            eventBus.post(new StatusEvent(state, false));
                        }
                    }
                } else {
                    PacketHeader packetHeader;
                    parse: {
                        try {
                            // The reassembly state lives in static FirmwareConfig fields shared by
                            // all callers. Each call locks the buffer array that is current when
                            // it enters.
                            byte[] lock = FirmwareConfig.buffer;
                            synchronized (lock) {
                                // A gap of more than one second since lastReadTime drops any
                                // partial frame.
                                if (System.currentTimeMillis() - FirmwareConfig.lastReadTime > 1000L) {
                                    FirmwareConfig.reset();
                                }
                                int length = data.length;
                                int index = 0;
                                while (true) {
                                    if (index < length) {
                                        byte value = data[index];
                                        // Between frames, the byte pair -86 then 85 restarts a
                                        // frame with both bytes already at positions 0 and 1.
                                        if (FirmwareConfig.headerSeen && !FirmwareConfig.awaitingStart && FirmwareConfig.lastByte == -86 && value == 85) {
                                            byte[] buffer = FirmwareConfig.buffer;
                                            buffer[0] = -86;
                                            buffer[1] = 85;
                                            FirmwareConfig.writeIndex = 2;
                                            FirmwareConfig.expectedLength = -1;
                                            FirmwareConfig.awaitingStart = true;
                                            index++;
                                            continue;
                                        }
                                        byte[] buffer = FirmwareConfig.buffer;
                                        int position = FirmwareConfig.writeIndex;
                                        // A write index outside the buffer drops the partial frame
                                        // and this byte.
                                        if (position < 0 || position >= buffer.length) {
                                            FirmwareConfig.reset();
                                            index++;
                                            continue;
                                        }
                                        buffer[position] = value;
                                        int written = position + 1;
                                        FirmwareConfig.writeIndex = written;
                                        FirmwareConfig.lastByte = value;
                                        // Once four bytes are in, the declared length is read
                                        // little-endian from bytes 2 and 3. A length under 5, or
                                        // one too long for the buffer, resets. Example: bytes
                                        // 0x0A, 0x00 give 10, so the frame ends at 12 bytes.
                                        if (written == 4) {
                                            int declared = (buffer[3] & 0xff) * 256 + (buffer[2] & 0xff);
                                            if (declared < 5 || declared + 2 > buffer.length) {
                                                FirmwareConfig.reset();
                                                index++;
                                                continue;
                                            }
                                            FirmwareConfig.expectedLength = declared;
                                            FirmwareConfig.headerSeen = false;
                                        }
                                        int expected = FirmwareConfig.expectedLength;
                                        // Reading goes on until the frame holds declared + 2
                                        // bytes.
                                        if (expected <= -1 || written != expected + 2) {
                                            index++;
                                            continue;
                                        }
                                        FirmwareConfig.headerSeen = true;
                                        FirmwareConfig.awaitingStart = false;
                                        FirmwareConfig.lastByte = 0;
                                        try {
                                            // Frame layout: bytes 0-1 are deviceKey, 2-3 seed, 4
                                            // majorVersion and 5 minorVersion. Byte 6 up to the
                                            // last byte is the trailer, and the last byte is the
                                            // checksum. Example: a 12-byte frame has a 5-byte
                                            // trailer.
                                            byte[] packet = Arrays.copyOfRange(buffer, 0, written);
                                            packetHeader = new PacketHeader();
                                            byte[] deviceKey = packetHeader.deviceKey = new byte[2];
                                            byte[] seed = packetHeader.seed = new byte[2];
                                            System.arraycopy(packet, 0, deviceKey, 0, 2);
                                            System.arraycopy(packet, 2, seed, 0, 2);
                                            packetHeader.majorVersion = packet[4];
                                            packetHeader.minorVersion = packet[5];
                                            int trailerLength = FirmwareConfig.writeIndex - 7;
                                            System.arraycopy(packet, 6, packetHeader.trailer = new byte[trailerLength], 0, trailerLength);
                                            byte checksum = packetHeader.checksum = packet[packet.length - 1];
                                            // A fresh buffer is installed before the checksum
                                            // test. If the last byte is not -1, the loop ends with
                                            // packetHeader null; if it is -1, the header is kept.
                                            // Either way, bytes after the frame's end in this
                                            // chunk are not read.
                                            FirmwareConfig.buffer = new byte[255];
                                            if (checksum != -1) {
                                                break;
                                            }
                                            FirmwareConfig.writeIndex = 0;
                                            break parse;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Reached when the chunk runs out with no complete frame, or
                                    // after an exception in the frame copy. Only then is
                                    // lastReadTime refreshed.
                                    FirmwareConfig.lastReadTime = System.currentTimeMillis();
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Android array index errors on the 255-byte buffer mention length=255
                            // in their message. Such a message triggers a full reset.
                            if (e.toString().contains("length=255")) {
                                FirmwareConfig.reset();
                            }
                        }
                        packetHeader = null;
                    }
                    if (packetHeader != null) {
                        packetHeader.toString();
                        DeviceType dataStore2 = MyApplication.instance.dataStore;
                        int major = packetHeader.majorVersion & 0xff;
                        int minor = packetHeader.minorVersion & 0xff;
                        byte[] trailer = packetHeader.trailer;
                        BufferWriter.writeBuffer(trailer, true);
                        ActionType actionType;
                        // Major 0 with minor 165 is a key frame. trailer[0] values 1 to 5 select,
                        // in order, capture-or-video, mode toggle, ZoomIn2, ZoomOut2 and StopZoom.
                        // Other headers use minor as the command code, as in handleFrame, but the
                        // event is queued on TaskScheduler.
                        if (major != 0 || minor != 165) {
                            int command = packetHeader.minorVersion & 0xff;
                            if (command == 0) {
                                actionType = ActionType.ActionConfirm;
                            } else {
                                if (command == 2) {
                                    return;
                                }
                                // Command 132: trailer[0] is the key and trailer[1] the sub-code.
                                // The device lists here are shorter than those in handleFrame, so
                                // a device type listed only there gets the plain result, or none,
                                // on this path.
                                if (command == 132) {
                                    byte[] body = packetHeader.trailer;
                                    byte key = body[0];
                                    if (key == 1) {
                                        actionType = ActionType.OpenAlbum;
                                    } else if (key == 2) {
                                        if (dataStore2.equals(DeviceType.SmartS1)) {
                                            byte sub = packetHeader.trailer[1];
                                            if (sub == 1) {
                                                actionType = ActionType.OpenMenu;
                                            } else {
                                                if (sub != 2) {
                                                    return;
                                                }
                                                actionType = ActionType.CloseMenu;
                                            }
                                        } else {
                                            if (!dataStore2.equals(DeviceType.SmartXS) && !dataStore2.equals(DeviceType.SmartXR)) {
                                                return;
                                            }
                                            byte sub = packetHeader.trailer[1];
                                            if (sub == 1) {
                                                actionType = ActionType.HandModelChange;
                                            } else if (sub != 2) {
                                                if (sub != 6) {
                                                    return;
                                                }
                                                actionType = ActionType.DISP;
                                            } else {
                                                actionType = ActionType.SwitchCamera;
                                            }
                                        }
                                    } else if (key == 3) {
                                        actionType = ActionType.SwitchFlashLight;
                                    } else if (key == 4) {
                                        byte sub = body[1];
                                        if (sub == 1) {
                                            if (!dataStore2.equals(DeviceType.SmartXR) && !dataStore2.equals(DeviceType.SmartXS)) {
                                                actionType = ActionType.TakePicture;
                                            } else {
                                                actionType = ActionType.TakePictureOrTakeVideo;
                                            }
                                        } else {
                                            if (sub != 2) {
                                                return;
                                            }
                                            actionType = ActionType.ToggleMode;
                                        }
                                    } else if (key != 5) {
                                        if (key == 6) {
                                            if (body[1] != 1) {
                                                return;
                                            }
                                            actionType = ActionType.SwitchISO;
                                        } else if (key == 7) {
                                            byte sub = body[1];
                                            if (sub == 1) {
                                                actionType = ActionType.SelectTrack;
                                            } else {
                                                if (sub != 2) {
                                                    return;
                                                }
                                                actionType = ActionType.CancelTrack;
                                            }
                                        } else if (key == 8) {
                                            byte sub = body[1];
                                            if (sub == 1) {
                                                actionType = ActionType.DISP;
                                            } else if (sub == 2) {
                                                actionType = ActionType.FollowModeChange;
                                            } else {
                                                if (sub != 3) {
                                                    return;
                                                }
                                                actionType = ActionType.WideAngleMode;
                                            }
                                        } else if (key == 9) {
                                            byte sub = body[1];
                                            if (sub == 1) {
                                                actionType = ActionType.TakePictureOrTakeVideo;
                                            } else {
                                                if (sub != 2) {
                                                    return;
                                                }
                                                actionType = ActionType.ToggleMode;
                                            }
                                        } else {
                                            if (key != 10 || body[1] != 1) {
                                                return;
                                            }
                                            actionType = ActionType.SwitchZoom;
                                        }
                                    } else {
                                        if (body[1] != 1) {
                                            return;
                                        }
                                        actionType = ActionType.SwitchCamera;
                                    }
                                } else if (command == 134) {
                                    byte[] body = packetHeader.trailer;
                                    byte key = body[0];
                                    if (key == 0) {
                                        byte sub = body[1];
                                        if ((0xff & sub) == 253) {
                                            actionType = ActionType.FocusOut;
                                        } else {
                                            if (sub != 3) {
                                                return;
                                            }
                                            actionType = ActionType.FocusIn;
                                        }
                                    } else if (key == 1) {
                                        byte sub = body[1];
                                        int zoomOut;
                                        if (sub < 0) {
                                            zoomOut = 1;
                                        } else {
                                            zoomOut = 0;
                                        }
                                        int abs = Math.abs(sub);
                                        // For the two device types tested here, a negative step
                                        // zooms out, a positive one zooms in and zero is ignored;
                                        // each event is queued with 500. Other devices queue a
                                        // zoom with 0 for a non-zero step, and a zero step gives
                                        // StopZoom.
                                        if (dataStore2.equals(DeviceType.EmkCam) || dataStore2.equals(DeviceType.SmartS1)) {
                                            byte[] zoomBody = packetHeader.trailer;
                                            ActionType zoom;
                                            if (zoomOut != 0) {
                                                byte step = zoomBody[1];
                                                zoom = ActionType.ZoomOut2;
                                            } else {
                                                if (zoomBody[1] <= 0) {
                                                    return;
                                                }
                                                zoom = ActionType.ZoomIn2;
                                            }
                                            TaskScheduler.queueWithArg(zoom, 500);
                                            return;
                                        }
                                        if (abs != 0) {
                                            TaskScheduler.queueWithArg(zoomOut != 0 ? ActionType.ZoomOut2 : ActionType.ZoomIn2, 0);
                                            return;
                                        }
                                        actionType = ActionType.StopZoom;
                                    } else {
                                        if (key != 2) {
                                            if (key == 0) {
                                                byte sub = body[1];
                                            }
                                            return;
                                        }
                                        byte sub = body[1];
                                        if (sub == 3) {
                                            actionType = ActionType.PrevMenu;
                                        } else {
                                            if ((sub & 0xff) != 253) {
                                                return;
                                            }
                                            actionType = ActionType.NextMenu;
                                        }
                                    }
                                } else {
                                    if (command == 129) {
                                        short angle = HexUtil.readShortLEWrapped(0, packetHeader.trailer);
                                        short second = HexUtil.readShortLEWrapped(2, packetHeader.trailer);
                                        // Negative readings are dropped. So is a reading more than
                                        // 10 from the stored level within two minutes of the last
                                        // accepted one.
                                        if (angle < 0 || Math.abs(angle - scheduler.vertexCount) > 10
                                                && System.currentTimeMillis() - scheduler.timestamp < 120000L) {
                                            return;
                                        }
                                        // Readings above 970 become 1000 before filtering. The
                                        // posted level is the first filtered value / 1000 * 100;
                                        // e.g. a filtered 1000 gives 100.
                                        short clamped = angle > 970 ? (short) 1000 : angle;
                                        float[] point = scheduler.vertices;
                                        point[0] = clamped;
                                        point[1] = second;
                                        FixedSizeBuffer encoder = scheduler.encoder;
                                        float[] result;
                                        synchronized (encoder) {
                                            result = encoder.filter.process(point);
                                        }
                                        scheduler.timestamp = System.currentTimeMillis();
                                        int level = scheduler.vertexCount = (int) (result[0] / 1000.0F * 100.0F);
                                        float f = result[1];
                                        CopyableValue2 value = new CopyableValue2(level);
                                        EventBus.getInstance().post(new DeviceInfoEvent(value));
                                        return;
                                    }
                                    if (command != 97) {
                                        if (command == 16) {
                                            PoseData poseData = ByteStringUtils.parsePose(packetHeader.trailer);
                                            boolean flip = CameraParams.flipEnabled;
                                            EventBus.getInstance().post(new TimestampedHolder(poseData));
                                            return;
                                        }
                                        // Command 81 is parsed into a GimbalState, kept in
                                        // CameraParams.lastGimbalState and posted. Commands other
                                        // than those handled here are ignored.
                                        if (command == 81) {
                                            GimbalState state = ByteStringUtils.parseGimbalState(packetHeader.trailer);
                                            state.toString();
                                            CameraParams.lastGimbalState = state;
                                            EventBus.getInstance().post(state);
                                        }
                                        return;
                                    }
                                    // Command 97: trailer[1], read unsigned, sets the work mode on
                                    // a new GimbalState. That state is posted before
                                    // FollowModeChange is queued.
                                    GimbalState state = new GimbalState();
                                    state.setWorkModeState(packetHeader.trailer[1] & 0xff);
                                    EventBus.getInstance().post(state);
                                    actionType = ActionType.FollowModeChange;
                                }
                            }
                        } else {
                            int key = trailer[0] & 0xff;
                            if (key != 1) {
                                if (key != 2) {
                                    if (key != 3) {
                                        if (key != 4) {
                                            if (key != 5) {
                                                return;
                                            }
                                            actionType = ActionType.StopZoom;
                                        } else {
                                            actionType = ActionType.ZoomOut2;
                                        }
                                    } else {
                                        actionType = ActionType.ZoomIn2;
                                    }
                                } else {
                                    actionType = ActionType.ToggleMode;
                                }
                            } else {
                                actionType = ActionType.TakePictureOrTakeVideo;
                            }
                        }
                        // Events on this path are queued on TaskScheduler instead of being posted
                        // at once.
                        TaskScheduler.queueDefault(actionType);
                    }
                }
            }
            return;
        }
        // In crash-report or settings mode, each notification goes to
        // FirmwareManager.dataCallback. ExtendedProtocol devices that are not yet connecting pass
        // only the parsed frame payload; the rest pass the raw bytes. With no callback, or a frame
        // that does not parse, the bytes are dropped.
        if (MyApplication.crashReportEnabled || MyApplication.isSettingActive) {
            FirmwareManager.DataCallback callback;
            if (dataStore.getProtocol() instanceof ExtendedProtocol) {
                if (!AppConfig.getInstance().connecting) {
                    FramePacket framePacket = DeviceProtocol.parseFrame(data, true);
                    if (framePacket != null) {
                        byte[] payload = framePacket.payload;
                        FirmwareManager.DataCallback relay = FirmwareManager.dataCallback;
                        if (relay != null) {
                            relay.onData(payload);
                            return;
                        }
                    }
                    return;
                }
                callback = FirmwareManager.dataCallback;
                if (callback == null) {
                    return;
                }
            } else {
                callback = FirmwareManager.dataCallback;
                if (callback == null) {
                    return;
                }
            }
            callback.onData(data);
            return;
        }
        // Log mode posts the raw bytes as a ByteHolder and skips all decoding.
        if (MyApplication.logEnabled) {
            EventBus eventBus = EventBus.getInstance();
            ByteHolder byteHolder = new ByteHolder();
            byteHolder.data = data;
            eventBus.post(byteHolder);
            return;
        }
        Brand companyType = dataStore.getCompanyType();
        Base protocol = dataStore.getProtocol();
        VersionPacket responseFrame;
        // Until connecting is set, CameraCommandSet and ExtendedProtocol devices send framed data;
        // parseFrame gets false for the first and true for the second. After connecting, or for
        // other protocols, decoding falls to the per-proType handling further down.
        if (!AppConfig.getInstance().connecting) {
            boolean isCameraSet = protocol instanceof CameraCommandSet;
            if (isCameraSet || protocol instanceof ExtendedProtocol) {
                FramePacket framePacket;
                if (isCameraSet) {
                    framePacket = DeviceProtocol.parseFrame(data, false);
                } else if (protocol instanceof ExtendedProtocol) {
                    framePacket = DeviceProtocol.parseFrame(data, true);
                } else {
                    framePacket = null;
                }
                if (framePacket == null) {
                    return;
                }
                byte kind = framePacket.kind;
                // Kind 2 is the device's handshake, with the same 4 + 6 byte layout as on the
                // proType-8 path. Here the marker also needs a chip type other than 1, and the
                // reply goes through sendBytes.
                if (kind == 2) {
                    byte[] channelBytes = new byte[4];
                    System.arraycopy(framePacket.payload, 0, channelBytes, 0, 4);
                    String channel = new String(channelBytes);
                    byte[] addressBytes = new byte[6];
                    System.arraycopy(framePacket.payload, 4, addressBytes, 0, 6);
                    if (channel.length() == 4) {
                        String channelName = new String(channelBytes);
                        String address = BufferWriter.writeBuffer(addressBytes, false);
                        MyApplication application = MyApplication.instance;
                        application.cachedData = channelBytes;
                        application.channelName = channelName;
                        application.appVersion = address;
                        if ((MyApplication.isPartnerBrand() || dataStore.getProType() == 2) && !AppConfig.getInstance().connecting
                                && protocol instanceof ExtendedProtocol && dataStore.getChipType() != 1) {
                            byte[] marker = GimbalModelRegistry.frameMarker;
                            AppConfig.getInstance().sendBleData(marker);
                            AppConfig.getInstance().connecting = true;
                        }
                        if (dataStore.getProType() != 2 && dataStore.getProType() != 4 && dataStore.getProType() != 9) {
                            DeviceType latest = MyApplication.instance.dataStore;
                            if (companyType == null) {
                                sendBytes(latest.getProtocol().getAppConnected());
                            } else {
                                sendBytes(latest.getProtocol().getAppConnected(latest));
                            }
                        }
                        // A chip-type-1 device then gets a kind-7 frame built from
                        // NativeUtils.geten. Its kind-7 answer is handled below.
                        notifyConnected();
                        if (dataStore.getChipType() == 1) {
                            Context context = this.context;
                            if (NativeUtils.instance == null) {
                                NativeUtils.instance = new NativeUtils();
                            }
                            byte[] frame = DeviceProtocol.buildFrame((byte) 7, NativeUtils.instance.geten(context), true);
                            this.writer.broadcastData(frame);
                            return;
                        }
                    }
                    return;
                }
                // Kind 7 answers that exchange: NativeUtils.verifyde checks the payload against
                // the context. On success, if appVersion was stored by the handshake and is not
                // empty, the current date string is saved in preferences. The key is built from
                // appVersion.
                if (kind == 7) {
                    BufferWriter.writeBuffer(framePacket.payload, true);
                    Context context = this.context;
                    byte[] signature = framePacket.payload;
                    if (NativeUtils.instance == null) {
                        NativeUtils.instance = new NativeUtils();
                    }
                    if (NativeUtils.instance.verifyde(context, signature)) {
                        String address = MyApplication.instance.appVersion;
                        if (!TextUtils.isEmpty(address)) {
                            Context appContext = this.context;
                            int storageMode = Context.MODE_PRIVATE;
                            PrefsHelper prefs = PrefsHelper.getInstance(appContext);
                            String key = StringHelper.concat("BleDeviceConnectSucceedKey_", address);
                            String value = new Date().toString();
                            PrefsHelper.putString(key, value);
                        }
                        return;
                    }
                    // verification failed: this thread is held here
                    while (true) {}
                }
                // Kind 4 carries the commands, decoded by proType as for unframed data. proType 2
                // goes to handleFrame, 4 and 9 to dispatchCommand, and any other proType to
                // receiveStream.
                if (kind == 4) {
                    if (dataStore.getProType() == 2) {
                        responseFrame = DeviceProtocol.parseVersionFrame(framePacket.payload);
                        if (responseFrame == null) {
                            return;
                        }
                        responseFrame.toString();
                        handleFrame(responseFrame);
                        return;
                    }
                    if (dataStore.getProType() == 4) {
                        VersionPacket versionPacket = DeviceProtocol.parseVersionFrame(framePacket.payload);
                        if (versionPacket == null) {
                            return;
                        }
                        dispatchCommand(versionPacket.kind & 0xff, versionPacket.payload);
                        return;
                    }
                    if (dataStore.getProType() == 9) {
                        VersionPacket positionPacket = HexUtil.parsePacket(framePacket.payload);
                        if (positionPacket == null) {
                            return;
                        }
                        dispatchCommand(positionPacket.kind & 0xff, positionPacket.payload);
                        return;
                    }
                    receiveStream(framePacket.payload);
                    return;
                }
                // Kind 9 sets connecting, so later notifications skip this block and are read
                // unframed below. Other kinds are ignored.
                if (kind == 9) {
                    AppConfig.getInstance().connecting = true;
                }
                return;
            }
        }
        // From here on bytes are unframed. CompatWrapper protocols hand them to CompatHandler;
        // otherwise proType picks the decoder.
        if (protocol instanceof CompatWrapper) {
            CompatHandler.handle(data);
            return;
        }
        // proType 3 reads data[0] as the command. Before scanFlag is set, a KING_PACKET match
        // marks the link up and sends an answer.
        if (dataStore.getProType() == 3) {
            if (!AppConfig.getInstance().scanFlag && Arrays.equals(data, ByteStringUtils.KING_PACKET)) {
                notifyConnected();
                BleCommandSender bleCommandSender = this.writer;
                bleCommandSender.broadcastData(new byte[]{});
                return;
            }
            // Two chains read the same first byte and their value sets do not overlap. A byte
            // matched by the first chain falls through the second and returns there.
            byte first = data[0];
            if (first == -109) {
                postEvent(ActionType.TakePictureOrTakeVideo);
            } else if (first != -108) {
                if (first == -96) {
                    int zoom = data[2] & 0xff;
                    if (zoom == 150) {
                        postEvent(ActionType.StopZoom);
                    } else if (zoom == 200) {
                        postEvent(ActionType.ZoomOut2);
                    } else if (zoom == 100) {
                        postEvent(ActionType.ZoomIn2);
                    }
                } else if (first == -110) {
                    postEvent(ActionType.SwitchCamera);
                } else if (first == -107) {
                    postEvent(ActionType.ExitCapture);
                } else if (first == -93) {
                    // For -93, the step is data[2]. 42 starts a panorama and 49 to 57 take a
                    // picture. -32 to -17 report an error. -1 and the rest of 0 to 127 finish.
                    // -128 to -33 and -16 to -2 post nothing.
                    byte step = data[2];
                    if (step == 42) {
                        postEvent(ActionType.PanoramaStart);
                    } else if (step >= 49 && step <= 57) {
                        postEvent(ActionType.PanoramaTakePicture);
                    } else if (step >= -32 && step <= -17) {
                        postEvent(ActionType.PanoramaError);
                    } else if (step >= -1) {
                        postEvent(ActionType.PanoramaFinish);
                    }
                }
            } else {
                postEvent(ActionType.ToggleMode);
            }
            byte header = data[0];
            DeviceInfoEvent infoEvent;
            // Second chain: -127 stores the whole packet as sdkConfig and -126 reports a saved
            // config. -111 and -127 post an empty DeviceInfoEvent, and -94 handles
            // moving-timelapse status. Other bytes stop here.
            if (header != -127) {
                if (header == -126) {
                    postEvent(ActionType.WriteConfigSucceed);
                    return;
                }
                if (header != -111) {
                    if (header != -94) {
                        return;
                    }
                    // For -94, the status is data[2]. 42 starts the moving timelapse and -1 ends
                    // it. -32, -19, -18 and -17 post MoveTimelapseError with the reason matched
                    // below. Other values post nothing.
                    byte status = data[2];
                    ActionType actionType;
                    if (status != 42) {
                        if (status == -32) {
                            postEventWithError(ActionType.MoveTimelapseError, TimelapseError.ERR_SAME_POINT);
                            return;
                        }
                        if (status == -19) {
                            postEventWithError(ActionType.MoveTimelapseError, TimelapseError.NOT_SUPPORT);
                            return;
                        }
                        if (status == -18) {
                            postEventWithError(ActionType.MoveTimelapseError, TimelapseError.ERR_IMU);
                            return;
                        }
                        if (status == -17) {
                            postEventWithError(ActionType.MoveTimelapseError, TimelapseError.ERR_LIMIT);
                            return;
                        }
                        if (status != -1) {
                            return;
                        }
                        actionType = ActionType.MoveTimelapseEnd;
                    } else {
                        actionType = ActionType.MoveTimelapseStart;
                    }
                    postEvent(actionType);
                    return;
                }
                byte b4 = data[3];
                byte b5 = data[2];
                infoEvent = new DeviceInfoEvent();
            } else {
                PacketHeader2 bleUnused = new PacketHeader2(data);
                MyApplication.instance.sdkConfig = bleUnused;
                infoEvent = new DeviceInfoEvent();
            }
            EventBus.getInstance().post(infoEvent);
            return;
        }
        if (dataStore.getProType() != 2) {
            if (dataStore.getProType() == 4) {
                VersionPacket versionPacket = DeviceProtocol.parseVersionFrame(data);
                if (versionPacket == null) {
                    return;
                }
                dispatchCommand(versionPacket.kind & 0xff, versionPacket.payload);
                return;
            }
            if (dataStore.getProType() == 9) {
                VersionPacket positionPacket = HexUtil.parsePacket(data);
                if (positionPacket == null) {
                    return;
                }
                dispatchCommand(positionPacket.kind & 0xff, positionPacket.payload);
                return;
            }
            // proType 5 collects checkout bytes in AesCheckout.pendingPacket until exactly 6 are
            // held, then checks them. Example: 4 bytes then 2 bytes are joined and checked. Any
            // other total is stored and waits.
            if (dataStore.getProType() == 5) {
                byte[] bArr = AesCheckout.pendingPacket;
                if (bArr == null) {
                    AesCheckout.pendingPacket = data;
                    if (data.length == 6) {
                        handleAesCheckout(data);
                    }
                    return;
                }
                int total = bArr.length + data.length;
                byte[] bArr2 = new byte[total];
                System.arraycopy(bArr, 0, bArr2, 0, bArr.length);
                System.arraycopy(data, 0, bArr2, bArr.length, data.length);
                if (total == 6) {
                    handleAesCheckout(bArr2);
                    return;
                }
                AesCheckout.pendingPacket = bArr2;
                return;
            }
            if (dataStore.getProType() == 7) {
                handleLegacyFrame(data);
                return;
            }
            // Any other proType except 2 goes through receiveStream as 6-byte commands.
            receiveStream(data);
            return;
        }
        // proType 2 sends each notification as a version frame, which handleFrame reads.
        responseFrame = DeviceProtocol.parseVersionFrame(data);
        if (responseFrame == null) {
            return;
        }
        responseFrame.toString();
        handleFrame(responseFrame);
    }

    /**
     * Maps a parsed frame's kind, read unsigned, and its payload to events posted at once. Kind 0
     * confirms an action and 2 is ignored. 132 carries buttons, 134 focus, zoom and menu, 129 a
     * filtered level, 16 pose, 81 gimbal state and 97 work mode. 146 is answered with the cached
     * channel bytes. Any other kind is ignored. Paths that pick an actionType post it at the end;
     * the rest post or send, then return.
     */
    public final void handleFrame(VersionPacket frame) {
        DeviceType dataStore = MyApplication.instance.dataStore;
        int i = frame.kind & 0xff;
        ActionType actionType;
        if (i == 0) {
            actionType = ActionType.ActionConfirm;
        } else {
            if (i == 2) {
                return;
            }
            int index = 0;
            if (i == 132) {
                byte[] payload = frame.payload;
                // Kind 132: payload[0] is the key, and keys 2 and 4 to 10 read the sub-code at
                // payload[1]. A payload shorter than that throws.
                byte key = payload[0];
                if (key == 1) {
                    actionType = ActionType.OpenAlbum;
                } else if (key != 2) {
                    if (key == 3) {
                        actionType = ActionType.SwitchFlashLight;
                    } else if (key == 4) {
                        byte sub = payload[1];
                        if (sub != 1) {
                            if (sub != 2) {
                                return;
                            }
                            actionType = ActionType.ToggleMode;
                        } else if (!dataStore.equals(DeviceType.SmartXR) && !dataStore.equals(DeviceType.SmartXS)
                                && !dataStore.equals(DeviceType.SmartXRPro)) {
                            actionType = ActionType.TakePicture;
                        } else {
                            actionType = ActionType.TakePictureOrTakeVideo;
                        }
                    } else if (key == 5) {
                        if (payload[1] != 1) {
                            return;
                        }
                        actionType = ActionType.SwitchCamera;
                    } else if (key == 6) {
                        if (payload[1] != 1) {
                            return;
                        }
                        actionType = ActionType.SwitchISO;
                    } else if (key == 7) {
                        byte sub = payload[1];
                        if (sub == 1) {
                            actionType = ActionType.SelectTrack;
                        } else {
                            if (sub != 2) {
                                return;
                            }
                            actionType = ActionType.CancelTrack;
                        }
                    } else if (key == 8) {
                        byte sub = payload[1];
                        if (sub == 1) {
                            actionType = ActionType.DISP;
                        } else if (sub == 2) {
                            actionType = ActionType.FollowModeChange;
                        } else {
                            if (sub != 3) {
                                return;
                            }
                            actionType = ActionType.WideAngleMode;
                        }
                    } else if (key != 9) {
                        if (key != 10 || payload[1] != 1) {
                            return;
                        }
                        actionType = ActionType.SwitchZoom;
                    } else {
                        byte sub = payload[1];
                        if (sub != 1) {
                            if (sub != 2) {
                                return;
                            }
                            actionType = ActionType.ToggleMode;
                        } else {
                            actionType = ActionType.TakePictureOrTakeVideo;
                        }
                    }
                } else if (dataStore.equals(DeviceType.SmartS1)) {
                    byte sub = frame.payload[1];
                    if (sub == 1) {
                        actionType = ActionType.OpenMenu;
                    } else {
                        if (sub != 2) {
                            return;
                        }
                        actionType = ActionType.CloseMenu;
                    }
                } else {
                    if (!dataStore.equals(DeviceType.SmartXS) && !dataStore.equals(DeviceType.SmartXR)
                            && !dataStore.equals(DeviceType.SmartXRPro)) {
                        return;
                    }
                    byte sub = frame.payload[1];
                    if (sub == 1) {
                        actionType = ActionType.HandModelChange;
                    } else if (sub != 2) {
                        if (sub != 6) {
                            return;
                        }
                        actionType = ActionType.DISP;
                    } else {
                        actionType = ActionType.SwitchCamera;
                    }
                }
            } else if (i == 134) {
                byte[] payload = frame.payload;
                byte key = payload[0];
                // Key 0 is focus: sub 253, read unsigned, gives FocusOut and 3 gives FocusIn.
                if (key == 0) {
                    byte sub = payload[1];
                    if ((sub & 0xff) == 253) {
                        actionType = ActionType.FocusOut;
                    } else {
                        if (sub != 3) {
                            return;
                        }
                        actionType = ActionType.FocusIn;
                    }
                } else if (key == 1) {
                    // The key 1 zoom step is signed. Its sign gives the direction; its size only
                    // decides between stop and move.
                    byte sub = payload[1];
                    int zoomOut;
                    if (sub < 0) {
                        zoomOut = 1;
                    } else {
                        zoomOut = 0;
                    }
                    int iAbs = Math.abs(sub);
                    if (dataStore.equals(DeviceType.EmkCam) || dataStore.equals(DeviceType.SmartS1)) {
                        byte[] zoomPayload = frame.payload;
                        ActionType zoom;
                        if (zoomOut != 0) {
                            byte step = zoomPayload[1];
                            zoom = ActionType.ZoomOut2;
                        } else {
                            if (zoomPayload[1] <= 0) {
                                return;
                            }
                            zoom = ActionType.ZoomIn2;
                        }
                        postEventWithValue(zoom, 500);
                        return;
                    }
                    if (iAbs != 0) {
                        postEventWithValue(zoomOut != 0 ? ActionType.ZoomOut2 : ActionType.ZoomIn2, 0);
                        return;
                    }
                    actionType = ActionType.StopZoom;
                } else {
                    // Key 2 is the menu: 3 gives PrevMenu and 253, read unsigned, gives NextMenu.
                    // Keys above 2 are ignored.
                    if (key != 2) {
                        if (key == 0) {
                            byte sub = payload[1];
                        }
                        return;
                    }
                    byte sub = payload[1];
                    if (sub == 3) {
                        actionType = ActionType.PrevMenu;
                    } else {
                        if ((sub & 0xff) != 253) {
                            return;
                        }
                        actionType = ActionType.NextMenu;
                    }
                }
            } else {
                // Reads two shorts at payload offsets 0 and 2. The first goes through the same
                // drop, clamp and filter steps as on the proType-8 path. Here it uses this
                // instance's calibrator, lastPoint, lastAngle and lastAngleTime.
                if (i == 129) {
                    short angle = HexUtil.readShortLEWrapped(0, frame.payload);
                    short second = HexUtil.readShortLEWrapped(2, frame.payload);
                    if (angle < 0) {
                        return;
                    }
                    if (Math.abs(angle - this.lastAngle) > 10 && System.currentTimeMillis() - this.lastAngleTime < 120000L) {
                        return;
                    }
                    short clamped = angle > 970 ? (short) 1000 : angle;
                    float[] fArr = this.lastPoint;
                    fArr[0] = clamped;
                    fArr[1] = second;
                    FixedSizeBuffer fixedSizeBuffer = this.calibrator;
                    float[] result;
                    synchronized (fixedSizeBuffer) {
                        result = fixedSizeBuffer.filter.process(fArr);
                    }
                    this.lastAngleTime = System.currentTimeMillis();
                    int level = this.lastAngle = (int) (result[0] / 1000.0F * 100.0F);
                    float f = result[1];
                    CopyableValue2 value = new CopyableValue2(level);
                    EventBus.getInstance().post(new DeviceInfoEvent(value));
                    return;
                }
                if (i != 97) {
                    if (i == 16) {
                        PoseData poseData = ByteStringUtils.parsePose(frame.payload);
                        boolean flip = CameraParams.flipEnabled;
                        EventBus.getInstance().post(new TimestampedHolder(poseData));
                        return;
                    }
                    if (i == 81) {
                        GimbalState state = ByteStringUtils.parseGimbalState(frame.payload);
                        state.toString();
                        CameraParams.lastGimbalState = state;
                        EventBus.getInstance().post(state);
                        return;
                    }
                    // Of the remaining kinds, only 146 goes on; 48, 49, 80 and all others return.
                    if (i == 48 || i == 49 || i == 80 || i != 146) {
                        return;
                    }
                    // reply with the cached channel bytes
                    byte[] cached = MyApplication.instance.cachedData;
                    // Six fixed header bytes and then the cached bytes fill the buffer exactly.
                    // cachedData is set by a kind-2 handshake, and without it this throws.
                    // appendChecksum and encodeMessage then wrap the bytes before sending.
                    ByteBuffer buffer = ByteBuffer.allocate(cached.length + 6).order(ByteOrder.LITTLE_ENDIAN);
                    buffer.put((byte) 85);
                    buffer.put((byte) 12);
                    buffer.put((byte) 11);
                    buffer.put((byte) -110);
                    buffer.put((byte) 4);
                    buffer.put((byte) 4);
                    for (; index < cached.length; index++) {
                        buffer.put(cached[index]);
                    }
                    byte[] packet = ByteStringUtils.appendChecksum(buffer);
                    this.writer.broadcastData(DeviceProtocol.encodeMessage(packet));
                    return;
                }
                // Kind 97: payload[1], read unsigned, sets the work mode.
                GimbalState state = new GimbalState();
                state.setWorkModeState(frame.payload[1] & 0xff);
                EventBus.getInstance().post(state);
                actionType = ActionType.FollowModeChange;
            }
        }
        postEvent(actionType);
    }

    /**
     * The connection is up for a gimbal that answers no connect request: a passive one, a
     * CameraCommands one after its handshake, or a signed one already verified on this phone.
     */
    public final void startSync() {
        notifyConnected();
    }

    /**
     * Marks the link up: scanFlag becomes true, startTime is set to now and a ConnectSuccess
     * StatusEvent is posted. When a listener is set, it is run on a new thread through
     * ActionRunnable with code 27; a failure to start that thread is only printed. scanFlag
     * changes later decoding: processPacket forwards only after it is set, and proType 8 then
     * switches to frame rebuilding.
     */
    public final void notifyConnected() {
        AppConfig.getInstance().scanFlag = true;
        MyApplication.startTime = System.currentTimeMillis();
        EventBus.getInstance().post(new StatusEvent(ConnectState.ConnectSuccess, false));
        ConnectionListener connectionListener = this.connectionListener;
        if (connectionListener != null) {
            ListenerHolder holder = (ListenerHolder) connectionListener;
            try {
                new Thread(new ActionRunnable(holder, 27)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares one 6-byte command with the current protocol's known byte arrays and posts the
     * event of the first match, so order matters when two tables share bytes. The same bytes
     * within 500 ms of the last accepted command are dropped. Any other command, matched or not,
     * becomes the new reference. CameraCommandSet and ExtendedProtocol use lists of variants.
     * Other protocols use single arrays plus the shared PtzCommands and CameraCommands tables.
     */
    public final void matchKnownCommand(byte[] data) {
        byte[] previous = this.lastPacket;
        // ignore the same command repeated within 500 ms
        if (previous != null && Arrays.equals(data, previous) && System.currentTimeMillis() - this.lastReceivedTime < 500L) {
            return;
        }
        this.lastPacket = data;
        this.lastReceivedTime = System.currentTimeMillis();
        DeviceType dataStore = MyApplication.instance.dataStore;
        Base protocol = dataStore.getProtocol();
        if (protocol instanceof CameraCommandSet || protocol instanceof ExtendedProtocol) {
            for (Object command : protocol.getTakePhotoList()) {
                if (Arrays.equals((byte[]) command, data)) {
                    postEvent(ActionType.TakePicture);
                    return;
                }
            }
            for (Object command : protocol.getTakeVideoList()) {
                if (Arrays.equals((byte[]) command, data)) {
                    postEvent(ActionType.TakeVideo);
                    return;
                }
            }
            for (Object command : protocol.getZoomInList()) {
                if (Arrays.equals((byte[]) command, data)) {
                    postEvent(ActionType.ZoomIn);
                    return;
                }
            }
            for (Object command : protocol.getZoomOutList()) {
                if (Arrays.equals((byte[]) command, data)) {
                    postEvent(ActionType.ZoomOut);
                    return;
                }
            }
            // ZoomIn2 list entries post ZoomOut2, and ZoomOut2 entries post ZoomIn2. The shared
            // zoom tables below use the same pairing.
            for (Object command : protocol.getZoomIn2List()) {
                if (Arrays.equals((byte[]) command, data)) {
                    postEvent(ActionType.ZoomOut2);
                    return;
                }
            }
            for (Object command : protocol.getZoomOut2List()) {
                if (Arrays.equals((byte[]) command, data)) {
                    postEvent(ActionType.ZoomIn2);
                    return;
                }
            }
            for (Object command : protocol.getZoom2StopList()) {
                if (Arrays.equals((byte[]) command, data)) {
                    postEvent(ActionType.StopZoom);
                    return;
                }
            }
            for (Object command : protocol.getPanoramaStepList()) {
                if (Arrays.equals((byte[]) command, data)) {
                    postEvent(ActionType.PanoramaTakePicture);
                    return;
                }
            }
            if (Arrays.equals(protocol.getToStartPointAckMovingTimelapse(dataStore), data)) {
                postEvent(ActionType.MoveTimelapseStart);
                return;
            }
            // Optional panorama commands are tested only when the protocol defines them.
            if (protocol.getPano180Start() != null && Arrays.equals(protocol.getPano180Start(), data)) {
                postEvent(ActionType.Panorama180Ack);
                return;
            }
            if (protocol.getTakePhoto360Start2() != null && Arrays.equals(protocol.getTakePhoto360Start2(), data)) {
                postEvent(ActionType.Panorama360Ack);
                return;
            }
            if (protocol.getTakePhoto360Start3() != null && Arrays.equals(protocol.getTakePhoto360Start3(), data)) {
                postEvent(ActionType.PanoramaWideAck);
                return;
            }
            if (protocol.getTakePhoto360Stop() != null && Arrays.equals(protocol.getTakePhoto360Stop(), data)) {
                postEvent(ActionType.PanoramaStopAck);
                return;
            }
            if (Arrays.equals(protocol.getTakePhoto360One(), data)) {
                postEvent(ActionType.PanoramaTakePicture);
            }
            return;
        }
        // Version and old-protocol commands end here; only versionCmdV1 marks the link up.
        if (Arrays.equals(GimbalModelRegistry.versionCmdV3, data)) {
            return;
        }
        if (Arrays.equals(PtzCommands.app_t2_old, data)) {
            return;
        }
        if (Arrays.equals(GimbalModelRegistry.versionCmdV1, data)) {
            notifyConnected();
            return;
        }
        if (Arrays.equals(protocol.getTakePhoto(), data)) {
            postEvent(ActionType.TakePicture);
            return;
        }
        if (Arrays.equals(protocol.getTakeVideo(), data)) {
            postEvent(ActionType.TakeVideo);
            return;
        }
        if (Arrays.equals(protocol.getZoomIn(), data)) {
            postEvent(ActionType.ZoomIn);
            return;
        }
        if (Arrays.equals(protocol.getZoomOut(), data)) {
            postEvent(ActionType.ZoomOut);
            return;
        }
        if (Arrays.equals(PtzCommands.zoomIn2, data)) {
            postEvent(ActionType.ZoomOut2);
            return;
        }
        if (Arrays.equals(PtzCommands.zoomOut2, data)) {
            postEvent(ActionType.ZoomIn2);
            return;
        }
        if (Arrays.equals(PtzCommands.zoomStop, data)) {
            postEvent(ActionType.StopZoom);
            return;
        }
        if (Arrays.equals(CameraCommands.zoomIn2, data)) {
            postEvent(ActionType.ZoomOut2);
            return;
        }
        if (Arrays.equals(CameraCommands.zoomOut2, data)) {
            postEvent(ActionType.ZoomIn2);
            return;
        }
        if (Arrays.equals(CameraCommands.zoomStop, data)) {
            postEvent(ActionType.StopZoom);
            return;
        }
        if (Arrays.equals(CameraCommands.zoomIn1, data)) {
            postEvent(ActionType.ZoomIn);
            return;
        }
        if (Arrays.equals(CameraCommands.zoomOut1, data)) {
            postEvent(ActionType.ZoomOut);
            return;
        }
        if (Arrays.equals(protocol.getSwitchCamera(), data)) {
            postEvent(ActionType.SwitchCamera);
            return;
        }
        if (Arrays.equals(protocol.getFaceTraceToggle(), data)) {
            postEvent(ActionType.FaceTraceToggle);
            return;
        }
        if (protocol.getPano180Start() != null && Arrays.equals(protocol.getPano180Start(), data)) {
            postEvent(ActionType.Panorama180Ack);
            return;
        }
        if (protocol.getTakePhoto360Start2() != null && Arrays.equals(protocol.getTakePhoto360Start2(), data)) {
            postEvent(ActionType.Panorama360Ack);
            return;
        }
        if (protocol.getTakePhoto360Start3() != null && Arrays.equals(protocol.getTakePhoto360Start3(), data)) {
            postEvent(ActionType.PanoramaWideAck);
            return;
        }
        if (protocol.getTakePhoto360Stop() != null && Arrays.equals(protocol.getTakePhoto360Stop(), data)) {
            postEvent(ActionType.PanoramaStopAck);
            return;
        }
        if (Arrays.equals(PtzCommands.app_t2_old_pan_ack, data) || Arrays.equals(protocol.getTakePhoto360One(), data)) {
            postEvent(ActionType.PanoramaTakePicture);
            return;
        }
        if (Arrays.equals(protocol.getToStartPointAckMovingTimelapse(dataStore), data)) {
            postEvent(ActionType.MoveTimelapseStart);
        }
    }

    /**
     * Rebuilds proType-7 frames from chunks in static ByteStringUtils fields and handles the first
     * complete frame in each chunk. Kind 2 is a handshake with an encrypted challenge, and 9 and
     * 12 are button events. Kind 7 and others are ignored. With no complete frame in the chunk
     * nothing happens, and the partial frame stays buffered for the next call.
     */
    public final void handleLegacyFrame(byte[] data) {
        DeviceType dataStore = MyApplication.instance.dataStore;
        byte[] verified = null;
        int i = 0;
        FramePacket frame;
        parse: {
            try {
                byte[] lock = ByteStringUtils.receiveBuffer;
                synchronized (lock) {
                    for (byte b : data) {
                        // Between frames, two -1 bytes in a row restart the frame with both
                        // already in place.
                        if (ByteStringUtils.defaultOnFlag && !ByteStringUtils.defaultOffFlag && ByteStringUtils.lastCommand == -1 && b == -1) {
                            byte[] buffer = ByteStringUtils.receiveBuffer;
                            buffer[0] = -1;
                            buffer[1] = -1;
                            ByteStringUtils.pendingCount = 2;
                            ByteStringUtils.sentCount = -1;
                            ByteStringUtils.defaultOffFlag = true;
                        } else {
                            byte[] buffer = ByteStringUtils.receiveBuffer;
                            int position = ByteStringUtils.pendingCount;
                            if (position < 0 || position >= buffer.length) {
                                resetLegacyBuffer();
                                continue;
                            }
                            buffer[position] = b;
                            int written = ByteStringUtils.pendingCount = position + 1;
                            ByteStringUtils.lastCommand = b;
                            // The length byte at index 2 is read signed, so values above 127 are
                            // negative and reset like lengths under 2. The largest length accepted
                            // is 252, which fills 255 bytes. The frame ends at declared + 3 bytes;
                            // e.g. 6 gives a 9-byte frame with a 4-byte payload.
                            if (written == 3) {
                                int declared = buffer[2];
                                if (declared < 2 || declared + 3 > buffer.length) {
                                    resetLegacyBuffer();
                                    continue;
                                }
                                ByteStringUtils.sentCount = declared;
                                ByteStringUtils.defaultOnFlag = false;
                                System.currentTimeMillis();
                            }
                            int expected = ByteStringUtils.sentCount;
                            if (expected > -1) {
                                int current = ByteStringUtils.pendingCount;
                                expected += 3;
                                if (current == expected) {
                                    ByteStringUtils.defaultOnFlag = true;
                                    ByteStringUtils.defaultOffFlag = false;
                                    ByteStringUtils.lastCommand = 0;
                                    try {
                                        // Layout: two start bytes, the index at 2, the kind at 3,
                                        // then the payload up to the checksum in the last byte.
                                        byte[] packet = Arrays.copyOfRange(ByteStringUtils.receiveBuffer, 0, current);
                                        frame = new FramePacket();
                                        System.arraycopy(packet, 0, new byte[2], 0, 2);
                                        frame.index = packet[2];
                                        frame.kind = packet[3];
                                        int bodyLength = ByteStringUtils.pendingCount - 5;
                                        System.arraycopy(packet, 4, frame.payload = new byte[bodyLength], 0, bodyLength);
                                        byte checksum = packet[packet.length - 1];
                                        ByteStringUtils.receiveBuffer = new byte[255];
                                        byte[] body = frame.payload;
                                        byte[] merged = new byte[body.length + 2];
                                        merged[0] = frame.index;
                                        merged[1] = frame.kind;
                                        System.arraycopy(body, 0, merged, 2, body.length);
                                        ByteStringUtils.pendingCount = 0;
                                    } catch (Exception e) {
                                        // A failed copy ends the loop with frame null.
                                        e.printStackTrace();
                                        break;
                                    }
                                    break parse;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // When the message mentions the 255-byte length, this does the same full reset as
                // resetLegacyBuffer.
                if (e.toString().contains("length=255")) {
                    ByteStringUtils.sentCount = -1;
                    ByteStringUtils.pendingCount = 0;
                    ByteStringUtils.receiveBuffer = new byte[255];
                    ByteStringUtils.lastCommand = 0;
                    ByteStringUtils.defaultOnFlag = true;
                    ByteStringUtils.defaultOffFlag = false;
                }
            }
            frame = null;
        }
        if (frame == null) {
            return;
        }
        byte subKind = frame.kind;
        if (subKind == 2) {
            // The kind-2 payload holds 2 channel bytes, 6 address bytes and 6 challenge bytes, so
            // at least 14 bytes are needed.
            if (frame.payload == null || frame.payload.length < 14) {
                return;
            }
            byte[] channelBytes = new byte[2];
            System.arraycopy(frame.payload, 0, channelBytes, 0, 2);
            String channel = new String(channelBytes);
            byte[] addressBytes = new byte[6];
            System.arraycopy(frame.payload, 2, addressBytes, 0, 6);
            byte[] challenge = new byte[6];
            System.arraycopy(frame.payload, 8, challenge, 0, 6);
            // The challenge passes only if decrypt plus XOR 0xa5 gives expectedChallenge and the
            // channel bytes decode to two characters. The handshake values are then stored and the
            // link is marked up.
            byte[] decrypted = AesCheckout.decrypt(challenge);
            if (decrypted != null) {
                int length = decrypted.length;
                for (; i < length; i++) {
                    decrypted[i] ^= 0xa5;
                }
                verified = decrypted;
            }
            if (Arrays.equals(verified, AesCheckout.expectedChallenge) && channel.length() == 2) {
                String channelName = new String(channelBytes);
                String address = BufferWriter.writeBuffer(addressBytes, true);
                MyApplication application = MyApplication.instance;
                application.cachedData = channelBytes;
                application.channelName = channelName;
                application.appVersion = address;
                notifyConnected();
            }
        } else if (subKind != 7) {
            ActionType actionType;
            // Kind 9 with body 1, 1 selects a track; any other body is ignored.
            if (subKind == 9) {
                byte[] body = frame.payload;
                if (body == null || body.length < 2) {
                    return;
                }
                byte first = body[0];
                byte second = body[1];
                if (first != 1 || second != 1) {
                    return;
                }
                actionType = ActionType.SelectTrack;
            } else {
                if (subKind != 12) {
                    return;
                }
                // Kind 12 first byte: 1 is a picture, 2 video and 3 the face-trace toggle. 4 and 5
                // zoom with value 800, and 6 switches the camera. Other values are ignored.
                byte[] body = frame.payload;
                if (body == null || body.length < 2) {
                    return;
                }
                byte first = body[0];
                byte second = body[1];
                if (first == 1) {
                    actionType = ActionType.TakePicture;
                } else if (first == 2) {
                    actionType = ActionType.TakeVideo;
                } else if (first != 3) {
                    if (first == 4) {
                        postEventWithValue(ActionType.ZoomIn2, 800);
                        return;
                    }
                    if (first == 5) {
                        postEventWithValue(ActionType.ZoomOut2, 800);
                        return;
                    }
                    if (first != 6) {
                        return;
                    }
                    actionType = ActionType.SwitchCamera;
                } else {
                    actionType = ActionType.FaceTraceToggle;
                }
            }
            postEvent(actionType);
        }
    }

    /**
     * Empties the proType-7 state: no expected length, write index 0 and a fresh 255-byte buffer.
     * The next bytes are written from index 0, and a -1, -1 pair also restarts the frame.
     */
    private static void resetLegacyBuffer() {
        ByteStringUtils.sentCount = -1;
        ByteStringUtils.pendingCount = 0;
        ByteStringUtils.receiveBuffer = new byte[255];
        ByteStringUtils.lastCommand = 0;
        ByteStringUtils.defaultOnFlag = true;
        ByteStringUtils.defaultOffFlag = false;
    }

    /**
     * Marker type only; notifyConnected requires its instance to be a ListenerHolder.
     */
    public interface ConnectionListener {}
}
