/*
 * Lets the user view and adjust a per-axis value and a three-level coefficient for the pitch, roll
 * and yaw motors of a gimbal. On resume it sends a read request and starts a background
 * StatusPoller. Once a second the poller checks whether all three axes have answered, and it
 * resends the request until they have. Answers arrive as AttitudeData events that
 * onEvent3MainThread forwards to uiHandler, which fills the seek bars and radio buttons and raises
 * the per-axis ready flags the poller reads. Releasing a seek bar writes that axis's value and
 * coefficient through sendCommand, but only once motorDataLoaded is set; write acknowledgements
 * mark the axis icon and settingChanged, which is returned to the caller as the "change" extra.
 */
package com.velronor.gimbal_lib.activity;

import android.app.Dialog;
import app.media.DeviceModel;
import android.content.Intent;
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

import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AttitudeData;
import app.media.FirmwareManager;
import app.media.LoadingDialog2;
import app.media.RollModeListener;
import app.media.MotorModeListener;
import app.media.SettingMotorActivityDecrementListener;
import app.media.MotorProgressIncrementListener;
import app.media.EventBusSubscribe;
import app.media.GimbalFrameParser;
import app.media.SettingMotorDecrementListener;
import app.media.DeviceProtocol;
import app.media.ProgressIncrementListener2;
import app.media.SettingMotorDecrementListener2;
import app.media.MotorStepListener;
import app.media.AppInitializer;
import app.media.PitchModeListener;
import app.media.ClickDebouncer;
import app.media.MediaUtils;

/**
 * Acts as its own seek bar and click listener; all three seek bars and the logo, help and add/sub
 * buttons route to the same handlers, which branch on the view id.
 */
