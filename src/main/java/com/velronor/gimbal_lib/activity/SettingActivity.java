/*
 * Loads a gimbal's follow, rocker, dead-zone and trim settings, shows them on seek bars and
 * labels, and writes changed values back to the device. On create it routes FirmwareManager byte
 * data into GimbalFrameParser, registers for bus events, shows a loading dialog and starts a
 * StatusPoller. Once a second the poller drives checkDataReceived, which requests the axis
 * settings until the pitch, roll and yaw frames have all arrived, then trim data until a trim
 * frame arrives, and then sets dataReady and dismisses the dialog. Incoming AttitudeData events go
 * to messageHandler2, keyed by their command; it fills the bars, swaps status icons and sets the
 * flags that handleExit reads. Releasing a bar sends its value only once dataReady is true, and
 * leaving goes through handleExit, which shows a save prompt when anything was changed or
 * confirmed.
 */
package com.velronor.gimbal_lib.activity;

import android.app.AlertDialog;
import app.media.DeviceModel;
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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.velronor.gimbal_lib.viewUtils.MyAddSubBtn;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ProgressStepListener;
import app.media.DecrementClickListener;
import app.media.AttitudeData;
import app.media.AddButtonListener;
import app.media.SettingClickListener;
import app.media.RockerPitchSubTouchListener;
import app.media.FirmwareManager;
import app.media.RockerPitchAddTouchListener;
import app.media.ForwardingHandler2;
import app.media.DecrementClickListener2;
import app.media.SecondaryDecrementListener;
import app.media.LoadingDialog2;
import app.media.RockerRollAddTouchListener;
import app.media.FollowPitchAddTouchListener;
import app.media.ProgressDecrementListener;
import app.media.SettingActivityStepListener;
import app.media.SettingActivityDecrementListener;
import app.media.ProgressIncrementListener;
import app.media.EventBusSubscribe;
import app.media.GimbalFrameParser;
import app.media.SettingDecrementListener;
import app.media.DeadRollAddTouchListener;
import app.media.SettingDecrementListener2;
import app.media.CommonHelpers;
import app.media.SettingStepListener;
import app.media.AppInitializer;
import app.media.SubtractButtonListener;
import app.media.SettingStepListener2;
import app.media.ProgressDecrementListener3;
import app.media.ClickDebouncer;
import app.media.ProgressIncrementListener4;
import app.media.MediaUtils;
import app.media.ProgressDecrementListener4;

