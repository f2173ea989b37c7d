/*
 * Runs a gimbal control screen that talks to a Bluetooth device through event bus events and a
 * byte-frame protocol. Incoming bytes go through parseBytes, which collects them in the shared
 * frameBuffer/bufferLength pair, checks the header and payload checksums, and hands each complete
 * frame to processPacket. processPacket passes the frame to CommandParser together with
 * MessageHandler, whose message codes update AppState or show toasts. Outgoing CommandPacket
 * events go to commandDispatcher. The orientation sensor listener is registered in onResume and
 * detached in onPause, so sensor updates stop while the screen is paused.
 */
package com.aldetro.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aldetro.basecambgc32.widget.MSFJoystck;
import com.aldetro.basecambgc32.widget.MSFSeekBar;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.VerticalSeekBar2;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.media.AppConfig;
import app.media.AppState;
import app.media.BufferWriter;
import app.media.CommandPacket;
import app.media.CommandParser;
import app.media.ConnectState;
import app.media.ControlCommand;
import app.media.CounterSet;
import app.media.DeviceProtocol;
import app.media.DeviceType;
import app.media.EmptyMarker;
import app.media.EmptyMarker3;
import app.media.ErrorStats;
import app.media.HexLogUtil;
import app.media.TextureUpdateListener;
import app.media.OrientationSensorListener;
import app.media.OrientationTracker;
import app.media.ParamSet;
import app.media.ProtocolException;
import app.media.FloatArrayHolder.FloatArrayConsumer;
import app.media.StatusEvent;
import app.media.Tag;
import app.media.EventBus;
import app.media.EventBusSubscribe;

public class AFI_D3_ControlActivity extends BaseActivity {
    public final EmptyMarker3 paramStore = new EmptyMarker3();
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public final String className = getClass().getName();
    public final BufferWriter commandDispatcher = new BufferWriter();
    public final MessageHandler messageHandler4 = new MessageHandler();

    public AFI_D3_ControlActivity() {
        new Handler();
        new TextureUpdateListener() {
            @Override
            public final void updateTransform(float[] values) {
            }

            @Override
            public final void reset() {
                throw null;
            }
        };
        ControlCommand command = new ControlCommand();
        // Axis is an inner class of ControlCommand, so each instance has to be created through an
        // existing command object with command.new.
        command.pitch = command.new Axis();
        command.roll = command.new Axis();
        command.yaw = command.new Axis();
    }

    /**
     * Connected shows the linked icon and disconnected shows the unlinked one; the method touches
     * a view, so callers need to be on the UI thread.
     */
    public final void updateBleIcon(boolean isConnected) {
        this.bleStatusIcon.setImageResource(isConnected ? R.mipmap.ic_camera_ble_link : R.mipmap.ic_camera_ble_no_link);
    }

