/*
 * Runs a device settings screen for pitch, roll and yaw: it pulls follow, rocker, dead-zone, trim,
 * direction and charging values from the device, shows them on seek bars and toggle images, and
 * sends each user edit back through sendCommand or DeviceModel. Device replies arrive as
 * AttitudeData events, are queued to statusHandler, copied into the static value fields and turned
 * into bar positions, state icons and received flags. Meanwhile a StatusPoller thread posts a tick
 * each second to its messageHandler, which re-requests settings and then trim data until both have
 * arrived and only then sets trimReady, the gate for sending edits. Reply flags decide whether
 * confirmExit leaves at once or asks to save.
 */
package com.velronor.miniGimbal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.velronor.VelronorBaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AttitudeData;
import app.media.Args;
import app.media.BleUuids;
import app.media.CommonHelpers;
import app.media.ConfirmClickListener;
import app.media.DeviceModel;
import app.media.DialogDismissClickListener;
import app.media.DismissClickListener;
import app.media.EventBusSubscribe;
import app.media.LoadingDialog2;
import app.media.LogoClickListener;
import app.media.PermissionRequestPool;
import app.media.SaveModeClickListener;
import app.media.SettingsSync;
import app.media.ToastThrottle;

/**
 * Acts as its own seek-bar and click listener; every bar and button funnels into
 * onProgressChanged, onStopTrackingTouch and onClick, which tell controls apart by view id.
 */
public class SettingActivity extends VelronorBaseActivity implements BleUuids, SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {
    /**
     * Raw values as the device reports them, copied in statusHandler. Follow and rocker values sit
     * 10 above their bar progress, trim values 40 below it, and dead-zone values equal the
     * progress. Being static, they outlive this activity instance.
     */
    public static int deadYawValue;
    public static int followRollValue;
    public static int followPitchValue;
    public static int rockerPitchValue;
    public static int deadPitchValue;
    public static int rockerRollValue;
    public static int deadRollValue;
    public static int followYawValue;
    public static int rockerYawValue;
    /**
     * Rocker direction code: 21 both off, 22 pitch only, 37 yaw only, 38 both on, the same mapping
     * sendDirection builds from the toggles; any other value leaves the toggles untouched.
     */
    public static int directionState;
    public static int trimPitchValue;
    public static int trimRollValue;
    /**
     * Set when the device acknowledges a change in cases -128, -126, 48 or 69, and when charging
     * is switched off; confirmExit treats it as an unsaved change unless exitPending is also set.
     */
    public static boolean rockerSent = false;
    /**
     * Set by RestoreConfirmListener; while true, confirmExit always shows a dialog instead of
     * leaving.
     */
    public static boolean restoreRequested = false;
    /**
     * Set by the 851, 852 and 853 replies to request -123; once all three are true, messageHandler
     * clears them and marks allSettingsLoaded.
     */
    public static boolean followPitchReceived = false;
    public static boolean rockerReceived = false;
    public static boolean deadReceived = false;
    /**
     * True once settings and trim data have both arrived; onStopTrackingTouch sends nothing while
     * it is false, and onResume starts a poller only while it is false. A 76 reply clears it
     * again.
     */
    public static boolean trimReady = false;
    /**
     * Set by any -110 reply; like rockerSent it makes confirmExit prompt, and onPause folds it
     * into changesPending.
     */
    public static boolean trimReplyReceived = false;
    /**
     * Set by a -111 reply; until then messageHandler keeps requesting trim data once the settings
     * are in.
     */
    public static boolean trimDataReceived = false;
    /**
     * Set by a -15 reply; messageHandler then pauses 1000 ms and finishes, and confirmExit treats
     * rockerSent as settled.
     */
    public static boolean exitPending = false;
    /**
     * Keeps the StatusPoller loop alive; cleared when loading completes, on pause and in
     * exitActivity.
     */
    public static boolean settingsLoading = false;
    /**
     * Decides whether the charging row is shown; set in onCreate from the product code.
     */
    public static boolean chargingSupported = false;
    /**
     * State of the two rocker direction toggles, always sent together through sendDirection after
     * a tap.
     */
    public static boolean rockerPitchOn = false;
    public static boolean rockerYawOn = false;
    /**
     * Mirrors the charging toggle; turning it on goes through chargingDialog, turning it off sends
     * at once.
     */
    public static boolean chargingOn = false;

    /**
     * The instance most recently created, assigned in onCreate; also the context for the
     * SharedPreferences lookup there.
     */
    public static SettingActivity activeInstance;

    /**
     * Plus buttons, one per bar; each also gets a long-touch handler in onCreate.
     */
    public static MyAddSubBtn followPitchTick;
    public static MyAddSubBtn followRollTick;
    public static MyAddSubBtn followYawTick;
    public static MyAddSubBtn rockerPitchTick;
    public static MyAddSubBtn rockerRollTick;
    public static MyAddSubBtn rockerYawTick;
    public static MyAddSubBtn deadPitchTick;
    public static MyAddSubBtn deadRollTick;
    public static MyAddSubBtn deadYawTick;
    public static MyAddSubBtn trimPitchTick;
    public static MyAddSubBtn trimRollTick;

    /**
     * Minus buttons, paired one to one with the plus buttons above.
     */
    public static MyAddSubBtn followPitchMinus;
    public static MyAddSubBtn followRollMinus;
    public static MyAddSubBtn followYawMinus;
    public static MyAddSubBtn rockerPitchMinus;
    public static MyAddSubBtn rockerRollMinus;
    public static MyAddSubBtn rockerYawMinus;
    public static MyAddSubBtn deadPitchMinus;
    public static MyAddSubBtn deadRollMinus;
    public static MyAddSubBtn deadYawMinus;
    public static MyAddSubBtn trimPitchMinus;
    public static MyAddSubBtn trimRollMinus;

    public static ImageView rockerPitchButton;
    public static ImageView rockerYawButton;
    public static ImageView chargingButton;

    /**
     * Bars hold offset values: follow and rocker bars store value minus 10, dead-zone bars the
     * value itself, trim bars value plus 40. For example a follow value of 35 and a trim value of
     * -15 both sit at progress 25.
     */
    public static SeekBar followPitchSeek;
    public static SeekBar followRollSeek;
    public static SeekBar followYawSeek;
    public static SeekBar rockerPitchSeek;
    public static SeekBar rockerRollSeek;
    public static SeekBar rockerYawSeek;
    public static SeekBar deadPitchSeek;
    public static SeekBar deadRollSeek;
    public static SeekBar deadYawSeek;
    public static SeekBar trimPitchSeek;
    public static SeekBar trimRollSeek;

    /**
     * Labels refreshed by onProgressChanged; the trim labels are also set directly in
     * applyStoredSettings and on a 911 reply.
     */
    public static TextView followPitchText;
    public static TextView followRollText;
    public static TextView followYawText;
    public static TextView rockerPitchText;
    public static TextView rockerRollText;
    public static TextView rockerYawText;
    public static TextView deadPitchText;
    public static TextView deadRollText;
    public static TextView deadYawText;
    public static TextView trimPitchText;
    public static TextView trimRollText;