public class SettingActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	
    /**
     * Last per-axis dead-zone values from a -123 settings frame; they go to the dead-zone bars
     * unchanged, with no offset.
     */
    public int deadPitchValue;
	public int deadRollValue;
	public int deadYawValue;
    /**
     * Bar progress 15 is shown and sent as 25, and a device value of 25 is set as progress 15.
     * Only the follow and rocker bars use this offset; the dead-zone bars use none and the trim
     * bars use 40.
     */
    public final int degreeOffsetValue = 10;//seekbar进度与实际数据之间的偏移量
    /**
     * Rocker values from the last -123 frame, before degreeOffsetValue is subtracted for the bars.
     */
    public int rockerPitchValue;
    public int rockerRollValue;
    public int rockerYawValue;
    /**
     * Rocker switch code from the last settings frame; only 0x15, 0x16, 0x25 and 0x26 change the
     * switches, with the same mapping sendFlagCommand uses.
     */
    public int modeValue;
    /**
     * Trim values as received, before the +40 shift that places them on the trim bars.
     */
    public int trimPitchValue;
    public int trimRollValue;
    /**
     * Set once the pitch, roll and yaw frames have all been seen; from then on checkDataReceived
     * asks for trim data instead of settings. In this class only the restore confirmation clears
     * it.
     */
    public boolean allSettingsReceived;
    public Button yesButton;
    public Button noButton;
    public TextView dialogMainText;
    public TextView dialogMinorText;
	/**
	 * Local state of the two rocker switches; each tap flips one of them and sends both together
	 * through sendFlagCommand.
	 */
	public boolean rockerPitchOn = false;
	public boolean rockerYawOn = false;
	/**
	 * Only ever set to true in this class, so after a confirmed restore every exit attempt goes
	 * through the save prompt.
	 */
	public boolean restoreRequested = false;
	/**
	 * Per-axis arrival flags, set by the 851, 852 and 853 branches of the -123 frame.
	 * checkDataReceived clears all three once they combine into allSettingsReceived, and onPause
	 * also clears them.
	 */
	public boolean pitchReceived;
    public boolean rollReceived;
    public boolean yawReceived;
    /**
     * Set by any -111 frame; while it is false after the axis data is complete, each poll requests
     * trim data.
     */
    public boolean trimDataReceived;
    /**
     * Gates every send in onStopTrackingTouch. A 76 frame clears it and checkDataReceived sets it
     * again.
     */
    public boolean dataReady; //true表示已经获取全部设置数据
    /**
     * Set when the device confirms a follow, rocker, dead-zone or dialog change. handleExit shows
     * the save prompt for it unless a finish is already requested.
     */
    public boolean statusUpdated = false;
    /**
     * Copied from the "change" extra returned by the motor screen, and reset on pause.
     */
    public boolean changed = false;
    /**
     * Set by a -15 frame; the next checkDataReceived call waits a second and then finishes the
     * activity.
     */
    public boolean finishRequested = false;
    public boolean trimFeedbackReceived = false;
    /**
     * Serves as both the poller's loop condition and startPoller's guard; clearing it stops the
     * poller after its current sleep.
     */
    public boolean polling = false;
    /**
     * One dialog is shared by the restore prompt and the exit prompt; each setup replaces its
     * texts and both button listeners, so the buttons do whatever the last setup assigned.
     */
    public Dialog promptDialog;
    public ImageView followPitchIcon, followRollIcon, followYawIcon;
	public ImageView rockerPitchIcon, rockerRollIcon, rockerYawIcon;
	public ImageView deadPitchIcon, deadRollIcon, deadYawIcon;
	public ImageView trimPitchIcon, trimRollIcon;
	public ImageView rockerPitchBtnImage, rockerYawBtnImage;
	
	public TextView followPitchText, followRollText, followYawText;
	public TextView rockerPitchText, rockerRollText, rockerYawText;
	public TextView deadPitchText, deadRollText, deadYawText;
	public TextView trimPitchText,  trimRollText;
	
	public SeekBar followPitchBar, followRollBar, followYawBar;
	public SeekBar rockerPitchBar, rockerRollBar, rockerYawBar;
	public SeekBar deadPitchBar, deadRollBar, deadYawBar;
	public SeekBar trimPitchBar, trimRollBar;
	
    public MyAddSubBtn followPitchAddBtn, followRollAddBtn, followYawAddBtn,trimPitchAddBtn,trimRollAddBtn;
    public MyAddSubBtn followPitchSubBtn, followRollSubBtn, followYawSubBtn;
    public MyAddSubBtn rockerPitchAddBtn, rockerRollAddBtn, rockerYawAddBtn;
    public MyAddSubBtn rockerPitchSubBtn, rockerRollSubBtn, rockerYawSubBtn;
    public MyAddSubBtn deadPitchAddBtn, deadRollAddBtn, deadYawSubBtn;
    public MyAddSubBtn deadPitchSubBtn, deadRollSubBtn, deadYawAddBtn;
    public MyAddSubBtn trimPitchSubBtn, trimRollSubBtn;
    
    public TableRow monitorRow;
   
    /**
     * Each wraps an AlertDialog with its own message; messageHandler2 calls scheduleShow on the
     * one picked by a recognised 69 frame.
     */
    public ForwardingHandler2 pitchForwardDialog, pitchReverseDialog;
	public ForwardingHandler2 rollForwardDialog, rollReverseDialog;
	public ForwardingHandler2 yawForwardDialog, yawReverseDialog;
	public ForwardingHandler2 joystickDialog;
    
	/**
	 * Frame of the message messageHandler2 is handling. It stays set afterwards, so a message
	 * without a frame reuses the previous one.
	 */
	public AttitudeData statusFrame;
    public LoadingDialog2 loadingDialog;
	
	// 0x15/0x16/0x25/0x26 对应摇杆俯仰、航向开关的四种组合
	public static void sendFlagCommand(boolean rockerPitchOn, boolean rockerYawOn) {
		// Both switches on gives 0x26, pitch only 0x16, yaw only 0x25, and neither keeps 0x15. The
		// yaw branch of messageHandler2's settings frame reads the same four values back into the
		// switches.
		int param = 0X15;
        if (rockerPitchOn && rockerYawOn)
            param = 0X26;
        else if (rockerPitchOn) {
            param = 0X16;
        } else if (rockerYawOn) {
            param = 0X25;
        }
        // Type 0x45 equals 69, the command under which messageHandler2 handles the confirmation
        // dialogs.
        DeviceModel.sendPacket3(0x03, (byte) 0x45, param);
    }
	
	 /**
	  * Background loop: while polling stays true it sleeps one second and posts a message to
	  * pollHandler, whose handler calls checkDataReceived. While finishRequested is set, each
	  * round waits one extra second.
	  */
	 public final class StatusPoller implements Runnable {
		    @Override
		    public final void run() {
		        // The first check runs at once on the poller thread, so the first request goes out
		        // without the one-second wait.
		        checkDataReceived();
		        // An interrupt is printed and the loop goes back to the polling check; only
		        // polling becoming false ends run.
		        do {
		        	try {
		                while(polling) {
		                
		                TimeUnit.MILLISECONDS.sleep(1000);
		                Message mMessage = new Message();
		                mMessage.what = 1;
		                pollHandler.sendMessage(mMessage);
		                	if (finishRequested)
		                		TimeUnit.MILLISECONDS.sleep(1000);
		                }
		                break;
		            } catch (InterruptedException ignored) {
		            	System.out.println("handler");
		            }
		        } while(true);
		    }
		    
		    /**
		     * Built as a field when StatusPoller is constructed, and startPoller does that on its
		     * caller's thread. This Handler is therefore bound to that thread's looper, and the
		     * periodic checkDataReceived calls run there, not on the poller thread.
		     */
		    public final Handler pollHandler = new Handler() {
		    	@Override
		        public final void handleMessage(Message msg) {
		            checkDataReceived();
		            super.handleMessage(msg);
		        }
		      };
		    
		}
	 
	/**
	 * Starts the poller unless it is already polling; polling is set before the thread starts, so
	 * the thread's loop sees it true.
	 */
	private void startPoller() {
		if (!polling) {
			polling = true;
			(new Thread(new StatusPoller())).start();
		}
	}
	
	/**
	 * One poll step. Settings are requested with type 0x85 until pitch, roll and yaw have all
	 * arrived, then trim with type 0x91 until trim has arrived, and then polling stops and the
	 * loading dialog closes.
	 */
	public final void checkDataReceived(){
    	// The one-second wait blocks whichever thread runs this check, and the data checks below
    	// still run after finish().
    	if (finishRequested) {
			try {
			TimeUnit.MILLISECONDS.sleep(1000);
			} catch (InterruptedException ignored) {
		        }
			finish();
			finishRequested = false;
		}
		System.out.println("ll/miniGimbal----pitchBoo "+pitchReceived+" rollBoo "+rollReceived+" yawBoo ="+yawReceived+ " trimBoo = "+trimDataReceived);
		// Only the combined allSettingsReceived is kept; the per-axis flags reset so that a later
		// reload has to see all three frames again.
		if( pitchReceived && rollReceived && yawReceived){
			pitchReceived = false;
			rollReceived = false;
			yawReceived = false;
			allSettingsReceived = true;
			System.out.println("ll/miniGimbal----get all setting data");   
		}
		if( ! allSettingsReceived){
        	DeviceModel.sendPacket2(0x00, (byte) 0x85);
		}else {
			if( ! trimDataReceived){
                // Type 0x91 read as a signed byte is -111, the command under which messageHandler2
                // stores trim data.
                DeviceModel.sendPacket2(-127, (byte) 0x91);
                System.out.println("ll/miniGimbal----get all trim data");                     
            }else{ 
            	// Clearing polling ends the StatusPoller loop after its current sleep, and
            	// dataReady unlocks sending from the bars.
            	dataReady = true;
            	polling = false;
            	loadingDialog.dismiss();
            }
		}
    }
	
	/**
	 * Writes exactly three bytes, each int narrowed to its low 8 bits: cmd 0x82 becomes -126, and
	 * trim progress 30 gives 30 - 40 = -10, sent as 0xF6.
	 */
	public final void sendCommand(int cmd, byte type, int i) {
		DeviceModel.writeBytes(new byte[] {(byte)cmd,type,(byte)i});
        
    }
	
	/**
	 * Every sender is synchronized on the activity, reads its bar's current progress and writes
	 * one command. The dead-zone senders send the progress as it is, so progress 35 sends 35.
	 */
	public final synchronized void sendDeadPitch(){
		sendCommand(0x01, (byte) 0x82,deadPitchBar.getProgress());
    }
	public final synchronized void sendDeadRoll(){
		sendCommand(0x02, (byte) 0x82,deadRollBar.getProgress());
    }
	public final synchronized void sendDeadYaw(){
		sendCommand(0x03, (byte) 0x82,deadYawBar.getProgress());
    }
	/**
	 * The follow and rocker senders add degreeOffsetValue, so progress 0 sends 10 and progress 50
	 * sends 60.
	 */
	public final synchronized void sendFollowPitch(){
		sendCommand(0x01, (byte) 0x30,followPitchBar.getProgress() + degreeOffsetValue);
    }
	public final synchronized void sendFollowRoll(){
		sendCommand(0x02, (byte) 0x30,followRollBar.getProgress() + degreeOffsetValue);
    }
	public final synchronized void sendFollowYaw(){
		sendCommand(0x03, (byte) 0x30,followYawBar.getProgress()+ degreeOffsetValue);
    }
	public final synchronized void sendRockerPitch(){
		sendCommand(0x01, (byte) 0x80,rockerPitchBar.getProgress()+ degreeOffsetValue);
    }
	public final synchronized void sendRockerRoll(){
		sendCommand(0x02, (byte) 0x80,rockerRollBar.getProgress()+ degreeOffsetValue);
    }
	public final synchronized void sendRockerYaw(){
		sendCommand(0x03, (byte) 0x80,rockerYawBar.getProgress()+ degreeOffsetValue);
    }
	/**
	 * The trim senders subtract 40, so progress 40 sends 0 and progress 55 sends 15.
	 */
	public final synchronized void sendTrimRoll(){
		sendCommand(0x82, (byte) 0x92,trimRollBar.getProgress()-40);
    }
	public final synchronized void sendTrimPitch(){
		sendCommand(0x81, (byte) 0x92,trimPitchBar.getProgress()-40);
    }
	
	/**
	 * The int sum is computed before string concatenation, so progress 15 shows 25 followed by the
	 * degree_for_s_str text.
	 */
	public final void showOffsetText(final TextView view, final int progress) {
		final Resources resources = getResources();
        final String fmt = resources.getString(R.string.degree_for_s_str);
        view.setText(progress + degreeOffsetValue + fmt);
    }
	
	/**
	 * Shows tenths: the value -15 appears as -1.5 followed by degree_str. Trim callers pass a
	 * value that is already shifted.
	 */
	public final void showDegreeText(final TextView view, final int progress) {
		
        final Resources resources = this.getResources();
        final String fmt = resources.getString(R.string.degree_str);
        view.setText(progress /10.0 + fmt);
    }
	/**
	 * Same tenths scale as showDegreeText but with value_str in front, so progress 35 shows
	 * value_str, then 3.5, then degree_str.
	 */
	public final void showValueText(final TextView view, final int progress) {
		final Resources resources = this.getResources();
        final String fmt = resources.getString(R.string.degree_str);
        StringBuilder builder = CommonHelpers.newBuilder(resources.getString(R.string.value_str));
        view.setText(builder.append(progress/10.0).append(fmt).toString());
        }
   
	/**
	 * Only the restore button id is handled; any other view does nothing.
	 */
	public void onBtnClick(View view) {
		int id = view.getId();
		if (id == R.id.btnSettingRestore){
			promptDialog.show();
			dialogMainText.setText(R.string.restore_main);
			dialogMinorText.setText(R.string.restore_txt);
			yesButton.setText(R.string.restore);
			noButton.setText(R.string.cancel);
			noButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                	promptDialog.dismiss();
                }
			});
			// Confirming restore writes the bytes 0x00, 0x4C; 0x4C equals the 76 under which
			// messageHandler2 clears dataReady. It then clears every arrival flag so the settings
			// load again from scratch. dataReady itself stays true until that 76 frame arrives, so
			// bar releases can still send in between.
			yesButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {
                	restoreRequested = true;
                	DeviceModel.writeBytes(new byte[]{0x00,0x4C});
                	promptDialog.dismiss();
                	pitchReceived = false;
                    rollReceived = false;
                    yawReceived = false;
                    trimDataReceived = false;
                    allSettingsReceived = false;                 
                    // The immediate check sends the settings request; startPoller then repeats it
                    // every second, or does nothing if a poll is still running.
                    checkDataReceived();
                    startPoller();
                }
			});
		}
	}
	
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        useImmersionBar = false;
        useStatusBarHelper = true;
        hideNavigationBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting3);
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕长亮 
        final int deviceModel = GimbalFrameParser.command;
        // The switch has only a default branch, so every value of GimbalFrameParser.command takes
        // the same path.
        switch (deviceModel) {
		default:
		   AppInitializer.initialize();
           FirmwareManager.getInstance(this);
           // Raw data from FirmwareManager now passes through SettingActivity$DataSender into
           // GimbalFrameParser.parseFrame. This static field is overwritten by each new instance.
           FirmwareManager.dataCallback = new SettingActivity$DataSender();
   		break;
		}
        final Button restoreButton = (Button) findViewById(R.id.btnSettingRestore);
        followPitchIcon = (ImageView) findViewById(R.id.imgFollowPitch);
        followRollIcon = (ImageView) findViewById(R.id.imgFollowRoll);
        followYawIcon = (ImageView) findViewById(R.id.imgFollowYaw);
        rockerPitchIcon = (ImageView) findViewById(R.id.imgRockerPitch);
        rockerRollIcon = (ImageView) findViewById(R.id.imgRockerRoll);
        rockerYawIcon = (ImageView) findViewById(R.id.imgRockerYaw);
        deadPitchIcon = (ImageView) findViewById(R.id.imgDeadPitch);
        deadRollIcon = (ImageView) findViewById(R.id.imgDeadRoll);
        deadYawIcon = (ImageView) findViewById(R.id.imgDeadYaw);
        trimPitchIcon = (ImageView) findViewById(R.id.imgTrimPitch);
        trimRollIcon = (ImageView) findViewById(R.id.imgTrimRoll);
        rockerPitchBtnImage =  (ImageView) findViewById(R.id.btnRockerpitch);
        rockerYawBtnImage = (ImageView) findViewById(R.id.btnRockerYaw);
        monitorRow = (TableRow) findViewById(R.id.tr_monitor);
        followPitchText = (TextView) findViewById(R.id.txtFollowPitch);
        followRollText = (TextView) findViewById(R.id.txtFollowRoll);
        followYawText = (TextView) findViewById(R.id.txtFollowYaw);
        rockerPitchText = (TextView) findViewById(R.id.txtRockerPitch);
        rockerRollText = (TextView) findViewById(R.id.txtRockerRoll);
        rockerYawText = (TextView) findViewById(R.id.txtRockerYaw);
        deadPitchText = (TextView) findViewById(R.id.txtDeadPitch);
        deadRollText = (TextView) findViewById(R.id.txtDeadRoll);
        deadYawText = (TextView) findViewById(R.id.txtDeadYaw);
        trimPitchText = (TextView) findViewById(R.id.txtTrimPitch);
        trimRollText = (TextView) findViewById(R.id.txtTrimRoll);
       

        followPitchBar = (SeekBar) findViewById(R.id.sbarFollowPitch);
        followRollBar = (SeekBar) findViewById(R.id.sbarFollowRoll);
        followYawBar = (SeekBar) findViewById(R.id.sbarFollowYaw);
        rockerPitchBar = (SeekBar) findViewById(R.id.sbarRockerPitch);
        rockerRollBar = (SeekBar) findViewById(R.id.sbarRockerRoll);
        rockerYawBar = (SeekBar) findViewById(R.id.sbarRockerYaw);
        deadPitchBar = (SeekBar) findViewById(R.id.sbarDeadPitch);
        deadRollBar = (SeekBar) findViewById(R.id.sbarDeadRoll);
        deadYawBar = (SeekBar) findViewById(R.id.sbarDeadYaw);
        trimPitchBar = (SeekBar) findViewById(R.id.sbarTrimPitch);
        trimRollBar = (SeekBar) findViewById(R.id.sbarTrimRoll);
        
        followPitchAddBtn = (MyAddSubBtn) findViewById(R.id.imgFollowPitchAdd);
        followRollAddBtn = (MyAddSubBtn) findViewById(R.id.imgFollowRollAdd);
        followYawAddBtn = (MyAddSubBtn) findViewById(R.id.imgFollowYawAdd);
        rockerPitchAddBtn = (MyAddSubBtn) findViewById(R.id.imgRockerPitchAdd);
        rockerRollAddBtn = (MyAddSubBtn) findViewById(R.id.imgRockerRollAdd);
        rockerYawAddBtn = (MyAddSubBtn) findViewById(R.id.imgRockerYawAdd);
        deadPitchAddBtn = (MyAddSubBtn) findViewById(R.id.imgDeadPitchAdd);
        deadRollAddBtn = (MyAddSubBtn) findViewById(R.id.imgDeadRollAdd);
        deadYawAddBtn = (MyAddSubBtn) findViewById(R.id.imgDeadYawAdd);
        trimPitchAddBtn = (MyAddSubBtn) findViewById(R.id.imgTrimPitchAdd);
        trimRollAddBtn = (MyAddSubBtn) findViewById(R.id.imgTrimRollAdd); 
       
        followPitchSubBtn = (MyAddSubBtn) findViewById(R.id.imgFollowPitchSub);
        followRollSubBtn = (MyAddSubBtn) findViewById(R.id.imgFollowRollSub);
        followYawSubBtn = (MyAddSubBtn) findViewById(R.id.imgFollowYawSub);
        rockerPitchSubBtn = (MyAddSubBtn) findViewById(R.id.imgRockerPitchSub);
        rockerRollSubBtn = (MyAddSubBtn) findViewById(R.id.imgRockerRollSub);
        rockerYawSubBtn = (MyAddSubBtn) findViewById(R.id.imgRockerYawSub);
        deadPitchSubBtn = (MyAddSubBtn) findViewById(R.id.imgDeadPitchSub);
        deadRollSubBtn = (MyAddSubBtn) findViewById(R.id.imgDeadRollSub);
        deadYawSubBtn = (MyAddSubBtn) findViewById(R.id.imgDeadYawSub);
        trimPitchSubBtn = (MyAddSubBtn) findViewById(R.id.imgTrimPitchSub);
        trimRollSubBtn = (MyAddSubBtn) findViewById(R.id.imgTrimRollSub);
       
        // All bars share this activity as their listener; onProgressChanged and
        // onStopTrackingTouch tell them apart by view id.
        followPitchBar.setOnSeekBarChangeListener(this);
        followRollBar.setOnSeekBarChangeListener(this);
        followYawBar.setOnSeekBarChangeListener(this);
        rockerPitchBar.setOnSeekBarChangeListener(this);
        rockerRollBar.setOnSeekBarChangeListener(this);
        rockerYawBar.setOnSeekBarChangeListener(this);
        deadPitchBar.setOnSeekBarChangeListener(this);
        deadRollBar.setOnSeekBarChangeListener(this);
        deadYawBar.setOnSeekBarChangeListener(this);
        trimPitchBar.setOnSeekBarChangeListener(this);
        trimRollBar.setOnSeekBarChangeListener(this);
       

        // Taps on the +/- buttons also reach onClick, which has no branch for their ids.
        followPitchSubBtn.setOnClickListener(this);
        followRollSubBtn.setOnClickListener(this);
        followYawSubBtn.setOnClickListener(this);
        followPitchAddBtn.setOnClickListener(this);
        followRollAddBtn.setOnClickListener(this);
        followYawAddBtn.setOnClickListener(this);

        rockerPitchSubBtn.setOnClickListener(this);
        rockerRollSubBtn.setOnClickListener(this);
        rockerYawSubBtn.setOnClickListener(this);
        rockerPitchAddBtn.setOnClickListener(this);
        rockerRollAddBtn.setOnClickListener(this);
        rockerYawAddBtn.setOnClickListener(this);

        deadPitchSubBtn.setOnClickListener(this);
        deadRollSubBtn.setOnClickListener(this);
        deadYawSubBtn.setOnClickListener(this);
        deadPitchAddBtn.setOnClickListener(this);
        deadRollAddBtn.setOnClickListener(this);
        deadYawAddBtn.setOnClickListener(this);

        trimPitchSubBtn.setOnClickListener(this);
        trimRollSubBtn.setOnClickListener(this);
        trimPitchAddBtn.setOnClickListener(this);
        trimRollAddBtn.setOnClickListener(this);
        
        rockerPitchBtnImage.setOnClickListener(this);
        rockerYawBtnImage.setOnClickListener(this);
        monitorRow.setOnClickListener(this);
      
        
        // One builder serves every dialog; calling setMessage before each create() gives each
        // dialog its own message.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        pitchForwardDialog = new ForwardingHandler2( builder.setMessage(R.string.pitch_forward_ok).create());
        pitchReverseDialog = new ForwardingHandler2( builder.setMessage(R.string.pitch_reverse_ok).create());
        rollForwardDialog = new ForwardingHandler2( builder.setMessage(R.string.roll_forward_ok).create());
        rollReverseDialog = new ForwardingHandler2( builder.setMessage(R.string.roll_reverse_ok).create());
        yawForwardDialog = new ForwardingHandler2( builder.setMessage(R.string.yaw_forward_ok).create());
        yawReverseDialog = new ForwardingHandler2( builder.setMessage(R.string.yaw_reverse_ok).create());
        joystickDialog = new ForwardingHandler2( builder.setMessage(R.string.joystick_direction_ok).create());
                
        final AlertDialog saveAlertDialog = builder.setMessage(R.string.save_success).create();
        final ScheduledExecutorService saveAlertExecutor = Executors.newSingleThreadScheduledExecutor();
        
        final AlertDialog restoreAlertDialog = builder.setMessage(R.string.restore_ok).create();
        final ScheduledExecutorService restoreAlertExecutor = Executors.newSingleThreadScheduledExecutor();
       
        final AlertDialog  chargingDlg = builder.setMessage(R.string.charging_change_ok).create();
        final ScheduledExecutorService chargingExecutor = Executors.newSingleThreadScheduledExecutor();
        
        View exitButton = findViewById(R.id.imgLogo);                     
        exitButton.setOnClickListener(new SettingClickListener(this));
        
        followPitchSubBtn.setOnLongTouchListener(new SecondaryDecrementListener(this),150);
 		followPitchAddBtn.setOnLongTouchListener(new FollowPitchAddTouchListener(this),150);
 		followRollSubBtn.setOnLongTouchListener(new ProgressDecrementListener4(this),150);
 		followRollAddBtn.setOnLongTouchListener(new ProgressStepListener(this),150);
 		followYawSubBtn.setOnLongTouchListener(new DecrementClickListener(this),150);
 		followYawAddBtn.setOnLongTouchListener(new AddButtonListener(this),150);
 		rockerPitchSubBtn.setOnLongTouchListener(new RockerPitchSubTouchListener(this),150);
 		rockerPitchAddBtn.setOnLongTouchListener(new RockerPitchAddTouchListener(this),150);
 		rockerRollSubBtn.setOnLongTouchListener(new DecrementClickListener2(this),150);
 		rockerRollAddBtn.setOnLongTouchListener(new RockerRollAddTouchListener(this),150);
 		rockerYawSubBtn.setOnLongTouchListener(new ProgressDecrementListener(this),150);
 		rockerYawAddBtn.setOnLongTouchListener(new SettingActivityStepListener(this),150);
 		deadPitchSubBtn.setOnLongTouchListener(new SettingActivityDecrementListener(this),150);
 		deadPitchAddBtn.setOnLongTouchListener(new ProgressIncrementListener(this),150);
 		deadRollSubBtn.setOnLongTouchListener(new SettingDecrementListener(this),150);
 		deadRollAddBtn.setOnLongTouchListener(new DeadRollAddTouchListener(this),150);
 		deadYawSubBtn.setOnLongTouchListener(new SettingDecrementListener2(this),150);
 		deadYawAddBtn.setOnLongTouchListener(new SettingStepListener(this),150);
 		trimPitchSubBtn.setOnLongTouchListener(new SubtractButtonListener(this),150);
 		trimPitchAddBtn.setOnLongTouchListener(new SettingStepListener2(this),150);
 		trimRollSubBtn.setOnLongTouchListener(new ProgressDecrementListener3(this),150);
 		trimRollAddBtn.setOnLongTouchListener(new ProgressIncrementListener4(this),150);
 		
        promptDialog = new Dialog(this, R.style.calib_dialog);
        promptDialog.setContentView(R.layout.activity_dialog);
        promptDialog.setCanceledOnTouchOutside(false);

        final Window promptWindow = promptDialog.getWindow();
        yesButton = (Button) promptWindow.findViewById(R.id.btnDlgYes);
        noButton = (Button) promptWindow.findViewById(R.id.btnDlgNo);
        dialogMainText = (TextView) promptWindow.findViewById(R.id.dlgMainTxt);
        dialogMinorText = (TextView) promptWindow.findViewById(R.id.dlgMinorTxt);
       
        // The loading dialog stays up until checkDataReceived has seen both the axis data and the
        // trim data. Bus registration comes before the poller sends its first request.
        loadingDialog = new LoadingDialog2(this, this.getResources().getString(R.string.loading));
        MediaUtils.registerBus(this);
        loadingDialog.show();
        startPoller();
    }

    /**
     * The exit check runs first, and the default back handling only when no prompt is up.
     */
    @Override
    public final void onBackPressed() {
    	handleExit();
        if (!promptDialog.isShowing())
            super.onBackPressed();
    }

    /**
     * Runs on the main thread. messageType picks the branch in messageHandler2. That handler reads
     * the frame carried by its own message, so each reply is handled with its own data.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(final AttitudeData frame) {
       messageHandler2.obtainMessage(frame.command, frame).sendToTarget();
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only the bus registration is undone here; the poller was already stopped by onPause,
        // which clears polling and always runs before onDestroy.
        MediaUtils.unregisterBus(this);
    }
    
    @Override
    public final void onPause() {
       super.onPause();
       // Pausing stops the poller and clears the arrival and change flags. It keeps dataReady,
       // allSettingsReceived and restoreRequested, so onResume restarts polling only when the data
       // was incomplete.
       changed = false;
       polling = false;
       trimDataReceived = false;
       trimFeedbackReceived = false;
       statusUpdated = false;
       finishRequested = false;
       pitchReceived = false;
       rollReceived = false;
       yawReceived = false;
      
    }

    /**
     * Returning to the screen restarts the poller while the data is not yet complete.
     */
    @Override
    public final void onResume() {
       super.onResume();
       if (!dataReady) {
           startPoller();
       }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
   	 super.onActivityResult(requestCode, resultCode, data);
   	 // Only an OK result updates changed; a result without the extra counts as unchanged.
   	 if(resultCode==RESULT_OK){
   		
   		 changed = data.getBooleanExtra("change", false);  	
   	 }
   }
    
    @Override
    public void onClick(final View view) {
    	int id = view.getId();
    	if (id == R.id.tr_monitor) {
            final Intent newIntent = new Intent(this, SettingMotorActivity.class);
            // An existing motor screen is brought forward rather than stacked again.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.startActivityForResult(newIntent, 0);
			return;
        }
        // Each toggle flips its own switch, swaps its image and sends the state of both switches
        // in one command.
        if (id == R.id.btnRockerpitch){
            if (rockerPitchOn) {
                rockerPitchOn = false;
                rockerPitchBtnImage.setImageResource(R.drawable.btn_off);
            } else {
                rockerPitchOn = true;
                rockerPitchBtnImage.setImageResource(R.drawable.btn_on);
            }
            sendFlagCommand(rockerPitchOn,rockerYawOn);
        } 
        if (id == R.id.btnRockerYaw){
            if (rockerYawOn) {
                rockerYawOn = false;
                rockerYawBtnImage.setImageResource(R.drawable.btn_off);
            } else {
                rockerYawOn = true;
                rockerYawBtnImage.setImageResource(R.drawable.btn_on);
            }
            sendFlagCommand(rockerPitchOn,rockerYawOn);
        } 
           
        
    }
  
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    	 System.out.println("ll/miniGimbal----onProgressChanged progress =  " + progress);
    	int id = seekBar.getId();
    	// Repeated user changes on the same bar inside the debounce window skip the label update.
    	if(fromUser && ClickDebouncer.isDoubleClick(id)){
         	return;
         }
    	// The ids differ, so at most one of these checks matches. Follow and rocker labels add the
    	// offset of 10, dead-zone labels show tenths, and trim labels get progress - 40, so
    	// progress 55 shows 1.5.
    	if (id == R.id.sbarFollowPitch)
    		showOffsetText(followPitchText, progress);
    	if (id == R.id.sbarFollowRoll) 
    		showOffsetText(followRollText, progress);
    	if (id == R.id.sbarFollowYaw)
    		showOffsetText(followYawText, progress);
    	if (id == R.id.sbarRockerPitch)
    		showOffsetText(rockerPitchText, progress);
    	if (id == R.id.sbarRockerRoll)
    		showOffsetText(rockerRollText, progress);
    	if (id == R.id.sbarRockerYaw)
    		showOffsetText(rockerYawText, progress);
    	if (id == R.id.sbarDeadPitch)
    		showValueText(deadPitchText, progress);
    	if (id == R.id.sbarDeadRoll)
    		showValueText(deadRollText, progress);
    	if (id == R.id.sbarDeadYaw)
    		showValueText(deadYawText, progress);
    	if (id == R.id.sbarTrimPitch)
    		showDegreeText(trimPitchText, progress-40);
    	if (id == R.id.sbarTrimRoll)
    		showDegreeText(trimRollText, progress-40);
    	
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    	// Each release marks its icon as waiting and, once dataReady is true, sends the value; a
    	// device confirmation later switches the icon to state_succse in messageHandler2. Before
    	// dataReady the icon still shows waiting but nothing is sent.
    	int progress = seekBar.getProgress();
        int id = seekBar.getId();
    	System.out.println("ll/miniGimbal----onStopTrackingTouch progress =  " + progress);
    	SeekBar pbar;
    	if (id == R.id.sbarFollowPitch){
    		followPitchIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendFollowPitch();
    		}
    		pbar = followPitchBar;
    	} else if (id == R.id.sbarFollowRoll){
    		followRollIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendFollowRoll();
    		}
    		pbar = followRollBar;
    	} else if (id == R.id.sbarFollowYaw){
    		followYawIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendFollowYaw();
    		}
    		pbar = followYawBar;
    	} else if (id == R.id.sbarRockerPitch){
    		rockerPitchIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendRockerPitch();
    		}
    		pbar = rockerPitchBar;
    	} else if (id == R.id.sbarRockerRoll){
    		rockerRollIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendRockerRoll();
    		}
    		pbar = rockerRollBar;
    	} else if (id == R.id.sbarRockerYaw){
    		rockerYawIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendRockerYaw();
    		}
    		pbar = rockerYawBar;
    	} else if (id == R.id.sbarDeadPitch){
    		deadPitchIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendDeadPitch();
    		}
    		pbar = deadPitchBar;
    	} else if (id == R.id.sbarDeadRoll){
    		deadRollIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendDeadRoll();
    		}
    		pbar = deadRollBar;
    	} else if (id == R.id.sbarDeadYaw){
    		deadYawIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendDeadYaw();
    		}
    		pbar = deadYawBar;
    	} else if (id == R.id.sbarTrimPitch){
    		trimPitchIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendTrimPitch();
    		}
    		 pbar = trimPitchBar;
    	} else if (id == R.id.sbarTrimRoll){
    		trimRollIcon.setBackgroundResource(R.drawable.state_wait);
    		if (dataReady) {
    			sendTrimRoll();
    		}
    		pbar = trimRollBar;
    	} else {
    		return;
    	}
    		// Passing false for fromUser skips the debounce check, so the label always ends up
    		// showing the released value.
    		onProgressChanged(pbar,pbar.getProgress(),false);
    }

    /**
     * Prompts to save when the motor screen reported a change, when a device confirmation arrived
     * while no finish was requested, after a confirmed restore, or after a trim confirmation;
     * otherwise it finishes at once.
     */
    public final void handleExit(){
    	
    	try{
	    	if (changed || (!finishRequested && statusUpdated) || restoreRequested || trimFeedbackReceived) {
	        	// The show is skipped while finishing or while the prompt is already up, but the
	        	// texts and listeners below are set either way.
	        	if (!isFinishing() && (! promptDialog.isShowing()))
	        		promptDialog.show();
	        	dialogMainText.setText(R.string.setting_no_save_exit);
		    	dialogMinorText.setText(R.string.setting_no_save_exit_txt);
		    	yesButton.setText(R.string.save);
		    	noButton.setText(R.string.exit);
		    	noButton.setOnClickListener(new View.OnClickListener(){
	                @Override
	                public void onClick(View arg0) {
	                	promptDialog.dismiss();
	                	finish();
	                }
				});
		    	yesButton.setOnClickListener(new View.OnClickListener(){
	                @Override
	                public void onClick(View arg0) {
	                	promptDialog.dismiss();
	                	// Saving sends packet type 0xF1 and finishes without waiting for a reply.
	                	// 0xF1 as a signed byte is -15, the command under which messageHandler2
	                	// sets finishRequested.
	                	DeviceModel.sendPacket2(0x00, (byte) 0xF1);
	                	finish();
		            }
				});
			
	    	}else{
	    		finish();
	    	}
	        }catch(Exception e){
				e.printStackTrace();
			}
    }
    
    
    
    /**
     * Dispatches on msg.what, the frame's command. Confirmation frames use arg1 to choose which
     * control's icon turns to state_succse and set statusUpdated. The -123 and -111 frames carry
     * values and fill the bars.
     */
    public final Handler messageHandler2 = new Handler()
    {
    	@Override
        public final void handleMessage(Message msg) {
        	System.out.println("ll/miniGimbal----msg.what = "+msg.what);
        	if (msg.obj instanceof AttitudeData)
        		statusFrame = (AttitudeData) msg.obj;
    		switch (msg.what) {   		   	
    		
    	// 76 equals the 0x4C byte that restore writes. Settings are requested again, and sending
    	// stays blocked until checkDataReceived sets dataReady again.
    	case 76:
			dataReady = false;
			DeviceModel.sendPacket2(0x00, (byte) 0x85);
			break;
    	// An arg1 value outside the listed cases shows no dialog and leaves statusUpdated as it
    	// was.
    	case 69:
    		switch (statusFrame.arg1) {
            case 451:
            	statusUpdated = true;
            	pitchForwardDialog.scheduleShow();
                break;
            case 452:
            	statusUpdated = true;
            	pitchReverseDialog.scheduleShow();
                break;
            case 454:
            	statusUpdated = true;
            	rollForwardDialog.scheduleShow();
                break;
            case 458:
            	statusUpdated = true;
            	rollReverseDialog.scheduleShow();
                break;
            case 4510:
            	statusUpdated = true;
            	yawForwardDialog.scheduleShow();
                break;
            case 4520:
            	statusUpdated = true;
            	yawReverseDialog.scheduleShow();
                break;
            case 4500:
            	statusUpdated = true;
            	joystickDialog.scheduleShow();
                break;
            default:
               break;
            }
    		break;
    		
    	// 48 equals 0x30, the type that the follow senders use.
    	case 48:// 判断命令回传的是哪一个返回码
			switch (statusFrame.arg1) {	
    		case 301://主界面随动俯仰
    			statusUpdated = true;
    			followPitchIcon.setBackgroundResource(R.drawable.state_succse);
    			break;
    		case 302://主界面随动横滚
    			statusUpdated = true;
    			followRollIcon.setBackgroundResource(R.drawable.state_succse);
    			break;
    		case 303://主界面随动航向
    			statusUpdated = true;
    			followYawIcon.setBackgroundResource(R.drawable.state_succse);
    			break;
    		
    		default:
    			break;
    		}
			break;
    	// -128 equals (byte) 0x80, the type that the rocker senders use.
    	case -128:// -128 判断命令回传的是哪一个返回码
			switch (statusFrame.arg1) {	
			case 801://摇杆俯仰
									
				statusUpdated = true;
				rockerPitchIcon.setBackgroundResource(R.drawable.state_succse);
				break;
			case 802://摇杆横滚
				statusUpdated = true;
				rockerRollIcon.setBackgroundResource(R.drawable.state_succse);
				break;
			case 803://摇杆航向
				statusUpdated = true;
				rockerYawIcon.setBackgroundResource(R.drawable.state_succse);
				break;
			
			default:
				break;
			}
			break;
    	// -126 equals (byte) 0x82, the type that the dead-zone senders use.
    	case -126:
    		switch (statusFrame.arg1) {	
    		case 821://死区俯仰
    			statusUpdated = true;
				deadPitchIcon.setBackgroundResource(R.drawable.state_succse);
				break;
    		case 822://死区横滚
    			statusUpdated = true;
    			deadRollIcon.setBackgroundResource(R.drawable.state_succse);
    			break;
    		case 823://死区航向
    			statusUpdated = true;
    			deadYawIcon.setBackgroundResource(R.drawable.state_succse);
    			break;
    		   	
    		default:
    			break;
    		}
    		break;
    	case -123://判断当前回传数据的模式
    		// Each frame supplies the fields for all three axes, and the instance fields take all
    		// of them, but arg1 851, 852 or 853 decides which single axis's bars are set. Follow
    		// and rocker values are shifted by -10, so a device value of 25 becomes progress 15.
    		int dataOffset = statusFrame.arg1;
    		int followPitchValue = statusFrame.modeOneParam1;
    		rockerPitchValue = statusFrame.modeOneParam2;
    		deadPitchValue = statusFrame.modeOneParam3;
    		int followRollValue = statusFrame.modeTwoParam1;
    		rockerRollValue = statusFrame.modeTwoParam2;
    		deadRollValue = statusFrame.modeTwoParam3;
    		int followYawValue = statusFrame.modeThreeParam1;
    		rockerYawValue = statusFrame.modeThreeParam2;
    		deadYawValue = statusFrame.modeThreeParam3;
    		modeValue = statusFrame.modeThreeParam4;
	    			
    		switch(dataOffset){
    		case 851:
    			pitchReceived = true;
    			// setProgress calls onProgressChanged with fromUser false, so the labels update
    			// without the debounce check.
    			followPitchBar.setProgress(followPitchValue - degreeOffsetValue);
    			rockerPitchBar.setProgress(rockerPitchValue - degreeOffsetValue);
				deadPitchBar.setProgress(deadPitchValue );			
				followPitchIcon.setBackgroundResource(R.drawable.state_ok);	
				rockerPitchIcon.setBackgroundResource(R.drawable.state_ok);		
				deadPitchIcon.setBackgroundResource(R.drawable.state_ok);
			break;
			case 852:
				rollReceived = true;
				followRollBar.setProgress(followRollValue - degreeOffsetValue);
				rockerRollBar.setProgress(rockerRollValue - degreeOffsetValue);
				deadRollBar.setProgress(deadRollValue );
				followRollIcon.setBackgroundResource(R.drawable.state_ok);
				rockerRollIcon.setBackgroundResource(R.drawable.state_ok);
				deadRollIcon.setBackgroundResource(R.drawable.state_ok);			
				break;
			case 853:
				yawReceived = true;
				followYawBar.setProgress(followYawValue - degreeOffsetValue);
				rockerYawBar.setProgress(rockerYawValue - degreeOffsetValue);
				deadYawBar.setProgress(deadYawValue );	
				followYawIcon.setBackgroundResource(R.drawable.state_ok);
				rockerYawIcon.setBackgroundResource(R.drawable.state_ok);
				deadYawIcon.setBackgroundResource(R.drawable.state_ok);
				// Only the yaw frame carries the switch codes; the switches are updated locally
				// and nothing is sent back.
				if (modeValue == 0x15) {
	            	rockerPitchOn = false;
	                rockerPitchBtnImage.setImageResource(R.drawable.btn_off);
	                rockerYawOn = false;
	                rockerYawBtnImage.setImageResource(R.drawable.btn_off); 
	            } else if (modeValue == 0x16) {
	            	rockerPitchOn = true;
	            	rockerPitchBtnImage.setImageResource(R.drawable.btn_on);
	                rockerYawOn = false;
	                rockerYawBtnImage.setImageResource(R.drawable.btn_off); 
	            } else if (modeValue == 0x25) {
	            	rockerPitchOn = false;
	            	rockerPitchBtnImage.setImageResource(R.drawable.btn_off);
	                rockerYawOn = true;
	                rockerYawBtnImage.setImageResource(R.drawable.btn_on);
	            } else if (modeValue == 0x26) {
	            	rockerPitchOn = true;
	                rockerPitchBtnImage.setImageResource(R.drawable.btn_on);
	                rockerYawOn = true;
	                rockerYawBtnImage.setImageResource(R.drawable.btn_on);
	            } 
	        
				break;
			
			default:
				break;
    		}
    		break;
    	case -111://911 判断命令回传的是哪一个返回码
    		// Set before arg1 is checked, so any -111 frame ends the trim requests even when its
    		// arg1 is not 911.
    		trimDataReceived = true;
			dataOffset = statusFrame.arg1;
    		int value = statusFrame.trackParam1;
    		trimPitchValue = value;
    		trimRollValue = statusFrame.trackParam2;
    		switch(dataOffset){
			case 911:
	    		// Bars hold value + 40, so a trim of -15 sits at progress 25. The labels are then
	    		// written from the raw values, which matches what onProgressChanged shows for
	    		// progress - 40.
	    		trimPitchBar.setProgress(value+40);
	    		trimPitchIcon.setBackgroundResource(R.drawable.state_ok);
				
				trimRollBar.setProgress(trimRollValue+40);
	    		trimRollIcon.setBackgroundResource(R.drawable.state_ok);
	    		
				showDegreeText(trimPitchText, trimPitchValue);
				showDegreeText(trimRollText, trimRollValue);
				break;
    		}
    		break;
    	case -110:
    		// Any -110 frame sets trimFeedbackReceived, and that flag alone makes handleExit
    		// prompt to save; the icon changes only for arg1 921 or 922. -110 equals (byte) 0x92,
    		// the type that the trim senders use.
    		trimFeedbackReceived = true;
    		switch (statusFrame.arg1) {	
    		case 921://Trim俯仰
				trimPitchIcon.setBackgroundResource(R.drawable.state_succse);
				break;
			case 922://Trim横滚
				trimRollIcon.setBackgroundResource(R.drawable.state_succse);
				break;
			
			default:
				break;
			}  
    		break;
    	// The prompt is closed and finishRequested is set; the actual finish happens the next time
    	// checkDataReceived runs, one second after it starts.
    	case -15:
    		if (promptDialog.isShowing())
        		promptDialog.dismiss();
    		finishRequested = true;
    	}
    		
            
        }
    };
	
}