public class SettingMotorActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Passed as the first argument of each read request sent through DeviceModel.sendPacket2, both
     * in onResume and in the poller's retries.
     */
    public static final int DEFAULT_CODE = 0;

    public SeekBar pitchSeekBar;
    public SeekBar rollSeekBar;
    public SeekBar yawSeekBar;

    public TextView pitchValueText;
    public TextView rollValueText;
    public TextView yawValueText;

    public MyAddSubBtn pitchAddButton;
    public MyAddSubBtn rollAddButton;
    public MyAddSubBtn yawAddButton;

    public MyAddSubBtn pitchSubButton;
    public MyAddSubBtn rollSubButton;
    public MyAddSubBtn yawSubButton;

    public ImageButton logoButton;
    public ImageView helpImage;
    public ImageView pitchStatusImage;
    public ImageView rollStatusImage;
    public ImageView yawStatusImage;

    public RadioGroup pitchCoefficientGroup;
    public RadioGroup rollCoefficientGroup;
    public RadioGroup yawCoefficientGroup;

    public RadioButton pitchWeakButton;
    public RadioButton pitchMiddleButton;
    public RadioButton pitchStrongButton;
    public RadioButton rollWeakButton;
    public RadioButton rollMiddleButton;
    public RadioButton rollStrongButton;
    public RadioButton yawWeakButton;
    public RadioButton yawMiddleButton;
    public RadioButton yawStrongButton;

    public Dialog calibDialog;

    /**
     * Set by every outgoing write and every write acknowledgement and never cleared here; returned
     * as the "change" result extra from onBackPressed and the logo button.
     */
    public boolean settingChanged = false;

    /**
     * Seek bar progress 0 stands for value 20. Incoming angles are reduced by 20 before
     * setProgress, and displayed or written values add 20 back, so an angle of 50 shows as
     * progress 30 and is written back as 50.
     */
    public final int progressOffset = 20;

    // true while the activity is active
    public boolean isActive = false;

    /**
     * Holds the AttitudeData from the latest uiHandler message and is overwritten on each message.
     */
    public AttitudeData motorEvent;
    //read data flag
    public boolean pitchDataReady;
    public boolean rollDataReady;
    public boolean yawDataReady;

    /**
     * Shown in onCreate and dismissed once the poller sees all three axes answered, or in
     * onDestroy.
     */
    public LoadingDialog2 loadingDialog;

    public LinearLayout instructionsLayout;

    //pitch,roll,yaw coefficient
    public int pitchCoefficient;
    public int rollCoefficient;
    public int yawCoefficient;

    /**
     * Coefficient codes as the gimbal reports them: 0 is weak (a literal in the handler), 1 is
     * middle and 2 is strong; any other code leaves the radio group unchanged.
     */
    public final byte middleLevel = (byte)1;
    public final byte strongLevel = (byte)2;

    /**
     * Set by the poller only when all three axes have answered since the last reset; it gates
     * writes in onStopTrackingTouch and stops read retries. It is cleared in onResume, in onPause
     * and when leaving by the logo.
     */
    public boolean motorDataLoaded = false;

    /**
     * Created on the main thread with the no-argument Handler constructor, so messages are handled
     * on the main Looper where views may be touched; motorEvent.arg1 selects the axis inside each
     * branch.
     */
    public final Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            System.out.println("msg.what = " + msg.what);
            // The cast assumes every message carries an AttitudeData, as the messages from
            // onEvent3MainThread do.
            motorEvent = (AttitudeData) msg.obj;
            switch (msg.what) {
                case -125: // motor parameters read back from the gimbal
                {
                    switch (motorEvent.arg1) {
                        case 831://pitch
                            pitchCoefficient = motorEvent.axis1Extra;
                            int pitchAngle = motorEvent.axis1Value;
                            // setProgress fires onProgressChanged, which refreshes pitchValueText
                            // unless ClickDebouncer rejects it; an angle of 45 gives progress 25
                            // and text 45.
                            pitchSeekBar.setProgress(pitchAngle - progressOffset);
                            pitchStatusImage.setBackgroundResource(R.drawable.state_ok);
                            // Checking a radio button notifies the group's listener registered in
                            // onCreate when the selection changes, so loading values from the
                            // device can trigger that listener too.
                            if(pitchCoefficient == 0)
                                pitchWeakButton.setChecked(true);
                            else if(pitchCoefficient == middleLevel)
                                pitchMiddleButton.setChecked(true);
                            else if(pitchCoefficient == strongLevel)
                                pitchStrongButton.setChecked(true);
                            // Raises the flag the StatusPoller checks; the loading dialog closes
                            // only after all three flags are set.
                            pitchDataReady = true;
                            break;

                        case 832://roll
                            // Same steps as pitch, using the event's second-axis fields.
                            rollCoefficient = motorEvent.axis2Extra;
                            int rollAngle = motorEvent.axis2Value;
                            rollSeekBar.setProgress(rollAngle - progressOffset);
                            rollStatusImage.setBackgroundResource(R.drawable.state_ok);
                            if(rollCoefficient == 0)
                                rollWeakButton.setChecked(true);
                            else if(rollCoefficient == middleLevel)
                                rollMiddleButton.setChecked(true);
                            else if(rollCoefficient == strongLevel)
                                rollStrongButton.setChecked(true);
                            rollDataReady = true;
                            break;

                        case 833://yaw
                            // Same steps as pitch, using the event's third-axis fields.
                            yawCoefficient = motorEvent.axis3Extra;
                            int yawAngle = motorEvent.axis3Value;
                            yawSeekBar.setProgress(yawAngle - progressOffset);
                            yawStatusImage.setBackgroundResource(R.drawable.state_ok);
                            if(yawCoefficient == 0)
                                yawWeakButton.setChecked(true);
                            else if(yawCoefficient == middleLevel)
                                yawMiddleButton.setChecked(true);
                            else if(yawCoefficient == strongLevel)
                                yawStrongButton.setChecked(true);
                            yawDataReady = true;
                            break;
                    }
                }
                // falls through to the write acknowledgement check
                case -127: // motor parameter write acknowledged

                    // A read reply reaching here with arg1 831, 832 or 833 matches none of these
                    // cases and changes nothing.
                    switch (motorEvent.arg1) {
                        case 811://pitch
                            // An acknowledgement marks settingChanged and turns the axis icon from
                            // the wait state, set when the slider was released, to success.
                            settingChanged = true;
                            pitchStatusImage.setBackgroundResource(R.drawable.state_succse);
                            break;

                        case 812://roll
                            settingChanged = true;
                            rollStatusImage.setBackgroundResource(R.drawable.state_succse);
                            break;

                        case 813://yaw
                            settingChanged = true;
                            yawStatusImage.setBackgroundResource(R.drawable.state_succse);
                            break;
                    }
                    break;
            }
        }
    };

    public boolean instructionsVisible = false;


    @Override
    public final void onBackPressed() {
        // Clearing isActive lets the poller thread leave its loop at its next check.
        isActive = false;
        Intent intent = new Intent();
        intent.putExtra("change", settingChanged);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so they are already set when BaseActivity's onCreate
		// runs.
		useImmersionBar = false;
		useStatusBarHelper = true;
		hideNavigationBar = true;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_motor3);
        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // loads the parser class before any data arrives
        byte statusByte = GimbalFrameParser.command;
        AppInitializer.initialize();
        FirmwareManager.getInstance(this);
        // Raw bytes from the firmware link go to GimbalFrameParser, which in turn produces the
        // AttitudeData events handled below.
        FirmwareManager.dataCallback = new FirmwareManager.DataCallback() {
            @Override
            public void onData(byte[] data) {
                // Runs for each chunk the firmware link delivers; dataCallback is a static field,
                // so this assignment replaces any callback set earlier.
                GimbalFrameParser.parseFrame(data);
            }
        };

        pitchStatusImage = findViewById(R.id.imgTosionPitch);
        rollStatusImage = findViewById(R.id.imgTosionRoll);
        yawStatusImage = findViewById(R.id.imgTosionYaw);
        logoButton = findViewById(R.id.imgLogo);
        helpImage=findViewById(R.id.motor_help);

        pitchValueText = findViewById(R.id.txtTosionPitch);
        rollValueText = findViewById(R.id.txtTosionRoll);
        yawValueText = findViewById(R.id.txtTosionYaw);

        pitchSeekBar = findViewById(R.id.sbarTosionPitch);
        rollSeekBar = findViewById(R.id.sbarTosionRoll);
        yawSeekBar = findViewById(R.id.sbarTosionYaw);

        pitchAddButton = findViewById(R.id.imgTosionPitchAdd);
        rollAddButton = findViewById(R.id.imgTosionRollAdd);
        yawAddButton = findViewById(R.id.imgTosionYawAdd);

        pitchSubButton = findViewById(R.id.imgTosionPitchSub);
        rollSubButton = findViewById(R.id.imgTosionRollSub);
        yawSubButton = findViewById(R.id.imgTosionYawSub);

        pitchCoefficientGroup = findViewById(R.id.coefficient_Pitch);
        rollCoefficientGroup = findViewById(R.id.coefficient_Roll);
        yawCoefficientGroup = findViewById(R.id.coefficient_Yaw);
        pitchWeakButton = findViewById(R.id.pitchWeak);
        pitchMiddleButton = findViewById(R.id.pitchMiddle);
        pitchStrongButton = findViewById(R.id.pitchStrong);
        rollWeakButton = findViewById(R.id.rollWeak);
        rollMiddleButton = findViewById(R.id.rollMiddle);
        rollStrongButton = findViewById(R.id.rollStrong);
        yawWeakButton = findViewById(R.id.YawWeak);
        yawMiddleButton = findViewById(R.id.YawMiddle);
        yawStrongButton = findViewById(R.id.YawStrong);
        instructionsLayout=findViewById(R.id.motor_instructions);
        // Every seek bar and button reports to this activity's onProgressChanged,
        // onStopTrackingTouch and onClick.
        pitchSeekBar.setOnSeekBarChangeListener(this);
        rollSeekBar.setOnSeekBarChangeListener(this);
        yawSeekBar.setOnSeekBarChangeListener(this);
        logoButton.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        pitchSubButton.setOnClickListener(this);
        rollSubButton.setOnClickListener(this);
        yawSubButton.setOnClickListener(this);
        pitchAddButton.setOnClickListener(this);
        rollAddButton.setOnClickListener(this);
        yawAddButton.setOnClickListener(this);

        ((RelativeLayout) findViewById(R.id.rLayout2_motor)).setVisibility(View.GONE);

        // Each add/sub button also gets its own long-touch listener class built around this
        // activity.
        pitchSubButton.setOnLongTouchListener(new SettingMotorActivityDecrementListener(SettingMotorActivity.this), 150);
        pitchAddButton.setOnLongTouchListener(new MotorProgressIncrementListener(SettingMotorActivity.this), 150);
        rollSubButton.setOnLongTouchListener(new SettingMotorDecrementListener(SettingMotorActivity.this), 150);
        rollAddButton.setOnLongTouchListener(new ProgressIncrementListener2(SettingMotorActivity.this), 150);
        yawSubButton.setOnLongTouchListener(new SettingMotorDecrementListener2(SettingMotorActivity.this), 150);
        yawAddButton.setOnLongTouchListener(new MotorStepListener(SettingMotorActivity.this), 150);

        //custom dialog
        calibDialog = new Dialog(SettingMotorActivity.this, R.style.calib_dialog);
        calibDialog.setContentView(R.layout.activity_dialog);
        calibDialog.setCanceledOnTouchOutside(false);
        Window window = calibDialog.getWindow();
        Button yesButton = (Button) window.findViewById(R.id.btnDlgYes);
        Button noButton = (Button) window.findViewById(R.id.btnDlgNo);
        TextView title = (TextView) window.findViewById(R.id.dlgMainTxt);
        TextView info = (TextView) window.findViewById(R.id.dlgMinorTxt);

        // Each coefficient group gets its own listener class holding this activity.
        pitchCoefficientGroup.setOnCheckedChangeListener(new PitchModeListener(SettingMotorActivity.this));

        rollCoefficientGroup.setOnCheckedChangeListener(new RollModeListener(SettingMotorActivity.this));

        yawCoefficientGroup.setOnCheckedChangeListener(new MotorModeListener(SettingMotorActivity.this));

        // Registers this activity for bus events such as the AttitudeData delivered to
        // onEvent3MainThread; undone in onDestroy.
        MediaUtils.registerBus(this);
        loadingDialog = new LoadingDialog2(this, getResources().getString(R.string.loading));
        // Stays up until the poller sees all three ready flags or the activity is destroyed.
        loadingDialog.show();

        System.out.println("SettingMotorActivity  onCreate");
    }

    // polls once a second until all three motors have reported their data
    public final class StatusPoller implements Runnable{
        /**
         * Built while the StatusPoller is constructed in onResume on the main thread, so this
         * Handler is bound to the main Looper and runs there, not on the sleeping thread.
         * Constructing a StatusPoller on a thread without a Looper would throw.
         */
        public final Handler pollHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // The three flags are consumed together, so the completion steps run once per full
                // set of replies.
                if (pitchDataReady && rollDataReady && yawDataReady) {
                    pitchDataReady = false;
                    rollDataReady  = false;
                    yawDataReady = false;
                    motorDataLoaded   = true;
                    System.out.println("read all the motor data");

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        System.out.println(" set dlg dismiss ");
                    }
                }

                // Until the data is loaded, the read request is resent on each tick, so a lost
                // reply is retried about once a second.
                if (!motorDataLoaded && isActive) {
                    System.out.println("need to read  data");
                    DeviceModel.sendPacket2(DEFAULT_CODE, (byte) -125);
                }
                super.handleMessage(msg);
            }
        };

        @Override
        public void run() {
            // Exits only when isActive is false, which is checked before each sleep. After onPause
            // the thread may still post one more tick, and the handler then skips the retry
            // because isActive is false.
            while (true) {
                try {
                    System.out.println("theadFlag:" + isActive);
                    if (!isActive)
                        break;

                    TimeUnit.MILLISECONDS.sleep(1000l);
                    Message msg = new Message();
                    msg.what = 0x01;
                    pollHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    System.out.println("handler");
                }
            }

        }
    }


    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // Leaves the screen like the back key, also clearing motorDataLoaded, and passes
        // settingChanged back as the "change" extra.
        if (vid == R.id.imgLogo) {
            isActive = false;
            motorDataLoaded = false;
            Intent intent = new Intent();
            intent.putExtra("change", settingChanged);
            System.out.println("isSettingChance " + settingChanged);
            setResult(RESULT_OK, intent);
            finish();
        }
        
        if(view.getId() == R.id.motor_help) {
        	// instructionsVisible is true exactly when this handler last hid the layout: the first
        	// tap sets it true and hides the layout, and the next tap shows it again.
        	if(instructionsVisible) {
        		instructionsVisible = false;
        		instructionsLayout.setVisibility(View.VISIBLE);
        	}	
        	else { 
        		instructionsVisible = true;
        		instructionsLayout.setVisibility(View.GONE);
        	}	
        }
        
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A call rejected by ClickDebouncer for this seek bar's id leaves the text unchanged.
        // fromUser is ignored, so programmatic setProgress calls from uiHandler also update the
        // text.
        if (ClickDebouncer.isDoubleClick((seekBar.getId()))) {
            return;
        }

        int id = seekBar.getId();
        int tempProgress = progress;
        // Progress 0 is shown as 20 followed by the degree suffix string.
        tempProgress = tempProgress + progressOffset;
        if (id == R.id.sbarTosionPitch) {
            setDegreeText(pitchValueText, tempProgress);
        }
        if (id == R.id.sbarTosionRoll) {
            setDegreeText(rollValueText, tempProgress);
        }
        if (id == R.id.sbarTosionYaw) {
            setDegreeText(yawValueText, tempProgress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Writes happen only on release, not while dragging. The icon switches to wait, and the
        // text is set from the final progress without going through the debounce. The command is
        // sent only after the initial read has completed; before that the slider moves, nothing is
        // written and the icon stays at wait.
        int id = seekBar.getId();
        if (id == R.id.sbarTosionPitch) {
            pitchStatusImage.setBackgroundResource(R.drawable.state_wait);
            setDegreeText(pitchValueText, seekBar.getProgress() + progressOffset);
            if(motorDataLoaded)
                sendPitchCommand();
        }
        if (id == R.id.sbarTosionRoll) {
            rollStatusImage.setBackgroundResource(R.drawable.state_wait);
            setDegreeText(rollValueText, seekBar.getProgress() + progressOffset);
            if(motorDataLoaded)
                sendRollCommand();
        }
        if (id == R.id.sbarTosionYaw) {
            yawStatusImage.setBackgroundResource(R.drawable.state_wait);
            setDegreeText(yawValueText, seekBar.getProgress() + progressOffset);
            if(motorDataLoaded)
                sendYawCommand();
        }
    }

    // returns 0 for an unknown axis/level pair, otherwise a value clamped to 20..100
    public static int calcCoefficient(SettingMotorActivity settingMotorActivity, int checkedId, int command, int progress) {
		int progressOffset1 = settingMotorActivity.progressOffset;
		int ret;
		// Worked cases: command 0 with checkedId 1 and progress 30 gives (30+20)*2 = 100, and
		// command 1 with checkedId 0 and progress 10 gives 30/2 = 15, which clampCoefficient
		// raises to 20. Integer division truncates, so command 2 with checkedId 0 and progress 25
		// gives 45/4 = 11.
		if (command == 0) {
			if(checkedId == 0) {
				ret= (progress + progressOffset1) / 2;
			} else if(checkedId == 1) {
				ret= (progress + progressOffset1) * 2;
			} else if (checkedId == 2) {
				ret= (progress + progressOffset1) * 4;
			} else {
				return 0;
			}
		} else if (command == 1) {
			if(checkedId == 0) {
				ret= (progress + progressOffset1) / 2;
			} else if(checkedId == 1) {
				ret= (progress + progressOffset1) / 2;
			} else if(checkedId == 2) {
				ret= (progress + progressOffset1) * 2;
			} else {
				return 0;
			}
		} else if (command == 2) {
			if(checkedId == 0) {
				ret = (progress + progressOffset1) / 4;
			} else if(checkedId == 1) {
				ret= (progress + progressOffset1) / 2;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
		return clampCoefficient(ret);
	}

    /**
     * Limits the value to 20..100 inclusive: 150 becomes 100, 5 becomes 20 and 60 is unchanged.
     */
    public static int clampCoefficient(int value) {
        if (value > 100) {
            value = 100;
        }
        return value < 20 ? 20 : value;
    }

    /**
     * Sends the displayed value (progress + 20) and the current pitchCoefficient with axis byte
     * -127; roll and yaw below use -126 and -125.
     */
    public final void sendPitchCommand() {
        int progressNum = pitchSeekBar.getProgress();
        progressNum = progressNum + progressOffset;
        sendCommand(-127, progressNum, pitchCoefficient);
    }

    public final void sendRollCommand() {
        int progressNum = rollSeekBar.getProgress();
        progressNum = progressNum + progressOffset;

        sendCommand(-126, progressNum, rollCoefficient);

    }

    public final void sendYawCommand() {
        int progressNum = yawSeekBar.getProgress();
        progressNum = progressNum + progressOffset;
        sendCommand(-125, progressNum, yawCoefficient);
    }

    /**
     * Packs four bytes: axis id, the fixed byte -127, the value and the coefficient. Each is
     * narrowed by a byte cast, so values up to 255 keep their low 8 bits (200 is sent as -56, bit
     * pattern 0xC8). settingChanged is set before any acknowledgement arrives.
     */
    public final void sendCommand(int commandId, int progress, int modeIndex) {
        settingChanged = true;
        // The log always prints -127 as cmd, whatever the axis.
        System.out.println("id = " + commandId + "---cmd = -127---progress =" + progress
		+ "----coeffients =" + modeIndex);
		DeviceModel.writeBytes(new byte[]{(byte) commandId, -127, (byte)progress, (byte)modeIndex});
    }

    public final void setDegreeText(TextView text, int degree) {
        // Appends the string resource to the number, so 50 becomes "50" followed by that suffix.
        String cutText = getResources().getString(R.string.degree_for_s_str);
        text.setText(degree + cutText);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN; posting through uiHandler defers the UI
     * update to a later pass of the main looper instead of running it inline.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(AttitudeData event) {

        // The event is carried by the message, and uiHandler stores it before reading it, so it
        // applies the event that posted it.
        // messageWhat picks the branch in uiHandler: -125 for read replies and -127 for write
        // acknowledgements.
        uiHandler.sendMessage(uiHandler.obtainMessage(event.command, event));

    }

    @Override
    public final void onResume() {
        // Every resume starts a fresh read cycle. The flags are cleared and isActive is raised
        // before the poller starts, so its first check passes. One read is sent at once, and the
        // poller then retries each second.
        motorDataLoaded = false;
        pitchDataReady = false;
        rollDataReady = false;
        yawDataReady = false;
        isActive = true;
        DeviceModel.sendPacket2(DEFAULT_CODE, (byte) -125);
        new Thread(new StatusPoller()).start();
        super.onResume();
    }

    @Override
    public final void onPause() {
        // Stops the poller's loop and retries, and blocks writes from onStopTrackingTouch until
        // the next resume has loaded data again.
        isActive = false;
        motorDataLoaded = false;
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Unregistering stops further AttitudeData delivery, and the loading dialog is dismissed
        // in case the read never completed.
        super.onDestroy();
        MediaUtils.unregisterBus(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