    /**
     * Receives a whole frame, start byte included, as built by parseBytes; a packet with a null
     * payload is ignored.
     */
    public final void processPacket(CommandPacket packet) {
        HexLogUtil.logPacket(packet, null);
        int commandId = packet.command & 0xFF;
        byte[] payload = packet.payload;
        if (payload != null) {
            byte[] paddedBuffer = new byte[FRAME_BUFFER_SIZE];
            // Index 2 of the frame is the payload-size byte, so the parser gets the declared
            // payload length as a separate argument.
            int responseData = payload[2] & 0xFF;
            // Copying from index 1 drops the start byte, so paddedBuffer begins with the command
            // byte; the zero-filled tail up to FRAME_BUFFER_SIZE gives the parser a fixed-size
            // buffer whatever the frame length.
            System.arraycopy(payload, 1, paddedBuffer, 0, payload.length - 1);
            try {
                // Parse failures are only printed, so a bad frame is skipped and the stream keeps
                // going.
                CommandParser.parseResponse(commandId, paddedBuffer, responseData, messageHandler4);
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the buffer with 0xCC instead of zeros, so stale slots never look like a zero-size
     * header while the next frame is being assembled.
     */
    public final synchronized void clearBuffer() {
        for (int i = 0; i < this.frameBuffer.length; i++) {
            this.frameBuffer[i] = (byte) 0xCC;
        }
        this.bufferLength = 0;
    }

    /** Drops the first byte of the pending frame and parses the remaining bytes again. */
    public final synchronized void shiftBuffer() {
        byte[] shiftedBuffer;
        // The hex string is built from the current frame contents but its return value is not
        // kept.
        HexLogUtil.toHexString(this.bufferLength, this.frameBuffer);
        // With zero or one byte pending there is nothing left to rescan, so only the length is
        // reset.
        if (this.bufferLength <= 1) {
            this.bufferLength = 0;
        } else {
            shiftedBuffer = new byte[this.bufferLength - 1];
            System.arraycopy(frameBuffer, 1, shiftedBuffer, 0, this.bufferLength - 1);
            clearBuffer();
            // Feeding the tail back through parseBytes looks for the next start byte inside the
            // rejected bytes, so a frame that began mid-stream is still found. The call re-enters
            // this object's lock, which works because Java monitors are reentrant. The re-fed
            // bytes are added to totalBytes a second time.
            parseBytes(shiftedBuffer);
        }
    }

    // Frame layout: 0x3E, command, payload size, header checksum, payload, payload checksum.
    public final synchronized void parseBytes(byte[] inputData) {
        // Every method that touches frameBuffer or bufferLength is synchronized on the activity,
        // because bytes can arrive off the UI thread while queued packets are handled on it.
        ErrorStats.totalBytes.addAndGet(inputData.length);
        for (int i = 0; i < inputData.length; i++) {

            // Until a start byte arrives, any other byte is counted and dropped; this is how the
            // parser resynchronizes between frames.
            if (this.bufferLength == 0 && inputData[i] != (byte) 0x3E) {
                ErrorStats.invalidStartCount.incrementAndGet();
            } else {
                // A byte is appended only while the frame is shorter than its declared length of
                // size + 5. Before index 2 is filled, frameBuffer[2] still holds the 0xCC fill
                // from clearBuffer or zero from allocation. Either way the target is at least 5,
                // so the early bytes are always appended.
                if (this.bufferLength < PROTOCOL_MIN_DATA_LENGTH || this.bufferLength < (this.frameBuffer[2] & 0xFF) + PROTOCOL_MIN_DATA_LENGTH) {
                    byte[] buffer = this.frameBuffer;
                    int position = this.bufferLength;
                    this.bufferLength = position + 1;
                    buffer[position] = inputData[i];
                }

                // The header is checked once, when the fourth byte arrives. Example: command 24
                // and size 3 need byte 3 to be (24 + 3) % 255 = 27. The bytes are signed, so a
                // command byte of 0x80 or more makes the sum, and the expected value, differ from
                // the unsigned arithmetic.
                if (this.bufferLength != 4 || (byte) ((this.frameBuffer[1] + this.frameBuffer[2]) % 255) == this.frameBuffer[3]) {
                    // Total frame length is the 4 header bytes plus the payload plus 1 checksum
                    // byte. Size 3 completes at 8 bytes: indices 0 to 3 are the header, 4 to 6 the
                    // payload, and 7 the checksum. The largest size byte, 255, gives 260 bytes,
                    // which fits the 261-byte buffer.
                    if (this.bufferLength != (this.frameBuffer[2] & 0xFF) + PROTOCOL_MIN_DATA_LENGTH) {
                        continue;
                    }
                    int checksum = 0;
                    for (int j = 0; j < (this.frameBuffer[2] & 0xFF); j++) {
                        checksum += this.frameBuffer[j + 4] & 0xFF;
                    }
                    // The payload checksum is the unsigned sum of the payload bytes mod 256.
                    // Example: payload 200, 100, 10 sums to 310, so the final byte must be 54.
                    if (checksum % 256 == (this.frameBuffer[(this.frameBuffer[2] & 0xFF) + 4] & 0xFF)) {
                        ErrorStats.forCommand(this.frameBuffer[1]).maxCount.incrementAndGet();
                        ErrorStats.validBytes.addAndGet(this.bufferLength);
                        final CommandPacket commandPacket = new CommandPacket();
                        byte packetCode = this.frameBuffer[1];
                        commandPacket.command = packetCode;
                        byte[] packetBytes = new byte[this.bufferLength];
                        commandPacket.payload = packetBytes;
                        System.arraycopy(this.frameBuffer, 0, packetBytes, 0, this.bufferLength);
                        // These three command codes are handled on the parsing thread right away.
                        // All other frames are posted to the UI thread, so their handling may run
                        // after later bytes have already been parsed.
                        boolean shouldProcessImmediately = packetCode == 0x17 || packetCode == 0x19 || packetCode == 0x44;
                        if (shouldProcessImmediately) {
                            processPacket(commandPacket);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    processPacket(commandPacket);
                                }
                            });
                        }
                        // A new array replaces the old one before clearing, so the packet bytes
                        // already copied for a posted Runnable are not shared with the next frame.
                        this.frameBuffer = new byte[FRAME_BUFFER_SIZE];
                        clearBuffer();
                    } else {
                        ErrorStats.checksumErrors.addAndGet(this.bufferLength);
                        shiftBuffer();
                    }
                } else {
                    ErrorStats.lengthErrors.addAndGet(this.bufferLength);
                    shiftBuffer();
                }
            }
        }
    }