    /**
     * Per-setting state icons: state_ok after a read reply, state_wait after an edit, state_succse
     * after the device acknowledges it.
     */
    public static ImageView followPitchImage;
    public static ImageView followRollImage;
    public static ImageView followYawImage;
    public static ImageView rockerPitchImage;
    public static ImageView rockerRollImage;
    public static ImageView rockerYawImage;
    public static ImageView deadPitchImage;
    public static ImageView deadRollImage;
    public static ImageView deadYawImage;
    public static ImageView trimPitchImage;
    public static ImageView trimRollImage;

    public boolean settingChanged = false; // true if any change was made
    // shows the scene dialog on exit
    public boolean calibrationRequested = false;

    public SettingsSync settingStore;              // the saved setting data
    /**
     * Set by messageHandler once all three setting replies are in; cleared by the 76 reply so the
     * load runs again.
     */
    public boolean allSettingsLoaded;
    public AttitudeData currentMessage; // the current message
    /**
     * startPoller creates a thread only when this is null or dead, so one instance never runs two
     * pollers at once.
     */
    private Thread pollerThread;
    /**
     * Carries the unsaved-change state across pause and resume, because onPause clears rockerSent
     * and the other reply flags; onResume copies it back into rockerSent.
     */
    private boolean changesPending;

    /**
     * Shown from onCreate until messageHandler sees both settings and trim data.
     */
    public static LoadingDialog2 loadingDialog;
    /**
     * One dialog reused for the restore prompt in onBtnClick and the save/exit prompt in
     * confirmExit; each caller rewrites its texts and button listeners, so the last caller decides
     * what the buttons do.
     */
    public static Dialog settingDialog;
    /**
     * Shown when the charging toggle is tapped while off; its texts and buttons are set once in
     * onCreate.
     */
    public static Dialog chargingDialog;
    /**
     * Name-entry dialog shown by confirmExit when calibrationRequested is set; its save button
     * goes to SaveModeClickListener.
     */
    public static Dialog sceneDialog;
    public Button settingYesButton;
    public Button settingNoButton;
    public Button chargingYesButton;
    public Button chargingNoButton;

    public TextView settingMainText;
    public TextView settingMinorText;

    public TextView chargingMainText;
    public TextView chargingMinorText;

    public EditText sceneEditor; // the name edit box

    /**
     * Each wraps one message dialog and is shown with showDelayed when the matching 69 reply
     * arrives.
     */
    public static PermissionRequestPool pitchForwardCalib;
    public static PermissionRequestPool pitchReverseCalib;
    public static PermissionRequestPool rollForwardCalib;
    public static PermissionRequestPool rollReverseCalib;
    public static PermissionRequestPool yawForwardCalib;
    public static PermissionRequestPool yawReverseCalib;
    public static PermissionRequestPool joystickCalib;

    /**
     * Device charging state: 1 on, 0 off; the initial -1 matches neither branch, so the toggle
     * keeps its layout image until a reply sets it.
     */
    public static int chargingState = -1;
    /**
     * Row that opens SettingMotorActivity from onClick.
     */
    public static TableRow monitorRow;

