/*
 * Shows and edits the pitch, roll and yaw motor values of a gimbal, each with a seek bar and a
 * three-choice mode group. onCreate and onResume start a PollTask whose handler calls
 * checkDataReady once a second. checkDataReady resends a read request until replies for all three
 * axes have arrived through onEvent3MainThread and messageHandler. Only after that does releasing
 * a seek bar send a write through sendMotorCommand, and write replies switch the axis icon to
 * success. Changing a mode rescales the value with computeMotorValue and clampValue and sends it.
 * Most state lives in static fields, so it is shared between instances of the activity and
 * outlives each one.
 */
package com.velronor.miniGimbal;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velronor.VelronorBaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AttitudeData;
import app.media.BleUuids;
import app.media.DeviceModel;
import app.media.EventBusSubscribe;
import app.media.LoadingDialog2;
import app.media.ToastThrottle;

public class SettingMotorActivity extends VelronorBaseActivity implements BleUuids, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Mode numbers held in pitchMode, rollMode and yawMode and passed as the last argument of
     * sendMotorCommand; computeMotorValue uses the same 0, 1 and 2 as plain literals.
     */
    private static final int MODE_NORMAL = 0x00;
    private static final int MODE_FULL = 0x01;
    private static final int MODE_SUPER = 0x02;

    /**
     * Seek bar progress is stored offset by VOL_MIN, so progress p stands for value p + 20;
     * progress 40 shows and sends 60. clampValue keeps converted values within 20..100.
     */
    private static final int VOL_MIN = 20;
    private static final int VOL_MAX = 100;

    // write motor parameters / reply to it
    private static final int MSG_SET_MOTOR = -127;
    // read motor parameters / reply to it
    private static final int MSG_GET_MOTOR = -125;

    /**
     * Read by PollTask and checkDataReady. Clearing it (back, logo exit, onPause) ends the poll
     * loop and stops further read requests.
     */
    public static boolean pollingEnabled = false;
    /**
     * Incremented by each PollTask when it is constructed. A task whose own generation is no
     * longer the latest leaves its loop, so only the newest task keeps polling.
     */
    private static volatile int pollGeneration = 0;
    /**
     * Set once all three axes have replied. Until then onStopTrackingTouch sends nothing and
     * checkDataReady keeps asking for data. It is cleared on pause, on resume and on logo exit.
     */
    public static boolean allDataRead = false;
    /**
     * Per-axis read flags. messageHandler sets them on codes 831, 832 and 833, and checkDataReady
     * clears all three together once every one is set.
     */
    public static boolean pitchDataRead = false;
    public static boolean rollDataRead = false;
    public static boolean yawDataRead = false;

    /**
     * Last reply received. messageHandler reads arg1 from it even when the current message carries
     * some other object.
     */
    public AttitudeData attitudeData;

    /**
     * These view references are static, so a newer instance's onCreate overwrites the ones an
     * earlier instance stored.
     */
    public static ImageView pitchStatusIcon, rollStatusIcon, yawStatusIcon;
    public static LinearLayout instructionsLayout;
    public static ImageView helpIcon;
    /**
     * Toggled by the help icon; true means the instructions layout is hidden.
     */
    public boolean helpVisible = false;

    /**
     * Both are set only when DeviceModel reports product code "DGS"; nothing in this class clears
     * them.
     */
    public static boolean isDgsDevice = false;
    public static boolean showHelpIcon = false;

    /**
     * Current mode of each axis (0, 1 or 2). A group listener uses it as the mode being left, then
     * overwrites it. Read replies only reflect it onto the radio buttons and never change it.
     */
    public static int pitchMode = 0;
    public static int rollMode = 0;
    public static int yawMode = 0;

    /**
     * Set whenever a write is sent or a write reply arrives, and handed to the caller as the
     * "change" extra on exit.
     */
    public static boolean settingChanged = false;

    /**
     * Raw axis values from the latest AttitudeData, in value units rather than seek bar progress.
     */
    public static int pitchValue = 0;
    public static int rollValue = 0;
    public static int yawValue = 0;

    public static SeekBar pitchSeekBar, rollSeekBar, yawSeekBar;

    public static MyAddSubBtn pitchAddButton, pitchSubButton,
            rollAddButton, rollSubButton,
            yawAddButton, yawSubButton;

    public RadioGroup pitchModeGroup, rollModeGroup, yawModeGroup;

    public static RadioButton pitchWeakButton, pitchMiddleButton, pitchStrongButton;
    public static RadioButton rollWeakButton, rollMiddleButton, rollStrongButton;
    public static RadioButton yawWeakButton, yawMiddleButton, yawStrongButton;

    public TextView pitchValueText, rollValueText, yawValueText;

    public static Dialog confirmDialog;

    /**
     * Shown from onCreate while the first read is pending, and dismissed by checkDataReady.
     */
    public static LoadingDialog2 loadingDialog;

    public ImageButton logoButton;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance();
        setContentView(R.layout.activity_setting2_motor);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A DGS device starts all three axes in mode 0 and shows the help icon. Other devices keep
        // whatever mode values the static fields already hold.
        if (DeviceModel.getProductCode().equals("DGS")) {
            isDgsDevice = true;
            showHelpIcon = true;
            pitchMode = 0;
            rollMode = 0;
            yawMode = 0;
        }
        pitchStatusIcon = (ImageView) this.findViewById(R.id.imgTosionPitch);
        rollStatusIcon = (ImageView) this.findViewById(R.id.imgTosionRoll);
        yawStatusIcon = (ImageView) this.findViewById(R.id.imgTosionYaw);

        logoButton = (ImageButton) this.findViewById(R.id.imgLogo);

        helpIcon = (ImageView) this.findViewById(R.id.motor_help);
        if (showHelpIcon) {
            helpIcon.setVisibility(View.VISIBLE);
        }

        pitchValueText = (TextView) this.findViewById(R.id.txtTosionPitch);
        rollValueText = (TextView) this.findViewById(R.id.txtTosionRoll);
        yawValueText = (TextView) this.findViewById(R.id.txtTosionYaw);

        pitchSeekBar = (SeekBar) this.findViewById(R.id.sbarTosionPitch);
        rollSeekBar = (SeekBar) this.findViewById(R.id.sbarTosionRoll);
        yawSeekBar = (SeekBar) this.findViewById(R.id.sbarTosionYaw);

        pitchAddButton = (MyAddSubBtn) this.findViewById(R.id.imgTosionPitchAdd);
        rollAddButton = (MyAddSubBtn) this.findViewById(R.id.imgTosionRollAdd);
        yawAddButton = (MyAddSubBtn) this.findViewById(R.id.imgTosionYawAdd);

        pitchSubButton = (MyAddSubBtn) this.findViewById(R.id.imgTosionPitchSub); //down
        rollSubButton = (MyAddSubBtn) this.findViewById(R.id.imgTosionRollSub); //down
        yawSubButton = (MyAddSubBtn) this.findViewById(R.id.imgTosionYawSub); //down

        pitchModeGroup = (RadioGroup) this.findViewById(R.id.coefficient_Pitch);
        rollModeGroup = (RadioGroup) this.findViewById(R.id.coefficient_Roll);
        yawModeGroup = (RadioGroup) this.findViewById(R.id.coefficient_Yaw);

        pitchWeakButton = (RadioButton) this.findViewById(R.id.pitchWeak);
        pitchMiddleButton = (RadioButton) this.findViewById(R.id.pitchMiddle);
        pitchStrongButton = (RadioButton) this.findViewById(R.id.pitchStrong);

        rollWeakButton = (RadioButton) this.findViewById(R.id.rollWeak);
        rollMiddleButton = (RadioButton) this.findViewById(R.id.rollMiddle);
        rollStrongButton = (RadioButton) this.findViewById(R.id.rollStrong);

        yawWeakButton = (RadioButton) this.findViewById(R.id.YawWeak);
        yawMiddleButton = (RadioButton) this.findViewById(R.id.YawMiddle);
        yawStrongButton = (RadioButton) this.findViewById(R.id.YawStrong);

        instructionsLayout = (LinearLayout) this.findViewById(R.id.motor_instructions);

        pitchSeekBar.setOnSeekBarChangeListener(this);
        rollSeekBar.setOnSeekBarChangeListener(this);
        yawSeekBar.setOnSeekBarChangeListener(this);
        logoButton.setOnClickListener(this);
        helpIcon.setOnClickListener(this);

        // The add and sub buttons also go to onClick, whose switch has no case for their ids, so a
        // plain click does nothing there. Their work is done by the long-touch listeners set
        // below.
        pitchSubButton.setOnClickListener(this);
        rollSubButton.setOnClickListener(this);
        yawSubButton.setOnClickListener(this);
        pitchAddButton.setOnClickListener(this);
        rollAddButton.setOnClickListener(this);
        yawAddButton.setOnClickListener(this);

        RelativeLayout motorLayout = (RelativeLayout) this.findViewById(R.id.rLayout2_motor);
        // The motor panel is shown only on DGS devices; on other devices it is removed from the
        // layout.
        if (isDgsDevice) {
            motorLayout.setVisibility(View.VISIBLE);
        } else {
            motorLayout.setVisibility(View.GONE);
        }

        pitchSubButton.setOnLongTouchListener(new MotorTertiaryProgressDownListener(this), 150);
        pitchAddButton.setOnLongTouchListener(new MotorTertiaryProgressUpListener(this), 150);
        rollSubButton.setOnLongTouchListener(new MotorSecondaryProgressDownListener(this), 150);
        rollAddButton.setOnLongTouchListener(new MotorSecondaryProgressUpListener(this), 150);
        yawSubButton.setOnLongTouchListener(new MotorProgressDownListener(this), 150);
        yawAddButton.setOnLongTouchListener(new MotorProgressUpListener(this), 150);

        confirmDialog = new Dialog(this, R.style.calib_dialog);
        confirmDialog.setContentView(R.layout.activity_dialog);
        confirmDialog.setCanceledOnTouchOutside(false);
        Window window = confirmDialog.getWindow();
        Button captureButton = (Button) window.findViewById(R.id.btnDlgYes);
        Button cancelButton = (Button) window.findViewById(R.id.btnDlgNo);
        TextView mainText = (TextView) window.findViewById(R.id.dlgMainTxt);
        TextView minorText = (TextView) window.findViewById(R.id.dlgMinorTxt);

        // Registered before any read reply arrives, so a reply that checks a radio button goes
        // through these listeners.
        setupRadioListeners();

        loadingDialog = new LoadingDialog2(this, this.getResources().getString(R.string.loading));
        loadingDialog.show();

        // Polling must be on before the PollTask starts, or its loop exits at the first check. The
        // read request sent here is repeated by checkDataReady every second until all three axes
        // answer.
        pollingEnabled = true;
        System.out.println("SettingMotorActivity  onCreate");
        DeviceModel.sendPacket2(0, (byte) MSG_GET_MOTOR);
        // onResume always follows onCreate and starts a second PollTask. This one then holds the
        // older generation and stops at its next check.
        new Thread(new PollTask()).start();
    }

    /**
     * Background loop that posts a message to its own handler once a second. The handler runs
     * checkDataReady on the thread that built the task, which is the UI thread in onCreate or
     * onResume.
     */
    public final class PollTask implements Runnable {
        /**
         * Taken at construction. For example, the onCreate task gets 1 and the onResume task gets
         * 2, so the first fails the generation != pollGeneration test and exits.
         */
        private final int generation = ++pollGeneration;
        @Override
        public final void run() {
            while (true) {
                try {
                    System.out.println("theadFlag:" + pollingEnabled);
                    // The test comes before the sleep, so one more tick can still be posted after
                    // polling is switched off. checkDataReady then sends no read, because it also
                    // checks pollingEnabled.
                    if (!pollingEnabled || generation != pollGeneration) {
                        break;
                    }
                    TimeUnit.MILLISECONDS.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    System.out.println("handler");
                }
            }
        }

        /**
         * Bound to the looper of the thread that constructs PollTask, so checkDataReady and the
         * view changes it causes run there and not on the sleeping thread.
         */
        public final Handler handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                checkDataReady();
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Installs one listener per axis group. Each converts the bar's current value from the old
     * mode to the chosen one, moves the bar, records the new mode and sends a write. Calling this
     * again replaces the earlier listeners with equal ones.
     */
    public final void setupRadioListeners() {
        pitchModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                int pitchProgress = pitchSeekBar.getProgress();
                SettingMotorActivity activity = SettingMotorActivity.this;
                // The value stays as it is when the chosen mode is the one already in use (as when
                // a read from the gimbal checks its button), since no conversion branch runs then.
                int newPitchProgress = pitchProgress + VOL_MIN;
                // Example: pitch in mode 0 at progress 40 (value 60) and Middle chosen.
                // computeMotorValue(0, 1, 40) gives 30, the bar moves to progress 10, and command
                // 129 is sent with 30 and mode 1.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.pitchWeak:
                        if (pitchMode == 1) {
                            newPitchProgress = computeMotorValue(activity, 1, 0, pitchProgress);
                        } else if (pitchMode == 2) {
                            newPitchProgress = computeMotorValue(activity, 2, 0, pitchProgress);
                        }
                        // The weak case moves the bar, sends and returns inside its own case,
                        // using command code 131 and mode 0 instead of the shared send after the
                        // switch.
                        pitchSeekBar.setProgress(newPitchProgress - VOL_MIN);
                        pitchMode = MODE_NORMAL;
                        sendMotorCommand(131, newPitchProgress, 0);
                        return;
                    case R.id.pitchMiddle:
                        if (pitchMode == 0) {
                            newPitchProgress = computeMotorValue(activity, 0, 1, pitchProgress);
                        }
                        if (pitchMode == 2) {
                            newPitchProgress = computeMotorValue(activity, 2, 1, pitchProgress);
                        }
                        pitchMode = MODE_FULL;
                        break;
                    case R.id.pitchStrong:
                        if (pitchMode == 0) {
                            newPitchProgress = computeMotorValue(activity, 0, 2, pitchProgress);
                        }
                        if (pitchMode == 1) {
                            newPitchProgress = computeMotorValue(activity, 1, 2, pitchProgress);
                        }
                        pitchMode = MODE_SUPER;
                        break;
                    // When no button in the group is checked, the id is -1 and nothing is sent.
                    default:
                        return;
                }
                // Shared tail for Middle and Strong, sending command 129 with the mode just
                // stored.
                pitchSeekBar.setProgress(newPitchProgress - VOL_MIN);
                sendMotorCommand(129, newPitchProgress, pitchMode);
            }
        });
        rollModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                int rollProgress = rollSeekBar.getProgress();
                SettingMotorActivity activity = SettingMotorActivity.this;
                // Same scheme as pitch. Middle and Strong send command 130 with the new mode after
                // the switch, while Weak sends 131 with mode 0 inside its own case.
                int newRollProgress = rollProgress + VOL_MIN;
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rollMiddle:
                        if (rollMode == 0) {
                            newRollProgress = computeMotorValue(activity, 0, 1, rollProgress);
                        }
                        if (rollMode == 2) {
                            newRollProgress = computeMotorValue(activity, 2, 1, rollProgress);
                        }
                        rollMode = MODE_FULL;
                        break;
                    case R.id.rollStrong:
                        if (rollMode == 0) {
                            newRollProgress = computeMotorValue(activity, 0, 2, rollProgress);
                        }
                        if (rollMode == 1) {
                            newRollProgress = computeMotorValue(activity, 1, 2, rollProgress);
                        }
                        rollMode = MODE_SUPER;
                        break;
                    case R.id.rollWeak:
                        if (rollMode == 1) {
                            newRollProgress = computeMotorValue(activity, 1, 0, rollProgress);
                        } else if (rollMode == 2) {
                            newRollProgress = computeMotorValue(activity, 2, 0, rollProgress);
                        }
                        rollSeekBar.setProgress(newRollProgress - VOL_MIN);
                        rollMode = MODE_NORMAL;
                        sendMotorCommand(131, newRollProgress, 0);
                        return;
                    default:
                        return;
                }
                rollSeekBar.setProgress(newRollProgress - VOL_MIN);
                sendMotorCommand(130, newRollProgress, rollMode);
            }
        });
        yawModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                int yawProgress = yawSeekBar.getProgress();
                SettingMotorActivity activity = SettingMotorActivity.this;
                int newYawProgress = yawProgress + VOL_MIN;
                // Each yaw case moves the bar and sends command 131 with its own mode number, so
                // nothing follows the switch. Example: Strong from mode 0 at progress 80 gives
                // value 100/4 = 25, and the bar moves to progress 5.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.YawMiddle:
                        if (yawMode == 0) {
                            newYawProgress = computeMotorValue(activity, 0, 1, yawProgress);
                        }
                        if (yawMode == 2) {
                            newYawProgress = computeMotorValue(activity, 2, 1, yawProgress);
                        }
                        yawSeekBar.setProgress(newYawProgress - VOL_MIN);
                        yawMode = MODE_FULL;
                        sendMotorCommand(131, newYawProgress, 1);
                        break;
                    case R.id.YawStrong:
                        if (yawMode == 0) {
                            newYawProgress = computeMotorValue(activity, 0, 2, yawProgress);
                        }
                        if (yawMode == 1) {
                            newYawProgress = computeMotorValue(activity, 1, 2, yawProgress);
                        }
                        yawSeekBar.setProgress(newYawProgress - VOL_MIN);
                        yawMode = MODE_SUPER;
                        sendMotorCommand(131, newYawProgress, 2);
                        break;
                    case R.id.YawWeak:
                        if (yawMode == 1) {
                            newYawProgress = computeMotorValue(activity, 1, 0, yawProgress);
                        } else if (yawMode == 2) {
                            newYawProgress = computeMotorValue(activity, 2, 0, yawProgress);
                        }
                        yawSeekBar.setProgress(newYawProgress - VOL_MIN);
                        yawMode = MODE_NORMAL;
                        sendMotorCommand(131, newYawProgress, 0);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs on every poll tick. When all three axis flags are set, it resets them, marks
     * allDataRead, dismisses the loading dialog and reinstalls the radio listeners. While
     * allDataRead is false and polling is on, it sends another read request, so an unanswered read
     * is retried a second later.
     */
    public final void checkDataReady() {
        if (pitchDataRead && rollDataRead && yawDataRead) {
            pitchDataRead = false;
            rollDataRead = false;
            yawDataRead = false;
            allDataRead = true;
            System.out.println("read all the motor data");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                System.out.println(" set dlg dismiss ");
            }
            setupRadioListeners();
        }
        // This also runs straight after the block above, but allDataRead has just been set there,
        // so a completed read cycle triggers no further request.
        if (!allDataRead && pollingEnabled) {
            System.out.println("need to read  data");
            DeviceModel.sendPacket2(0, (byte) MSG_GET_MOTOR);
        }
    }

    // Converts a value when the coefficient mode changes; a stronger mode uses a smaller value.
    public static int computeMotorValue(SettingMotorActivity activity, int oldMotorMode, int newMotorMode, int oldValue) {
        // oldValue is seek bar progress, so it is first turned into a value. The result is a
        // value, which callers turn back into progress by subtracting VOL_MIN.
        int value = oldValue + VOL_MIN;
        // Moving to mode 0 multiplies by 2 from mode 1 and by 4 from mode 2, then clamps. Progress
        // 10 (value 30) from mode 1 gives 60, and progress 5 (value 25) from mode 2 gives 100.
        if (newMotorMode == 0) {
            if (oldMotorMode == 1) {
                return clampValue(value * 2);
            }
            if (oldMotorMode == 2) {
                return clampValue(value * 4);
            }
            if (oldMotorMode == 0) {
                return clampValue(value / 2);
            }
            // A pair not covered, such as an old mode outside 0..2, returns 0 without clamping.
            // The listeners only take a conversion branch when the old and new modes differ.
            return 0;
        }
        if (newMotorMode == 1) {
            if (oldMotorMode == 0) {
                return clampValue(value / 2);
            }
            if (oldMotorMode == 2) {
                return clampValue(value * 2);
            }
            if (oldMotorMode == 1) {
                return clampValue(value / 2);
            }
            return 0;
        }
        // Moving from mode 1 to mode 2 halves with integer division: value 30 gives 15, which
        // clampValue raises to 20. There is no 2-to-2 branch, so that pair returns 0.
        if (newMotorMode == 2) {
            if (oldMotorMode == 0) {
                return clampValue(value / 4);
            }
            if (oldMotorMode == 1) {
                return clampValue(value / 2);
            }
            return 0;
        }
        return 0;
    }

    /**
     * Sends the released pitch bar value with code -127 and the current pitch mode; only
     * onStopTrackingTouch calls it, once allDataRead is set.
     */
    public final void sendPitchCommand() {
        sendMotorCommand(-127, pitchSeekBar.getProgress() + VOL_MIN, pitchMode);
    }


    /**
     * Same as the pitch send but with code 130 and the roll mode.
     */
    public final void sendRollCommand() {
        sendMotorCommand(130, rollSeekBar.getProgress() + VOL_MIN, rollMode);
    }


    public final void sendYawCommand() {
        sendMotorCommand(131, yawSeekBar.getProgress() + VOL_MIN, yawMode);
    }

    /**
     * Every write passes through here. settingChanged is marked before sending, so the result
     * reports a change even if no reply comes back. The packet type byte is MSG_SET_MOTOR, and
     * commandMode, value and mode go through unchanged.
     */
    public static void sendMotorCommand(int commandMode, int value, int mode) {
        settingChanged = true;
        DeviceModel.sendPacket4(commandMode, (byte) MSG_SET_MOTOR, value, mode);
    }

    /**
     * Handles replies reposted by onEvent3MainThread. A read reply updates one axis chosen by arg1
     * and then continues to the write-code switch. A write reply goes only to that switch, and any
     * other type is dropped after its data is stored.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            System.out.println("msg.what = " + msg.what);
            // A message without AttitudeData leaves the previous attitudeData and axis values in
            // place for the code below.
            if (msg.obj instanceof AttitudeData) {
                attitudeData = (AttitudeData) msg.obj;
                pitchValue = attitudeData.axis1Value;
                rollValue = attitudeData.axis2Value;
                yawValue = attitudeData.axis3Value;
            }
            if (msg.what != MSG_SET_MOTOR) {
                if (msg.what != MSG_GET_MOTOR) {
                    return;
                }
                int cmdCode = attitudeData.arg1;
                switch (cmdCode) {
                    case 831: { // pitch parameters read
                        // Example: pitchValue 60 sets progress 40, and the seek bar listener then
                        // labels it 60.
                        pitchSeekBar.setProgress(pitchValue - VOL_MIN);
                        pitchStatusIcon.setBackgroundResource(R.drawable.state_ok);
                        // The button to check comes from the locally held pitchMode, not from the
                        // reply. If this changes which button is checked, the group listener runs
                        // and sends the shown value back to the gimbal.
                        if (pitchMode == MODE_NORMAL) {
                            pitchWeakButton.setChecked(true);
                        } else if (pitchMode == MODE_FULL) {
                            pitchMiddleButton.setChecked(true);
                        } else if (pitchMode == MODE_SUPER) {
                            pitchStrongButton.setChecked(true);
                        }
                        // Setting the flag lets checkDataReady end the read phase once the other
                        // two axes are in as well.
                        pitchDataRead = true;
                        break;
                    }
                    case 832: { // roll parameters read
                        rollSeekBar.setProgress(rollValue - VOL_MIN);
                        rollStatusIcon.setBackgroundResource(R.drawable.state_ok);
                        if (rollMode == MODE_NORMAL) {
                            rollWeakButton.setChecked(true);
                        } else if (rollMode == MODE_FULL) {
                            rollMiddleButton.setChecked(true);
                        } else if (rollMode == MODE_SUPER) {
                            rollStrongButton.setChecked(true);
                        }
                        rollDataRead = true;
                        break;
                    }
                    case 833: { // yaw parameters read
                        yawSeekBar.setProgress(yawValue - VOL_MIN);
                        yawStatusIcon.setBackgroundResource(R.drawable.state_ok);
                        if (yawMode == MODE_NORMAL) {
                            yawWeakButton.setChecked(true);
                        } else if (yawMode == MODE_FULL) {
                            yawMiddleButton.setChecked(true);
                        } else if (yawMode == MODE_SUPER) {
                            yawStrongButton.setChecked(true);
                        }
                        yawDataRead = true;
                        break;
                    }
                    default:
                        break;
                }
            }
            // Runs for read and write replies alike; the read codes 831 to 833 match none of these
            // cases.
            switch (attitudeData.arg1) {
                case 811: // pitch parameters written
                    settingChanged = true;
                    // Moves the icon from the wait state set in onStopTrackingTouch to success.
                    pitchStatusIcon.setBackgroundResource(R.drawable.state_succse);
                    break;
                case 812: // roll parameters written
                    settingChanged = true;
                    rollStatusIcon.setBackgroundResource(R.drawable.state_succse);
                    break;
                case 813: // yaw parameters written
                    settingChanged = true;
                    yawStatusIcon.setBackgroundResource(R.drawable.state_succse);
                    break;
                default:
                    break;
            }
        }
    };

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(AttitudeData attitudeData) {
        // The event travels with its message, and the handler takes its fields when it runs.
        // The reply type becomes msg.what, which messageHandler uses to tell set replies from read
        // replies.
        messageHandler.sendMessage(messageHandler.obtainMessage(attitudeData.command, attitudeData));
    }

    /**
     * Writes the number followed by the degree_for_s_str string. Callers pass value units, that is
     * progress + VOL_MIN.
     */
    public final void showDegree(TextView textView, int value) {
        int degrees = value;
        StringBuilder degreeText = new StringBuilder().append(degrees);
        Resources resources = getResources();
        String degreeSuffix = resources.getString(R.string.degree_for_s_str);
        textView.setText(degreeText.append(degreeSuffix).toString());
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // When ToastThrottle.isDuplicate returns true for this bar's id with 100L, the label is
        // left unchanged. onStopTrackingTouch redraws it from the final progress, so the released
        // value still shows.
        if (ToastThrottle.isDuplicate(seekBar.getId(), 100L)) {
            return;
        }
        switch (seekBar.getId()) {
            case R.id.sbarTosionPitch: {
                showDegree(pitchValueText, progress + VOL_MIN);
            }
            break;
            case R.id.sbarTosionRoll: {
                showDegree(rollValueText, progress + VOL_MIN);
            }
            break;
            case R.id.sbarTosionYaw: {
                showDegree(yawValueText, progress + VOL_MIN);
            }
            break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar arg0) {

    }

    /**
     * On release the axis icon goes to wait and the label is redrawn. A write is sent only after
     * all three axes have been read, so a drag before that changes only the screen.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.sbarTosionPitch: {
                pitchStatusIcon.setBackgroundResource(R.drawable.state_wait);
                showDegree(pitchValueText, seekBar.getProgress() + VOL_MIN);
                if (allDataRead) {
                    sendPitchCommand();
                }
            }
            break;
            case R.id.sbarTosionRoll: {
                rollStatusIcon.setBackgroundResource(R.drawable.state_wait);
                showDegree(rollValueText, seekBar.getProgress() + VOL_MIN);
                if (allDataRead) {
                    sendRollCommand();
                }
            }
            break;
            case R.id.sbarTosionYaw: {
                yawStatusIcon.setBackgroundResource(R.drawable.state_wait);
                showDegree(yawValueText, seekBar.getProgress() + VOL_MIN);
                if (allDataRead) {
                    sendYawCommand();
                }
            }
            break;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        SysApplication.getInstance();
        super.onNewIntent(intent);
    }

    /**
     * Stops polling and returns RESULT_OK with "change" set to settingChanged. Unlike the logo
     * exit it leaves allDataRead alone, though onPause clears it during finishing.
     */
    @Override
    public final void onBackPressed() {
        pollingEnabled = false;
        Intent settingIntent = new Intent();
        settingIntent.putExtra("change", settingChanged);
        System.out.println("isSettingChance " + settingChanged);
        this.setResult(RESULT_OK, settingIntent);
        finish();
        super.onBackPressed();
    }

    /**
     * The logo exits the same way as back but also clears allDataRead. The help icon flips
     * helpVisible, showing the instructions when it becomes false and hiding them when it becomes
     * true. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLogo:
                pollingEnabled = false;
                allDataRead = false;
                Intent exitIntent = new Intent();
                exitIntent.putExtra("change", settingChanged);
                System.out.println("isSettingChance " + settingChanged);
                this.setResult(RESULT_OK, exitIntent);
                finish();
                return;
            default:
                return;
            case R.id.motor_help:
                if (helpVisible) {
                    helpVisible = false;
                    instructionsLayout.setVisibility(View.VISIBLE);
                    return;
                }
                helpVisible = true;
                instructionsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turning polling off ends the running PollTask at its next check. Clearing allDataRead makes
     * the next resume read all three axes again before any write is allowed.
     */
    @Override
    public final void onPause() {
        super.onPause();
        pollingEnabled = false;
        allDataRead = false;
    }

    /**
     * Resets every read flag so checkDataReady again waits for three replies, then starts a
     * PollTask whose newer generation retires any earlier one. No read is sent here directly; the
     * first tick, a second later, sends it.
     */
    @Override
    public final void onResume() {
        allDataRead = false;
        pitchDataRead = false;
        rollDataRead = false;
        yawDataRead = false;
        pollingEnabled = true;
        new Thread(new PollTask()).start();
        super.onResume();
    }

    /**
     * Limits a value to VOL_MIN..VOL_MAX: 15 gives 20, 120 gives 100, and 60 stays 60.
     */
    public static int clampValue(int value) {
        return value > VOL_MAX ? VOL_MAX : value < VOL_MIN ? VOL_MIN : value;
    }
}