    @Override
    @EventBusSubscribe
    public void onBleMessageEvent(StatusEvent statusEvent) {
        ConnectState connectState = statusEvent.status;
        // Connect and StartConnect fall through with no action; only the later states below change
        // the icon or data flow.
        if (!connectState.equals(ConnectState.Connect) && !connectState.equals(ConnectState.StartConnect)) {
            if (connectState.equals(ConnectState.ConnectFail) || connectState.equals(ConnectState.DisConnected)) {
                updateBleIcon(false);
                // A failed connection and a dropped connection both show the same disconnected
                // toast and unlinked icon.
                DeviceProtocol.showToastResource(R.string.disconnected_ble, getApplicationContext());
            } else if (connectState.equals(ConnectState.ConnectSuccess)) {
                updateBleIcon(true);
            }else if (connectState.equals(ConnectState.NotifyData)) {
                parseBytes(null);
            }
        }
    }

    @EventBusSubscribe
    public void onCommand(CommandPacket commandPacket) {
        // Outgoing commands posted on the event bus are handed to the dispatcher; nothing here
        // writes to the link directly.
        this.commandDispatcher.write(commandPacket);
    }

    public final class MessageHandler extends Handler {
        @Override
        public final void dispatchMessage(Message msg) {
            switch (msg.what) {
                case -4:
                    ToastUtil.showToast(AFI_D3_ControlActivity.this, AFI_D3_ControlActivity.this.getString(R.string.error_write_params));
                    break;
                case -3:
                    ToastUtil.showToast(AFI_D3_ControlActivity.this, AFI_D3_ControlActivity.this.getString(R.string.error_parse_params));
                    break;
                case -2:
                    break;
                case 0:
                    // Codes 0 and 20 both store the parsed object as the shared AppState marker.
                    AppState.marker = (EmptyMarker) msg.obj;
                    break;
                case 1:
                case 10:
                case 35:
                case 38:
                case 39:
                case 40:
                case 41:
                    ParamSet mParamSet = AppState.node.params;
                    if (((Integer) mParamSet.mode.value).intValue() > -1) {
                        throw null;
                    } else {
                        // When the device mode is -1 or lower, no setting radio button stays
                        // checked.
                        AFI_D3_ControlActivity.this.settingRadioGroup.clearCheck();
                        break;
                    }
                case 2:
                    if (AppState.counters != null) {
                        // Copies the counter maximum into the mode parameter only when the two
                        // differ, so an equal value does not trigger a set call.
                        if (((Integer) AppState.node.params.mode.value).intValue() != AppState.counters.maxCount) {
                            AppState.node.params.mode.set(AppState.counters.maxCount);
                        }

                        int step = AppState.counters.step;

                        CounterSet currentSet = AppState.counters;
                        // Clamps the count to the range 540..2520: 3000 becomes 2520, 100 becomes
                        // 540 and 1000 stays as it is.
                        int miniCount = Math.max(540, Math.min(2520, currentSet.count));

                        int yawLimit = Math.abs(((Integer) AppState.node.params.yawLimit.value).intValue());
                        int pitchLimit = Math.abs(((Integer) AppState.node.params.pitchLimit.value).intValue());
                        int rollLimit = Math.abs(((Integer) AppState.node.params.rollLimit.value).intValue());
                        // A roll limit of 0 is treated as the upper bound 2520, so the pitch
                        // comparison below always has a nonzero limit to compare against.
                        if (rollLimit == 0) {
                            rollLimit = 2520;
                        }
                        if (yawLimit != 0) {
                            Math.max(540, Math.min(2520, yawLimit));
                        }
                        if (pitchLimit != 0 && rollLimit >= pitchLimit) {
                            Math.max(540, Math.min(2520, pitchLimit));
                        }
                        throw null;
                    }
                    break;
                case 3:
                    // arg1 selects a calibration or motor-state notice; any other value shows
                    // nothing.
                    switch (msg.arg1) {
                        case 65:
                            AFI_D3_ControlActivity.this.showToast(AFI_D3_ControlActivity.this.getResources().getString(R.string.notif_calib_acc));
                            break;
                        case 71:
                            AFI_D3_ControlActivity.this.showToast(AFI_D3_ControlActivity.this.getResources().getString(R.string.notif_calib_ext_gain));
                            break;
                        case 77:
                            AFI_D3_ControlActivity.this.showToast(AFI_D3_ControlActivity.this.getResources().getString(R.string.notif_motors_on));
                            break;
                        case 80:
                            AFI_D3_ControlActivity.this.showToast(AFI_D3_ControlActivity.this.getResources().getString(R.string.notif_calib_poles));
                            break;
                        case 103:
                            AFI_D3_ControlActivity.this.showToast(AFI_D3_ControlActivity.this.getResources().getString(R.string.notif_calib_gyro));
                            break;
                        case 109:
                            AFI_D3_ControlActivity.this.showToast(AFI_D3_ControlActivity.this.getResources().getString(R.string.notif_motors_off));
                            break;
                    }
                    break;
                case 20:
                    AppState.marker = (EmptyMarker) msg.obj;
                    break;
                case 114:
                    Toast.makeText(AFI_D3_ControlActivity.this, "devise goes to reset", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    public final class AxisControl {
        /**
         * Looks up the two step buttons and the value label by id inside controlView, so that view
         * must already contain all three ids.
         */
        public AxisControl(int axisId, Tag commandSource, View controlView, int buttonNeg, int buttonPosive, int labelId) {
            Button plastingButton = (Button) controlView.findViewById(buttonNeg);
            Button panelButton = (Button) controlView.findViewById(buttonPosive);
            TextView warningLabel = (TextView) controlView.findViewById(labelId);
            panelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    throw null;
                }
            });
            plastingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    throw null;
                }
            });
        }
    }

    public MSFSeekBar yawSeekBar;
    public MSFJoystck joystick;
    public View gimbalControlsView;
    public RadioGroup settingRadioGroup;
    public ImageView bleStatusIcon;
    public OrientationSensorListener controller;
    private static final int FRAME_BUFFER_SIZE = 261;
    private static final int PROTOCOL_MIN_DATA_LENGTH = 5;
    public byte[] frameBuffer = ByteBuffer.allocate(FRAME_BUFFER_SIZE).array();
    public int bufferLength = 0;
    /**
     * Holding the activity only weakly lets it be garbage-collected while messages for this
     * handler are still queued.
     */
    public static final class ActivityHandler extends Handler {
        public final WeakReference<AFI_D3_ControlActivity> activityRef;

        public ActivityHandler(AFI_D3_ControlActivity activity) {
            this.activityRef = new WeakReference<AFI_D3_ControlActivity>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            AFI_D3_ControlActivity currentActivity = this.activityRef.get();
            // Messages reach the default handling only after the activity has been collected;
            // while it is alive they are dropped.
            if (currentActivity == null) {
                super.handleMessage(msg);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.controller = new OrientationSensorListener(this);
        setContentView(R.layout.activity_afi_d3_control);


        // Fixed English symbols make the format print "1.50" for 1.5 on every device locale,
        // instead of a locale comma.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setDecimalSeparator('.');
        DecimalFormat decimalFormat = new DecimalFormat("0.00", symbols);

        // Reads the device type that the launching intent passed under the key "CardDevice".
        DeviceType deviceType = (DeviceType) getIntent().getSerializableExtra("CardDevice");
        ActivityHandler currentActivity = new ActivityHandler(this);

        ((TextView) findViewById(R.id.text_view)).setVisibility(View.GONE);

        bleStatusIcon = (ImageView) findViewById(R.id.iv_scan_ble);
        RadioButton followRadioButton = (RadioButton) findViewById(R.id.rb_follow);
        RadioButton lockingRadioButton = (RadioButton) findViewById(R.id.rb_locking);
        RadioButton allFollowRadioButton = (RadioButton) findViewById(R.id.rb_all_follow);
        RadioButton theFirstRadioButton = (RadioButton) findViewById(R.id.rb_the_first);
        VerticalSeekBar2 verticalSeekBar2 = (VerticalSeekBar2) findViewById(R.id.vs_speed);
        CheckBox horizontalReverseCheckBox = (CheckBox) findViewById(R.id.cb_horizontal_reverse);
        CheckBox verticalReverseCheckBox = (CheckBox) findViewById(R.id.cb_vertical_reverse);

        gimbalControlsView = findViewById(R.id.ll_view);

        settingRadioGroup = (RadioGroup) findViewById(R.id.rg_setting);

        Button resetButton = (Button) findViewById(R.id.btn_reset);
        ImageView ivSetting = (ImageView) findViewById(R.id.iv_setting);
        findViewById(R.id.seekBarRL);
        findViewById(R.id.title_bar);

        yawSeekBar = (MSFSeekBar) findViewById(R.id.seekBarYaw);
        yawSeekBar.setAutoHome(true);
        joystick = (MSFJoystck) findViewById(R.id.joystick);

        // Axis id 1 drives the yaw seek bar, 3 the joystick's vertical bar and 2 its horizontal
        // bar, each with its own step buttons and label.
        AxisControl axisControl1 = new AxisControl(1, this.yawSeekBar, this.gimbalControlsView, R.id.btnSBLeft, R.id.btnSBRight, R.id.topAxesNameWithValue);
        AxisControl axisControl2 = new AxisControl(3, this.joystick.getYSeekBar(), this.gimbalControlsView, R.id.btnDown, R.id.btnUp, R.id.yAxesNameWithValue);
        AxisControl axisControl3 = new AxisControl(2, this.joystick.getXSeekBar(), this.gimbalControlsView, R.id.btnLeft, R.id.btnRight, R.id.xAxesNameWithValue);
        CounterSet counters = AppState.counters;
        throw null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppConfig.getInstance().checkAndStopScan();
        // shutdownNow interrupts a running task and drops queued ones, so scheduled work stops
        // with the screen.
        scheduler.shutdownNow();
        // The activity stops receiving connection and command events once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public static final class ToastUtil {
        public static void showToast(Context context, String content) {
            // Inflating with a null parent lets the toast own the custom view; the text goes into
            // toast_text.
            View inflate = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            ((TextView) inflate.findViewById(R.id.toast_text)).setText(content);
            Toast toast = new Toast(context);
            toast.setView(inflate);
            toast.show();
        }
    }
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onPause() {
        super.onPause();
        OrientationSensorListener sensorListener = this.controller;
        OrientationTracker tracker = sensorListener.sensorHelper;
        FloatArrayConsumer fusionListener = sensorListener.rotationCallback;
        // Detaches the rotation callback from the tracker and unregisters the sensor listener.
        // onResume calls registerSensors to undo this, so the two must stay paired.
        tracker.orientationListeners.items.remove(fusionListener);
        tracker.sensorManager.unregisterListener(tracker.sensorListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.controller.registerSensors();
    }
}