    /**
     * Leaves the screen with RESULT_OK. The loading and reply flags are static and would carry
     * into the next instance, so they are cleared first; sendExit true also sends byte -15, the
     * code whose reply sets exitPending.
     */
    public final void exitActivity(boolean sendExit) {
        settingsLoading = false;
        rockerSent = false;
        exitPending = false;
        followPitchReceived = false;
        rockerReceived = false;
        deadReceived = false;
        trimReady = false;
        if (sendExit) {
            DeviceModel.sendPacket2(0, (byte) -15);//send exit setting mode
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Called from onCreate, onResume and the 76 reply; a second call while the first poller is
     * alive does nothing.
     */
    private void startPoller() {
        if (pollerThread == null || !pollerThread.isAlive()) {
            pollerThread = new Thread(new StatusPoller());
            pollerThread.start();
        }
    }

    /**
     * Leaves silently only when nothing is pending: no settingChanged, no restoreRequested, no
     * trimReplyReceived, and either exitPending or no rockerSent. Example: a follow change
     * acknowledged by the device sets rockerSent, so the next back press shows a dialog.
     */
    public final void confirmExit() {
        if (!settingChanged && (exitPending || !rockerSent) && !restoreRequested && !trimReplyReceived) {
            exitActivity(false);
        } else {
            Dialog dialog;
            // A scene request from SettingMotorActivity wins; the scene dialog keeps the buttons
            // set in onCreate.
            if(calibrationRequested){
                dialog = sceneDialog;
            }else {
                // Otherwise settingDialog is rewritten as a save/exit prompt, replacing any
                // restore listeners left by onBtnClick.
                settingMainText.setText(R.string.setting_no_save_exit);
                settingMinorText.setText(R.string.setting_no_save_exit_txt);
                settingYesButton.setText(R.string.save);
                settingNoButton.setText(R.string.exit);
                // Exit leaves without sending; Save below leaves through exitActivity(true), which
                // also sends byte -15.
                settingNoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        settingDialog.dismiss();
                        exitActivity(false);
                    }
                });
                settingYesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        settingDialog.dismiss();
                        exitActivity(true);
                    }
                });
                dialog = settingDialog;
            }
            dialog.show();
        }
    }

    /**
     * Pushes the current static values onto the bars, then re-sends each one so the device matches
     * them. Sends read back from the bars, so SeekBar clamping applies: a follow value of 5 gives
     * progress -5, clamped to 0, and 10 is sent.
     */
    public final void applyStoredSettings() {
        followPitchSeek.setProgress(followPitchValue - 10);
        rockerPitchSeek.setProgress(rockerPitchValue - 10);
        deadPitchSeek.setProgress(deadPitchValue);
        followRollSeek.setProgress(followRollValue - 10);
        rockerRollSeek.setProgress(rockerRollValue - 10);
        deadRollSeek.setProgress(deadRollValue);
        followYawSeek.setProgress(followYawValue - 10);
        rockerYawSeek.setProgress(rockerYawValue - 10);
        deadYawSeek.setProgress(deadYawValue);
        sendFollowPitch();
        sendFollowRoll();
        sendFollowYaw();
        sendRockerPitch();
        sendRockerRoll();
        sendRockerYaw();
        // Dead-zone values go out unshifted, straight from the bar progress, with type -126.
        sendCommand(1, (byte) -126, deadPitchSeek.getProgress());
        sendCommand(2, (byte) -126, deadRollSeek.getProgress());
        sendCommand(3, (byte) -126, deadYawSeek.getProgress());

        // Codes 21, 22, 37 and 38 are sent back unchanged with byte 69 and mirrored on the
        // toggles; any other code sends nothing and leaves the toggles.
        if (directionState == 21) {
            rockerPitchOn = false;
            DeviceModel.sendPacket3(Byte.MIN_VALUE, (byte) 69, 21);
            rockerPitchButton.setImageResource(R.drawable.btn_off);
            rockerYawOn = false;
            rockerYawButton.setImageResource(R.drawable.btn_off);
        } else if (directionState == 22) {
            rockerPitchOn = true;
            DeviceModel.sendPacket3(Byte.MIN_VALUE, (byte) 69, 22);
            rockerPitchButton.setImageResource(R.drawable.btn_on);
            rockerYawOn = false;
            rockerYawButton.setImageResource(R.drawable.btn_off);
        } else if (directionState == 37) {
            rockerPitchOn = false;
            DeviceModel.sendPacket3(Byte.MIN_VALUE, (byte) 69, 37);
            rockerPitchButton.setImageResource(R.drawable.btn_off);
            rockerYawOn = true;
            rockerYawButton.setImageResource(R.drawable.btn_on);
        } else if (directionState == 38) {
            rockerPitchOn = true;
            DeviceModel.sendPacket3(Byte.MIN_VALUE, (byte) 69, 38);
            rockerPitchButton.setImageResource(R.drawable.btn_on);
            rockerYawOn = true;
            rockerYawButton.setImageResource(R.drawable.btn_on);
        }

        // Charging is only displayed here, not sent; -1 or any other value leaves the button as it
        // is.
        if (chargingState == 1) {
            chargingButton.setImageResource(R.drawable.btn_on);
            chargingOn = true;
        } else if (chargingState == 0) {
            chargingButton.setImageResource(R.drawable.btn_off);
            chargingOn = false;
        }
        // Trim bars store value + 40; labels are set from the raw values, so -15 shows -1.5 plus
        // the degree unit.
        trimPitchSeek.setProgress(trimPitchValue + 40);
        trimRollSeek.setProgress(trimRollValue + 40);
        setDegreeText(trimPitchText, trimPitchValue);
        setDegreeText(trimRollText, trimRollValue);
        sendTrimPitch();
        sendTrimRoll();
    }

    /**
     * Click handler for btnSetting: turns settingDialog into the restore prompt, with
     * RestoreConfirmListener on yes and DismissListener on no.
     */
    public void onBtnClick(View view) {
        if (view.getId() == R.id.btnSetting) {
            settingDialog.show();
            settingMainText.setText(R.string.restore_main);
            settingMinorText.setText(R.string.restore_txt);
            settingYesButton.setText(R.string.restore);
            settingNoButton.setText(R.string.cancel);
            settingNoButton.setOnClickListener(new DismissListener());
            settingYesButton.setOnClickListener(new RestoreConfirmListener());
        }
    }

    /**
     * Binds views into static fields so the listener classes and statusHandler can reach them,
     * wires listeners, builds the dialogs, then starts loading.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SysApplication.getInstance().getClass();
        setContentView(R.layout.activity_gimbal_setting_velronor);
        activeInstance = this;

        // The charging row is made visible only when getProductCode() compares equal to one of
        // these codes; otherwise it keeps the layout's visibility.
        if (DeviceModel.getProductCode() == "XG1" || DeviceModel.getProductCode() == "PRO3" || DeviceModel.getProductCode() == "PRO4") {
            chargingSupported = true;
        }

        Button btn_back = findViewById(R.id.btnSetting);
        followPitchImage = findViewById(R.id.imgFollowPitch);
        followRollImage = findViewById(R.id.imgFollowRoll);
        followYawImage = findViewById(R.id.imgFollowYaw);
        rockerPitchImage = findViewById(R.id.imgRockerPitch);
        rockerRollImage = findViewById(R.id.imgRockerRoll);
        rockerYawImage = findViewById(R.id.imgRockerYaw);
        deadPitchImage = findViewById(R.id.imgDeadPitch);
        deadRollImage = findViewById(R.id.imgDeadRoll);
        deadYawImage = findViewById(R.id.imgDeadYaw);
        trimPitchImage = findViewById(R.id.imgTrimPitch);
        trimRollImage = findViewById(R.id.imgTrimRoll);
        rockerPitchButton = findViewById(R.id.btnRockerpitch);
        rockerYawButton = findViewById(R.id.btnRockerYaw);
        chargingButton = findViewById(R.id.btn_charging_function);
        TableRow tableRow = findViewById(R.id.tr_charging);
        if (chargingSupported) {
            tableRow.setVisibility(View.VISIBLE);
        }
        monitorRow = findViewById(R.id.tr_monitor);
        followPitchText = findViewById(R.id.txtFollowPitch);
        followRollText = findViewById(R.id.txtFollowRoll);
        followYawText = findViewById(R.id.txtFollowYaw);
        rockerPitchText = findViewById(R.id.txtRockerPitch);
        rockerRollText = findViewById(R.id.txtRockerRoll);
        rockerYawText = findViewById(R.id.txtRockerYaw);
        deadPitchText = findViewById(R.id.txtDeadPitch);
        deadRollText = findViewById(R.id.txtDeadRoll);
        deadYawText = findViewById(R.id.txtDeadYaw);
        trimPitchText = findViewById(R.id.txtTrimPitch);
        trimRollText = findViewById(R.id.txtTrimRoll);
        followPitchSeek = findViewById(R.id.sbarFollowPitch);
        followRollSeek = findViewById(R.id.sbarFollowRoll);
        followYawSeek = findViewById(R.id.sbarFollowYaw);
        // On PRO4 the follow-yaw bar goes to 190, so with the +10 offset its value can reach 200.
        if (DeviceModel.getProductCode() == "PRO4") {
            followYawSeek.setMax(190);
        }
        rockerPitchSeek = findViewById(R.id.sbarRockerPitch);
        rockerRollSeek = findViewById(R.id.sbarRockerRoll);
        rockerYawSeek = findViewById(R.id.sbarRockerYaw);
        deadPitchSeek = findViewById(R.id.sbarDeadPitch);
        deadRollSeek = findViewById(R.id.sbarDeadRoll);
        deadYawSeek = findViewById(R.id.sbarDeadYaw);
        trimPitchSeek = findViewById(R.id.sbarTrimPitch);
        trimRollSeek = findViewById(R.id.sbarTrimRoll);
        followPitchTick = findViewById(R.id.imgFollowPitchAdd);
        followRollTick = findViewById(R.id.imgFollowRollAdd);
        followYawTick = findViewById(R.id.imgFollowYawAdd);
        rockerPitchTick = findViewById(R.id.imgRockerPitchAdd);
        rockerRollTick = findViewById(R.id.imgRockerRollAdd);
        rockerYawTick = findViewById(R.id.imgRockerYawAdd);
        deadPitchTick = findViewById(R.id.imgDeadPitchAdd);
        deadRollTick = findViewById(R.id.imgDeadRollAdd);
        deadYawTick = findViewById(R.id.imgDeadYawAdd);
        trimPitchTick = findViewById(R.id.imgTrimPitchAdd);
        trimRollTick = findViewById(R.id.imgTrimRollAdd);
        followPitchMinus = findViewById(R.id.imgFollowPitchSub);
        followRollMinus = findViewById(R.id.imgFollowRollSub);
        followYawMinus = findViewById(R.id.imgFollowYawSub);
        rockerPitchMinus = findViewById(R.id.imgRockerPitchSub);
        rockerRollMinus = findViewById(R.id.imgRockerRollSub);
        rockerYawMinus = findViewById(R.id.imgRockerYawSub);
        deadPitchMinus = findViewById(R.id.imgDeadPitchSub);
        deadRollMinus = findViewById(R.id.imgDeadRollSub);
        deadYawMinus = findViewById(R.id.imgDeadYawSub);
        trimPitchMinus = findViewById(R.id.imgTrimPitchSub);
        trimRollMinus = findViewById(R.id.imgTrimRollSub);

        // The activity itself handles every bar and button, telling them apart by id.
        followPitchSeek.setOnSeekBarChangeListener(this);
        followRollSeek.setOnSeekBarChangeListener(this);
        followYawSeek.setOnSeekBarChangeListener(this);
        rockerPitchSeek.setOnSeekBarChangeListener(this);
        rockerRollSeek.setOnSeekBarChangeListener(this);
        rockerYawSeek.setOnSeekBarChangeListener(this);
        deadPitchSeek.setOnSeekBarChangeListener(this);
        deadRollSeek.setOnSeekBarChangeListener(this);
        deadYawSeek.setOnSeekBarChangeListener(this);
        trimPitchSeek.setOnSeekBarChangeListener(this);
        trimRollSeek.setOnSeekBarChangeListener(this);
        followPitchMinus.setOnClickListener(this);// 跟随PITCH-
        followRollMinus.setOnClickListener(this);// 跟随ROLL-
        followYawMinus.setOnClickListener(this);// 跟随YAW-
        followPitchTick.setOnClickListener(this);// 跟随PITCH+
        followRollTick.setOnClickListener(this);// 跟随ROLL+
        followYawTick.setOnClickListener(this);// 跟随YAW+
        rockerPitchMinus.setOnClickListener(this);//摇杆PITCH-
        rockerRollMinus.setOnClickListener(this);//摇杆ROLL-
        rockerYawMinus.setOnClickListener(this);//摇杆YAW-
        rockerPitchTick.setOnClickListener(this);//摇杆PITCH+
        rockerRollTick.setOnClickListener(this);//摇杆ROLL+
        rockerYawTick.setOnClickListener(this);//摇杆YAW+
        deadPitchMinus.setOnClickListener(this);//死区PITCH-
        deadRollMinus.setOnClickListener(this);//死区ROLL-
        deadYawMinus.setOnClickListener(this);//死区YAW-
        deadPitchTick.setOnClickListener(this);//死区PITCH+
        deadRollTick.setOnClickListener(this);//死区ROLL+
        deadYawTick.setOnClickListener(this);//死区YAW+
        trimPitchMinus.setOnClickListener(this);//校准PITCH-
        trimRollMinus.setOnClickListener(this);//校准roll-
        trimPitchTick.setOnClickListener(this);//校准PITCH+
        trimRollTick.setOnClickListener(this);//校准roll+
        rockerPitchButton.setOnClickListener(this);
        rockerYawButton.setOnClickListener(this);
        chargingButton.setOnClickListener(this);
        monitorRow.setOnClickListener(this);

        // dialogs confirming the device's calibration replies
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The same builder is reused: each setMessage then create pair makes a new dialog with the
        // message set at that moment, so each pool gets its own text.
        AlertDialog build = builder.setMessage(R.string.pitch_forward_ok).create();
        pitchForwardCalib = new PermissionRequestPool(build);
        AlertDialog build2 = builder.setMessage(R.string.pitch_reverse_ok).create();
        pitchReverseCalib = new PermissionRequestPool(build2);
        AlertDialog build3 = builder.setMessage(R.string.roll_forward_ok).create();
        rollForwardCalib = new PermissionRequestPool(build3);
        AlertDialog build4 = builder.setMessage(R.string.roll_reverse_ok).create();
        rollReverseCalib = new PermissionRequestPool(build4);
        AlertDialog build5 = builder.setMessage(R.string.yaw_forward_ok).create();
        yawForwardCalib = new PermissionRequestPool(build5);
        AlertDialog build6 = builder.setMessage(R.string.yaw_reverse_ok).create();
        yawReverseCalib = new PermissionRequestPool(build6);
        AlertDialog build7 = builder.setMessage(R.string.joystick_direction_ok).create();
        joystickCalib = new PermissionRequestPool(build7);
        builder.setMessage(R.string.save_success).create();
        Executors.newSingleThreadScheduledExecutor();
        builder.setMessage(R.string.restore_ok).create();
        Executors.newSingleThreadScheduledExecutor();
        builder.setMessage(R.string.charging_change_ok).create();
        Executors.newSingleThreadScheduledExecutor();

        findViewById(R.id.imgLogo).setOnClickListener(new LogoClickListener(this));

        // Each plus and minus button gets its own long-touch handler holding this activity, all
        // registered with the same 150 argument.
        followPitchMinus.setOnLongTouchListener(new ProgressDownAndRefresh3Listener(this), 150);
        followPitchTick.setOnLongTouchListener(new SecondBarIncrease(this), 150);
        followRollMinus.setOnLongTouchListener(new ThirdBarDecrease(this), 150);
        followRollTick.setOnLongTouchListener(new ThirdBarIncrease(this), 150);
        followYawMinus.setOnLongTouchListener(new FirstBarDecrease(this), 150);
        followYawTick.setOnLongTouchListener(new FirstBarIncrease(this), 150);
        rockerPitchMinus.setOnLongTouchListener(new FourthBarDecrease(this), 150);
        rockerPitchTick.setOnLongTouchListener(new FourthBarIncrease(this), 150);
        rockerRollMinus.setOnLongTouchListener(new FifthBarDecrease(this), 150);
        rockerRollTick.setOnLongTouchListener(new FifthBarIncrease(this), 150);
        rockerYawMinus.setOnLongTouchListener(new SixthBarDecrease(this), 150);
        rockerYawTick.setOnLongTouchListener(new SixthBarIncrease(this), 150);

        deadPitchMinus.setOnLongTouchListener(new SeventhBarDecrease(this), 150);
        deadPitchTick.setOnLongTouchListener(new SeventhBarIncrease(this), 150);
        deadRollMinus.setOnLongTouchListener(new EighthBarDecrease(this), 150);
        deadRollTick.setOnLongTouchListener(new ProgressUpSendListener(this), 150);
        deadYawMinus.setOnLongTouchListener(new ProgressDownSend3Listener(this), 150);
        deadYawTick.setOnLongTouchListener(new ProgressUpSend3Listener(this), 150);

        trimPitchMinus.setOnLongTouchListener(new ProgressDownAndRefreshListener(this), 150);
        trimPitchTick.setOnLongTouchListener(new ProgressUpAndRefreshListener(this), 150);
        trimRollMinus.setOnLongTouchListener(new ProgressDownAndRefresh2Listener(this), 150);
        trimRollTick.setOnLongTouchListener(new ProgressUpAndRefresh2Listener(this), 150);

        // settingDialog is not closed by outside touches, so a button decides how it ends.
        settingDialog = new Dialog(this, R.style.calib_dialog);
        settingDialog.setContentView(R.layout.activity_dialog);
        settingDialog.setCanceledOnTouchOutside(false);
        Window window = settingDialog.getWindow();
        settingYesButton = window.findViewById(R.id.btnDlgYes);
        settingNoButton = window.findViewById(R.id.btnDlgNo);
        settingMainText = window.findViewById(R.id.dlgMainTxt);
        settingMinorText = window.findViewById(R.id.dlgMinorTxt);

        String loadingText = getResources().getString(R.string.loading);
        loadingDialog = new LoadingDialog2(this, loadingText);

        // chargingDialog's texts and listeners are fixed here once, unlike settingDialog.
        chargingDialog = new Dialog(this, R.style.calib_dialog);
        chargingDialog.setContentView(R.layout.activity_dialog);
        Window window2 = chargingDialog.getWindow();
        chargingYesButton = window2.findViewById(R.id.btnDlgYes);
        chargingNoButton = window2.findViewById(R.id.btnDlgNo);
        chargingMainText = window2.findViewById(R.id.dlgMainTxt);
        chargingMinorText = window2.findViewById(R.id.dlgMinorTxt);
        chargingYesButton.setText(R.string.sure);
        chargingNoButton.setText(R.string.cancel);
        chargingMainText.setText(R.string.charging_main);
        chargingMinorText.setText(R.string.charging_reminder);
        chargingYesButton.setOnClickListener(new ConfirmClickListener());
        chargingNoButton.setOnClickListener(new DialogDismissClickListener());

        // sceneDialog also ignores outside touches; its cancel and save buttons carry their own
        // listeners.
        sceneDialog = new Dialog(this, R.style.calib_dialog);
        sceneDialog.setContentView(R.layout.dialog_scene);
        sceneDialog.setCanceledOnTouchOutside(false);
        Window window3 = sceneDialog.getWindow();
        sceneEditor = window3.findViewById(R.id.scene_editor);
        ((Button) window3.findViewById(R.id.btnCancel)).setOnClickListener(new DismissClickListener());
        ((Button) window3.findViewById(R.id.btnSave)).setOnClickListener(new SaveModeClickListener(this));

        // Loading starts only after every view and dialog exists, because replies and poller ticks
        // touch them.
        loadingDialog.show();
        settingsLoading = true;
        System.out.println("onCreate");
        DeviceModel.sendPacket2(0, (byte) -123);// request the current settings
        // The poller repeats the -123 request each second until all three parts have arrived.
        startPoller();
        Context context = activeInstance;
        // settingStore is bound to the private setting_data preferences with key setting_params;
        // onActivityResult calls its applyParams for result codes 3 and 4.
        SettingsSync sharedPrefsStoreManager = new SettingsSync();
        (sharedPrefsStoreManager.preferences = context.getSharedPreferences("setting_data", Context.MODE_PRIVATE)).edit();
        sharedPrefsStoreManager.key = "setting_params";
        this.settingStore = sharedPrefsStoreManager;
    }

    /**
     * Drives loading: the thread ticks, the handler acts. The handler is created when the poller
     * is constructed, which startPoller does on the UI thread, so handleMessage runs there, not on
     * the poller thread.
     */
    public final class StatusPoller implements Runnable {
        public final Handler messageHandler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                // A -15 reply set exitPending: pause 1000 ms, then finish and clear the flag.
                if (exitPending) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(1000L);

                    } catch (InterruptedException e) {
                    }
                    finish();
                    exitPending = false;
                }

                // All three setting replies are in: clear them for any later reload and mark the
                // settings loaded.
                if (followPitchReceived && rockerReceived && deadReceived) {
                    followPitchReceived = false;
                    rockerReceived = false;
                    deadReceived = false;
                    allSettingsLoaded = true;
                    System.out.println("ll/SettingActivity--get all setting data");
                }

                // Each tick sends the next missing request: settings first, then trim data with
                // (-127, -111); once both are in, editing is enabled and the poller stops.
                // Example: if reply 852 is lost, flags from 851 and 853 stay set and -123 is
                // re-sent until 852 arrives.
                if (allSettingsLoaded == false) {
                    DeviceModel.sendPacket2(0, (byte) -123);
                } else if (trimDataReceived == false) {
                    DeviceModel.sendPacket2(-127, (byte) -111);
                    System.out.println("ll/SettingActivity--" + "get all" + " trim data");
                } else {
                    // settingsLoading false ends the run loop at its next check.
                    trimReady = true;
                    settingsLoading = false;
                    loadingDialog.dismiss();
                }

                super.handleMessage(message);
            }
        };

        /**
         * Loops while settingsLoading: sleep 1000 ms, post one tick, and sleep another 1000 ms
         * while exitPending is set.
         */
        @Override
        public final void run() {
            do {
                try {
                    // Checked only before the sleep, so a tick already sleeping still posts once
                    // after loading ends.
                    if (!settingsLoading) {
                        break;
                    }
                    TimeUnit.MILLISECONDS.sleep(1000L);
                    Message message = new Message();
                    message.what = 1;
                    messageHandler.sendMessage(message);
                    if (exitPending) {
                        TimeUnit.MILLISECONDS.sleep(1000L);
                    }
                } catch (InterruptedException e) {
                    // The interrupt is swallowed and the loop goes on; only settingsLoading ends
                    // it.
                    System.out.println("handler");
                }
            } while (true);
        }
    }

    /**
     * Passes the event, with its message type, to statusHandler, which copies every field of the
     * event into the statics before its cases read them. The handler reads the reply code from
     * currentMessage.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(AttitudeData event) {
        // obtainMessage with what set to event.command only queues the event, so handling happens
        // after this returns, in arrival order.
        this.statusHandler.sendMessage(this.statusHandler.obtainMessage(event.command, event));
    }

    /**
     * 发送摇杆 PITCH / YAW 方向状态
     */
    public static void sendDirection(boolean pitchOn, boolean yawOn) {
        byte byteState = Byte.MIN_VALUE;
        byte status = 21;
        if (pitchOn || yawOn) {
            if (!pitchOn || yawOn) {
                if (!pitchOn && yawOn) {
                    status = 37;
                } else if (!pitchOn || !yawOn) {
                    return;
                } else {
                    status = 38;
                }
            } else {
                status = 22;
            }
        }
        DeviceModel.sendPacket3(byteState, (byte) 69, status);
    }

    /**
     * Handles each device reply on the UI thread. message.what is the reply command and
     * currentMessage.arg1 the sub-code; the case arms read currentMessage, which holds the last
     * AttitudeData set just below.
     */
    public final Handler statusHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            // Only an AttitudeData object refreshes currentMessage and the statics.
            if (message.obj instanceof AttitudeData) {
                AttitudeData event = (AttitudeData) message.obj;
                currentMessage = event;

                // Every reply overwrites all these statics, whichever part of the settings it
                // answers; the 853 and 911 arms read the statics rather than the event.
                followPitchValue = event.modeOneParam1;
                followRollValue = event.modeTwoParam1;
                followYawValue = event.modeThreeParam1;
                rockerPitchValue = event.modeOneParam2;
                rockerRollValue = event.modeTwoParam2;
                rockerYawValue = event.modeThreeParam2;
                deadPitchValue = event.modeOneParam3;
                deadRollValue = event.modeTwoParam3;
                deadYawValue = event.modeThreeParam3;
                directionState = event.modeThreeParam4;
                chargingState = event.modeThreeParam5;
                trimPitchValue = event.trackParam1;
                trimRollValue = event.trackParam2;
            }
            switch (message.what) {
                // -128 is the type the rocker sends use; 801 to 803 acknowledge pitch, roll and
                // yaw and count as a change.
                case -128:
                    switch (currentMessage.arg1) {
                        case 801: // 0x321
                            rockerSent = true;
                            rockerPitchImage.setImageResource(R.drawable.state_succse);
                            break;
                        case 802: // 0x322
                            rockerSent = true;
                            rockerRollImage.setImageResource(R.drawable.state_succse);
                            break;
                        case 803: // 0x323
                            rockerSent = true;
                            rockerYawImage.setImageResource(R.drawable.state_succse);
                            break;
                        default:
                            break;
                    }
                    break;
                // -126 is the type the dead-zone sends use; 821 to 823 acknowledge pitch, roll and
                // yaw.
                case -126: // 死区
                    switch (currentMessage.arg1) {
                        case 821: // 0x335
                            rockerSent = true;
                            deadPitchImage.setImageResource(R.drawable.state_succse);
                            break;
                        case 822: // 0x336
                            rockerSent = true;
                            deadRollImage.setImageResource(R.drawable.state_succse);
                            break;
                        case 823: // 0x337
                            rockerSent = true;
                            deadYawImage.setImageResource(R.drawable.state_succse);
                            break;
                        default:
                            break;
                    }
                    break;
                // The -123 request is answered in three parts, 851 pitch, 852 roll, 853 yaw plus
                // direction and charging; each sets its received flag for messageHandler and
                // undoes the offsets, e.g. follow value 35 sets progress 25.
                case -123: // 读取设置
                    switch (currentMessage.arg1) {
                        case 851: // 0X353
                            followPitchReceived = true;
                            followPitchSeek.setProgress(currentMessage.modeOneParam1 - 10);
                            rockerPitchSeek.setProgress(currentMessage.modeOneParam2 - 10);
                            deadPitchSeek.setProgress(currentMessage.modeOneParam3);
                            followPitchImage.setImageResource(R.drawable.state_ok);
                            rockerPitchImage.setImageResource(R.drawable.state_ok);
                            deadPitchImage.setImageResource(R.drawable.state_ok);
                            break;
                        case 852: // 0X354
                            rockerReceived = true;
                            followRollSeek.setProgress(currentMessage.modeTwoParam1 - 10);
                            rockerRollSeek.setProgress(currentMessage.modeTwoParam2 - 10);
                            deadRollSeek.setProgress(currentMessage.modeTwoParam3);
                            followRollImage.setImageResource(R.drawable.state_ok);
                            rockerRollImage.setImageResource(R.drawable.state_ok);
                            deadRollImage.setImageResource(R.drawable.state_ok);
                            break;
                        case 853: // 0X355
                            deadReceived = true;
                            // The statics were just copied from this same event, so they match its
                            // fields.
                            followYawSeek.setProgress(followYawValue - 10);
                            rockerYawSeek.setProgress(rockerYawValue - 10);
                            deadYawSeek.setProgress(deadYawValue);
                            followYawImage.setImageResource(R.drawable.state_ok);
                            rockerYawImage.setImageResource(R.drawable.state_ok);
                            deadYawImage.setImageResource(R.drawable.state_ok);

                            // Same direction mapping as applyStoredSettings, but display only: the
                            // code came from the device, so nothing is sent back.
                            if (directionState == 21) {
                                rockerPitchOn = false;
                                rockerPitchButton.setImageResource(R.drawable.btn_off);
                                rockerYawOn = false;
                                rockerYawButton.setImageResource(R.drawable.btn_off);
                            } else if (directionState == 22) {
                                rockerPitchOn = true;
                                rockerPitchButton.setImageResource(R.drawable.btn_on);
                                rockerYawOn = false;
                                rockerYawButton.setImageResource(R.drawable.btn_off);
                            } else if (directionState == 37) {
                                rockerPitchOn = false;
                                rockerPitchButton.setImageResource(R.drawable.btn_off);
                                rockerYawOn = true;
                                rockerYawButton.setImageResource(R.drawable.btn_on);
                            } else if (directionState == 38) {
                                rockerPitchOn = true;
                                rockerPitchButton.setImageResource(R.drawable.btn_on);
                                rockerYawOn = true;
                                rockerYawButton.setImageResource(R.drawable.btn_on);
                            }

                            if (chargingState == 1) {
                                chargingButton.setImageResource(R.drawable.btn_on);
                                chargingOn = true;
                            } else if (chargingState == 0) {
                                chargingButton.setImageResource(R.drawable.btn_off);
                                chargingOn = false;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Trim data counts as received even when arg1 is not 911, which ends the trim
                // requests in messageHandler.
                case -111: // 获取校准数
                    trimDataReceived = true;
                    if (currentMessage.arg1 == 911) { // 0x38f 获取校准数据
                        trimPitchSeek.setProgress(trimPitchValue + 40);
                        trimPitchImage.setImageResource(R.drawable.state_ok);
                        trimRollSeek.setProgress(trimRollValue + 40);
                        trimRollImage.setImageResource(R.drawable.state_ok);
                        setDegreeText(trimPitchText, trimPitchValue);
                        setDegreeText(trimRollText, trimRollValue);
                    }
                    break;
                // -110 acknowledgements: 921 pitch, 922 roll; any sub-code counts as a change for
                // confirmExit.
                case -110: // 校准
                    trimReplyReceived = true;
                    switch (currentMessage.arg1) {
                        case 921:
                            trimPitchImage.setImageResource(R.drawable.state_succse);
                            break;
                        case 922:
                            trimRollImage.setImageResource(R.drawable.state_succse);
                            break;
                        default:
                            break;
                    }
                    break;
                // -15 answers the exit request: close any open prompt and let messageHandler
                // finish the activity on its next tick.
                case -15:
                    if (settingDialog.isShowing()) {
                        settingDialog.dismiss();
                    }
                    exitPending = true;

                    break;
                // 48 is the type the follow sends use; 301 to 303 acknowledge pitch, roll and yaw.
                case 48: // 跟随 0x30
                    switch (currentMessage.arg1) {
                        case 301: // 0X12D
                            rockerSent = true;
                            followPitchImage.setImageResource(R.drawable.state_succse);
                            break;
                        case 302: // 0X12E
                            rockerSent = true;
                            followRollImage.setImageResource(R.drawable.state_succse);
                            break;
                        case 303: // 0X12F
                            rockerSent = true;
                            followYawImage.setImageResource(R.drawable.state_succse);
                            break;
                        default:
                            return;
                    }
                    break;
                // 69 is the byte direction packets use; each listed sub-code shows its matching
                // confirmation dialog and counts as a change.
                case 69:// 0X45
                    switch (currentMessage.arg1) {
                        case 451: // 0X1c3
                            rockerSent = true;
                            pitchForwardCalib.showDelayed();
                            break;
                        case 452: // 0X1c4
                            rockerSent = true;
                            pitchReverseCalib.showDelayed();
                            break;
                        case 454: // 0X1c6
                            rockerSent = true;
                            rollForwardCalib.showDelayed();
                            break;
                        case 458: // 0X1ca
                            rockerSent = true;
                            rollReverseCalib.showDelayed();
                            break;
                        case 4500: // 0X1194
                            rockerSent = true;
                            joystickCalib.showDelayed();
                            break;
                        case 4510: // 0X119E
                            rockerSent = true;
                            yawForwardCalib.showDelayed();
                            break;
                        case 4520: // 0X11A8
                            rockerSent = true;
                            yawReverseCalib.showDelayed();
                            break;
                        default:
                            return;
                    }

                    break;
                // A 76 reply restarts the whole load: flags cleared, settings requested again and
                // a poller started.
                case 76: // 恢复出厂设置
                    trimReady = false;
                    allSettingsLoaded = false;
                    trimDataReceived = false;
                    DeviceModel.sendPacket2(0, (byte) -123);
                    settingsLoading = true;
                    startPoller();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Back goes through confirmExit instead of finishing directly.
     */
    @Override
    public final void onBackPressed() {
        confirmExit();
    }

    /**
     *  设置数字文本
     */
    public final void setValueText(TextView textView, int progress) {
        // Dead-zone label: value_str prefix, progress in tenths, then the degree unit; progress 25
        // shows 2.5.
        String degreeUnit = getResources().getString(R.string.degree_str);
        textView.setText(CommonHelpers.newBuilder(getResources().getString(R.string.value_str))
                .append(progress / 10.0d).append(degreeUnit).toString());
    }

    public final void setDegreeText(TextView textView, int n) {
        // Tenths to degrees: -15 shows -1.5 followed by the unit.
        String degreeUnit = getResources().getString(R.string.degree_str);
        textView.setText(n / 10.0d + degreeUnit);
    }

    public final void setDegreeSText(TextView textView, int progress) {
        // Follow and rocker labels undo the bar offset: progress 25 shows 35 followed by
        // degree_for_s_str.
        String degreeText = getResources().getString(R.string.degree_for_s_str);
        textView.setText((progress + 10) + degreeText);
    }

    /**
     * Sends three bytes: code (1 to 3 for pitch, roll, yaw here; -127 and -126 for the trims),
     * setting type, value. PRO2, PRO3 and PRO4 take the bytes directly; others fill Args' shared
     * fields, all set before buildPacket reads them. The (byte) casts keep the low 8 bits, so 200
     * goes out as -56.
     */
    public final void sendCommand(int code, byte type, int data) {
        if(DeviceModel.getProductCode() == "PRO2"||DeviceModel.getProductCode() == "PRO3"||DeviceModel.getProductCode() == "PRO4") {
            byte[] bytes = new byte[] { (byte) code, type, (byte) data };
            Args.sendBytes(bytes);
        }
        else{
            Args.leadByte = (byte) code;
            Args.paramByte = type;
            Args.valueByte = (byte) data;
            DeviceModel.sendRawPacket(Args.buildPacket());
        }
    }

    /**
     * 跟随 pitch
     */
    public final void sendFollowPitch() {
        // Bar progress back to device value: progress 25 sends 35, with type 48.
        int progress = followPitchSeek.getProgress() + 10;
        sendCommand(1, (byte) 48, progress);
    }

    /**
     * 跟随 roll
     */
    public final void sendFollowRoll() {
        int progress = followRollSeek.getProgress() + 10;
        sendCommand(2, (byte) 48, progress);
    }

    /**
     * 跟随 yaw
     */
    public final void sendFollowYaw() {
        int progress = followYawSeek.getProgress() + 10;
        sendCommand(3, (byte) 48, progress);
    }

    /**
     * 摇杆 pitch
     */
    public final void sendRockerPitch() {
        // Rocker sends use type -128 (Byte.MIN_VALUE), the reply case that marks the rocker icons.
        int progress = rockerPitchSeek.getProgress() + 10;
        sendCommand(1, Byte.MIN_VALUE, progress);
    }

    /**
     * 摇杆 roll
     */
    public final void sendRockerRoll() {
        int progress = rockerRollSeek.getProgress() + 10;
        sendCommand(2, Byte.MIN_VALUE, progress);
    }

    /**
     * 摇杆 yaw
     */
    public final void sendRockerYaw() {
        int progress = rockerYawSeek.getProgress() + 10;
        sendCommand(3, Byte.MIN_VALUE, progress);
    }

    public final synchronized void sendTrimPitch() {
        // Trim bars store value + 40, so progress 25 sends -15; pitch uses code -127, roll -126,
        // both with type -110.
        int result = trimPitchSeek.getProgress() - 40;
        sendCommand(-127, (byte) -110, result);
    }

    public final synchronized void sendTrimRoll() {
        int result = trimRollSeek.getProgress() - 40;
        sendCommand(-126, (byte) -110, result);
    }

    /**
     * Handles the toggles and the motor row; plus and minus buttons also land here and match no
     * case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRockerYaw:
                // Each toggle flips its state and icon, then both states go out together, since
                // sendDirection encodes the pair in one code.
                if (rockerYawOn == false) {
                    rockerYawOn = true;
                    rockerYawButton.setImageResource(R.drawable.btn_on);
                } else {
                    rockerYawOn = false;
                    rockerYawButton.setImageResource(R.drawable.btn_off);
                }
                // 发送摇杆方向状态
                sendDirection(rockerPitchOn, rockerYawOn);
                break;
            case R.id.btnRockerpitch:
                if (rockerPitchOn == false) {
                    rockerPitchOn = true;
                    rockerPitchButton.setImageResource(R.drawable.btn_on);
                } else {
                    rockerPitchOn = false;
                    rockerPitchButton.setImageResource(R.drawable.btn_off);
                }
                // 发送摇杆方向状态
                sendDirection(rockerPitchOn, rockerYawOn);
                break;
            case R.id.btn_charging_function:
                // Switching on only opens chargingDialog; switching off sends (-127, -106, 0) at
                // once and sets rockerSent so exit asks to save.
                if (chargingOn == false) {
                    chargingDialog.show();
                } else {
                    DeviceModel.sendPacket3(-127, (byte) -106, 0);
                    chargingOn = false;
                    chargingButton.setImageResource(R.drawable.btn_off);
                    rockerSent = true;
                }
                break;
            // Opens SettingMotorActivity for a result; its result code comes back in
            // onActivityResult.
            case R.id.tr_monitor:
                Intent intent = new Intent(SettingActivity.this, SettingMotorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // For user changes the label refresh is skipped whenever ToastThrottle.isDuplicate returns
        // true for this bar's id with 100L. Other calls are not throttled, so setProgress calls
        // during loading also update the labels.
        if (fromUser && ToastThrottle.isDuplicate(seekBar.getId(), 100L)) {
            return;
        }
        // Labels by bar kind: follow and rocker show progress + 10, dead zone progress in tenths,
        // trim (progress - 40) in tenths.
        int id = seekBar.getId();
        if (id == R.id.sbarFollowPitch) {
            setDegreeSText(followPitchText, progress);
        }
        if (id == R.id.sbarFollowRoll) {
            setDegreeSText(followRollText, progress);
        }
        if (id == R.id.sbarFollowYaw) {
            setDegreeSText(followYawText, progress);
        }
        if (id == R.id.sbarRockerPitch) {
            setDegreeSText(rockerPitchText, progress);
        }
        if (id == R.id.sbarRockerRoll) {
            setDegreeSText(rockerRollText, progress);
        }
        if (id == R.id.sbarRockerYaw) {
            setDegreeSText(rockerYawText, progress);
        }
        if (id == R.id.sbarDeadPitch) {
            setValueText(deadPitchText, progress);
        }
        if (id == R.id.sbarDeadRoll) {
            setValueText(deadRollText, progress);
        }
        if (id == R.id.sbarDeadYaw) {
            setValueText(deadYawText, progress);
        }
        if (id == R.id.sbarTrimPitch) {
            setDegreeText(trimPitchText, progress - 40);
        }
        if (id == R.id.sbarTrimRoll) {
            setDegreeText(trimRollText, progress - 40);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Sends one value per drag, on release, rather than on every progress step.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        int id = seekBar.getId();
        System.out.println("ll/SettingActivity--onStopTrackingTouch progress =  " + progress);
        // fromUser false skips the throttle, so the label shows the final position even if the
        // last move was skipped.
        onProgressChanged(seekBar, progress, false);
        if (id == R.id.sbarFollowPitch) {
            followPitchImage.setImageResource(R.drawable.state_wait);
            // The icon turns to wait at once, but the value is sent only when trimReady, so edits
            // made while loading are shown but not sent.
            if (trimReady) {
                sendFollowPitch();
            }
        } else if (id == R.id.sbarFollowRoll) {
            followRollImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendFollowRoll();
            }
        } else if (id == R.id.sbarFollowYaw) {
            followYawImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendFollowYaw();
            }
        } else if (id == R.id.sbarRockerPitch) {
            rockerPitchImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendRockerPitch();
            }
        } else if (id == R.id.sbarRockerRoll) {
            rockerRollImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendRockerRoll();
            }
        } else if (id == R.id.sbarRockerYaw) {
            rockerYawImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendRockerYaw();
            }
        } else if (id == R.id.sbarDeadPitch) {
            deadPitchImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendCommand(1, (byte) -126, deadPitchSeek.getProgress());
            }
        } else if (id == R.id.sbarDeadRoll) {
            deadRollImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendCommand(2, (byte) -126, deadRollSeek.getProgress());
            }
        } else if (id == R.id.sbarDeadYaw) {
            deadYawImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendCommand(3, (byte) -126, deadYawSeek.getProgress());
            }
        } else if (id == R.id.sbarTrimPitch) {
            trimPitchImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendTrimPitch();
            }
        } else if (id == R.id.sbarTrimRoll) {
            trimRollImage.setImageResource(R.drawable.state_wait);
            if (trimReady) {
                sendTrimRoll();
            }
        }
    }

    /**
     * RESULT_OK carries the motor screen's change extra into settingChanged. Other codes: 2 makes
     * confirmExit show the scene dialog, 1 sends byte 76 (whose reply restarts loading), 3 and 4
     * apply settingStore's parameters and push them with applyStoredSettings.
     */
    @Override
    public final void onActivityResult(int reqCode, int resCode, Intent intent) {
        super.onActivityResult(reqCode, resCode, intent);
        switch (resCode) {
            case RESULT_OK: // resCode == -1
                // getBooleanExtra defaults to false, so a missing extra clears settingChanged.
                settingChanged = intent.getBooleanExtra("change", false);
                break;
            default: // the scene screen's codes
                if (resCode == 2) {
                    calibrationRequested = true;
                }else if (resCode == 1) {
                    DeviceModel.sendPacket2(0, (byte) 76);// 恢复出厂设置
                } else if (resCode == 3 || resCode == 4) {
                    intent.getStringExtra("mode");
                    settingStore.applyParams();
                    applyStoredSettings();
                }
        }
    }

    /**
     * Folds the unsaved-change flags into changesPending before clearing them, so leaving for the
     * motor screen does not lose them; loading stops and trim data is marked missing.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // The OR keeps earlier pending changes across several pause and resume rounds.
        changesPending = changesPending || settingChanged || rockerSent || trimReplyReceived;
        settingChanged = false;
        settingsLoading = false;
        trimDataReceived = false;
        trimReplyReceived = false;
        rockerSent = false;
        exitPending = false;
        followPitchReceived = false;
        rockerReceived = false;
        deadReceived = false;
    }

    /**
     * Restores the change state into rockerSent and re-arms loading; a poller starts only while
     * trimReady is false, so a finished load is not repeated.
     */
    @Override
    public final void onResume() {
        rockerSent = changesPending;
        exitPending = false;
        followPitchReceived = false;
        rockerReceived = false;
        deadReceived = false;
        settingsLoading = true;
        if (!trimReady) {
            startPoller();
        }
        super.onResume();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        SysApplication.getInstance().getClass();
        super.onNewIntent(intent);
    }
}
