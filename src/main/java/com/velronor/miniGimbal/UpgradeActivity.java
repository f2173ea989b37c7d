/*
 * Shows the gimbal image and BLE firmware versions of a connected device and streams firmware
 * images to it frame by frame. Bus events reach onEvent3MainThread, which forwards each
 * AttitudeData to messageHandler with its command as the message code. The switch there displays
 * versions, chains the next version request, decides whether the BLE update button and guide text
 * appear, and answers frame requests. onCreate builds the views and dialogs, onResume runs
 * loadFirmware and sends the first request once per instance, and downloadFirmware fetches an
 * image on a background TaskRunnable. Frame data moves through the static firmwareData arrays,
 * currentFrame and currentChunkSize, which the handler fills and a FrameSender thread writes out.
 */
package com.velronor.miniGimbal;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aries.ui.widget.alert.UIAlertDialog;
import com.velronor.VelronorBaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionRunnable2;
import app.media.AttitudeData;
import app.media.FirmwareVersion;
import app.media.TaskRunnable;
import app.media.UpgradeDismissListener;
import app.media.UpgradeClickListener;
import app.media.DismissClickListener3;
import app.media.UpgradeClickListener2;
import app.media.DeviceModel;
import app.media.EventBusSubscribe;
import app.media.UpgradeDialogClickListener;
import app.media.UpgradeDismissListener2;
import app.media.LogFormat;
import app.media.UpgradeClickListener5;
import app.media.UpgradeClickListener8;
import app.media.UpgradeLongClickListener;
import app.media.UpgradeButtonListener;
import app.media.UpgradeLogoClickListener;
import app.media.BleUuids;
import app.media.MediaUtils;
import app.media.ExecutorHolder;
import app.media.AppConfig;
import app.media.UpgradeToggleListener;
import app.media.FileCleaner;

/**
 * Most views, dialogs and transfer buffers are static so the handler, FrameSender and
 * setGuideVisible can reach them; each onCreate reassigns them to the views of the newest
 * instance.
 */
public class UpgradeActivity extends VelronorBaseActivity implements BleUuids {
    public static TextView bleVersionText; //BLE version text view
    public TextView  latestVersionText;//Latest version text
    public static TextView gimbalVersionText;//Gimbal version text
    public static TextView  codeText;//Image code text view
    public static TextView  imageVersionText;//Image version text view
    public static final byte[] sessionKeyBuffer = new byte[32];

    public static byte[] responseBuffer;
    public Button gimbalUpdateButton;      //Gimbal update button
    public Button updateButton;        //Update button
    public Button bleUpdateButton;     //BLE update button 
    public final byte[] headerBuffer = new byte[10];

    // Handles the gimbal responses posted from onEvent3MainThread
    public final Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(final Message message) { 
            // Every case reads the attitudeData field, set from the event its message carries.
            if (message.obj instanceof AttitudeData) attitudeData = (AttitudeData) message.obj;
            // message.what is the event's command value, and several labels are negative ints
            // written in hex: 0xffffff9c is -100, 0xffffffe4 is -28, 0xffffffe3 is -29 and
            // 0xffffffe0 is -32.
            switch (message.what) {
                case 0x34:
                
                    // Example: arg1 2 and arg2 1 give 1.002.
                    double imageVersion = attitudeData.arg1 / 1000.0 + attitudeData.arg2;
                    if (DeviceModel.getProductCode() == "PRO3") {
                        imageVersionText.setText("" + imageVersion);
                    } else if (DeviceModel.getProductCode() == "PRO4") {
                    	imageVersionText.setText("" + imageVersion);
                    	
                		// For PRO4 the image version picks which firmware file is fetched,
                		// replacing the one loadFirmware started: 1.002 is below 2 and takes the
                		// v1.02 file, while 2.0 or higher takes the v2.00 file.
                		if(imageVersion < 2) {
                			downloadFirmware("velronor/HGS_pro4_v1.02_20211101t1.3vast");
                		} else {
                			downloadFirmware("velronor/HGS_pro4_v2.00_20220702t1.3vast");
                		}
                    } else {
                        imageVersionText.setText("" + imageVersion);
                        latestVersionText.setText("" + imageVersion);
                    }
                    
                    if(pro4Detected&&DeviceModel.getProductCode() != "PRO3" && 
                    		DeviceModel.getProductCode() == "PRO4") {
                    	
                		// The guide shows when the whole part is at least 1, the thousandths part
                		// is below 2 and the version is below 2, or when the version is above 2;
                		// arg2 1 with arg1 1 (1.001) shows it, arg2 1 with arg1 5 (1.005) does
                		// not, and exactly 2.0 does not.
                		if(( attitudeData.arg2 >= 1 && attitudeData.arg1 < 2 && imageVersion < 2 )||( imageVersion > 2 )) {
                			// layoutReady is set only by updateLayoutVisibility, so the guide
                			// stays hidden if loadFirmware returned before laying out the screen.
                			if(layoutReady) {
                    			guideText.setVisibility(View.VISIBLE);
                    		}
                		}
                    }
                    
                    gimbalVersionText.setText("" + imageVersion);
                    // When updateType is 0 or 1 this case is followed by writing the pair whose
                    // second byte is -100, the value handled by the next case.
                    if (updateType < 2) {
                        DeviceModel.writeBytes(new byte[]{-128, -100});
                    }
                    break;
                case 0xffffff9c:
                    codeText.setText(attitudeData.text);
                    // In BLE mode onResume sent the -100 pair first, so this case chains to the
                    // 0x34 pair, the reverse of the order used for the gimbal modes.
                    if (updateType == 2) {
                        DeviceModel.writeBytes(new byte[]{-128, 0x34});
                    }
                    break;
                case 0xffffffe4:
                    String attitudeVersion = attitudeData.text;
                    // A three-part string shows only up to its last dot, so "1.001.009" appears as
                    // "1.001"; any other count of parts is shown as received.
                    if (attitudeVersion.split("\\.").length == 3) {
                        bleVersionText.setText(attitudeVersion.substring(0, attitudeVersion.lastIndexOf(".")));
                    } else {
                        bleVersionText.setText(attitudeVersion);
                    }

                    // This local names the same object as the field, so the updates below are
                    // visible through UpgradeActivity.this.versionInfo when the button and guide
                    // are toggled.
                    final FirmwareVersion versionInfo = UpgradeActivity.this.versionInfo;
                    int[] parsedVersion = FirmwareVersion.parseVersion(attitudeVersion);
                    // When parsing yields null the stored parts and enabled keep their previous
                    // values, and the button and guide below follow the old result.
                    if(parsedVersion != null) {
                    	versionInfo.major = parsedVersion[0];
                    	versionInfo.minor = parsedVersion[1];
                    	versionInfo.patch = parsedVersion[2];
                    	
                    	// Any negative part skips the comparison and leaves enabled as it was.
                    	if(versionInfo.major > -1 && versionInfo.minor > -1 && versionInfo.patch > -1) {
                    		// Devices at major 1 or below with minor under 3 are marked forced and
                    		// compared against the 1.001.009 reference by minor, then by patch
                    		// when the minors match; if the reference parts came out as 1, 1, 9, a
                    		// device at 1, 1, 5 would get enabled true and one at 1, 2, 0 false.
                    		if(versionInfo.major <=1 && versionInfo.minor < 3) {
                   	 versionInfo.forced = true;
                   	boolean latestVersion = false;
                        parsedVersion = FirmwareVersion.parseVersion("1.001.009");
                        if (parsedVersion[1] > versionInfo.minor) {
                            latestVersion = true;
                        }
                        if (parsedVersion[1] == versionInfo.minor && parsedVersion[2] > versionInfo.patch) {
                            latestVersion = true;
                        }
                        versionInfo.enabled = latestVersion;
                    } else {
                   	 versionInfo.forced = false;
                   	boolean latestVersion = false;
                        // Other devices are compared with the 1.005.001 reference on major and
                        // minor separately, either test alone enabling the update, and patch is
                        // not compared.
                        parsedVersion = FirmwareVersion.parseVersion("1.005.001");
                        if (parsedVersion[0] > versionInfo.major) {
                            latestVersion = true;
                        }
                        if (parsedVersion[1] > versionInfo.minor) {
                            latestVersion = true;
                        }
                        versionInfo.enabled = latestVersion;
                    }
                    	} 
                    }

                    // enabled controls both the BLE update button and the guide text.
                    if (UpgradeActivity.this.versionInfo.enabled) {
                        bleUpdateButton.setVisibility(View.VISIBLE);
                    } else {
                        bleUpdateButton.setVisibility(View.INVISIBLE);
                    }
                   
                    UpgradeActivity.setGuideVisible(UpgradeActivity.this.versionInfo.enabled);

                // The 0xffffffe4 case has no break of its own and ends through this default.
                default:
                    break;
                // Answers a frame request: arg1 selects firmware image 1, 2 or 3 and arg2 the
                // frame index within it, the chosen slice is sent by a FrameSender thread, and the
                // progress bar follows the overall frame position. The label's value -29 is also
                // the second byte of every frame FrameSender writes.
                case 0xffffffe3:
                   
                   // Runs on every request, so the first request of a transfer swaps the warning
                   // dialog for the progress dialog and later requests leave both as they are.
                   if(warningDialog.isShowing()) {
                	   warningDialog.dismiss();
                   }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    
                    // Clears the flag set by the 0xffffffe0 case, so a new run of requests marks
                    // the update as unfinished again.
                    if(updateFinished) {
                    	updateFinished = false;
                    }

                    int frameId = attitudeData.arg1;
                    int frameIndex = attitudeData.arg2;
                    System.out.println("ll-" +
                            " id= " + frameId +
                            "frame= " + frameIndex);
                    // For an arg1 outside 1 to 3, commandId stays equal to arg1 and currentFrame
                    // and currentChunkSize keep the previous request's values.
                    int commandId = frameId;
                // The labelled block lets each matched image break past the checks for the others.
                with:
                    {
                        if (frameId == 1) {
                            // Frames below frameCount1 - 1 are full 1056-byte slices at offset
                            // index × 1056, the last gets the remainder, and index frameCount1
                            // sets size 0 so an empty frame is sent. With 3000 bytes and a count
                            // of 3, frames 0 and 1 start at bytes 0 and 1056, frame 2 takes 888
                            // bytes from 2112, and frame 3 is empty.
                            if (frameIndex < frameCount1 - 1) {
                                currentChunkSize = 1056;
                                currentFrame = new byte[1056];
                                System.arraycopy(firmwareData1, frameIndex * 1056,
                                    currentFrame, 0, 1056);
                            } else {
                                if (frameIndex == frameCount1 - 1) {
                                    // A length that is an exact multiple of 1056 gives remainder 0
                                    // here, so that frame goes out in the bare five-byte form.
                                    int remainder = firmwareData1.length % 1056;
                                    currentChunkSize = remainder;
                                    currentFrame = new byte[remainder];
                                    System.arraycopy(firmwareData1, 1056 *
                                        frameIndex, currentFrame, 0, remainder);
                                    
                                } else if (frameIndex == frameCount1) {
                                    currentChunkSize = 0;
                                }
                            }

                            // commandId 129, 130 and 131 mark images 1, 2 and 3 in the outgoing
                            // frame; FrameSender writes each as its low byte.
                            commandId = 129;
                            // bytesSent holds the overall frame position: the index for image 1,
                            // frameCount1 plus the index for image 2, and frameCount1 +
                            // frameCount2 plus the index for image 3.
                            bytesSent = (long) frameIndex;
                            break with;
                        }

                        if (frameId == 2) {
                            if (frameIndex < frameCount2 - 1) {
                                currentChunkSize = 1056;
                                currentFrame = new byte[1056];
                                System.arraycopy(firmwareData2, frameIndex * 1056,
                                    currentFrame, 0, 1056);
                            } else if (frameIndex == frameCount2 - 1) {
                                int remainder = firmwareData2.length % 1056;
                                currentChunkSize = remainder;
                                currentFrame = new byte[remainder];
                                System.arraycopy(firmwareData2, 1056 *
                                    frameIndex, currentFrame, 0, remainder);
                            } else if (frameIndex == frameCount2) {
                                currentChunkSize = 0;
                            }

                            commandId = 130;
                            // Offsetting by frameCount1 makes image 2's frame 0 continue the count
                            // where image 1's frames ended.
                            bytesSent = (long) (int) ((long) (frameCount1 +
                                frameIndex));
                            break with;
                        }

                        if (frameId == 3) {
                            if (frameIndex < frameCount3 - 1) {
                                currentChunkSize = 1056;
                                currentFrame = new byte[1056];
                                System.arraycopy(firmwareData3, frameIndex * 1056,
                                    currentFrame, 0, 1056);
                            } else if (frameIndex == frameCount3 - 1) {
                                int remainder = firmwareData3.length % 1056;
                                currentChunkSize = remainder;
                                currentFrame = new byte[remainder];
                                System.arraycopy(firmwareData3, 1056 *
                                    frameIndex, currentFrame, 0, remainder);
                            } else if (frameIndex == frameCount3) {
                                currentChunkSize = 0;
                            }

                            commandId = 131;
                            bytesSent = (long) (int) ((long) (frameCount1 +
                                frameCount2 + frameIndex));
                        }
                    }

                    System.out.println(LogFormat.format(commandId,
                        "ll/UpgradeActivity--ID = ", " frame = ").append(
                        (byte) frameIndex).toString());
                    int chunkSize = UpgradeActivity.currentChunkSize;
                    // Each frame gets its own thread; the command, index and chunk length are
                    // copied into it now, while the bytes are read from the static currentFrame
                    // when the thread runs.
                    FrameSender sender = new FrameSender();
                    sender.commandId = commandId;
                    sender.frameIndex = frameIndex;
                    sender.chunkLength = chunkSize;
                    new Thread(sender).start();
                
                    // Progress is the overall position over all frames, truncated to a whole
                    // percent: with counts 10, 20 and 30, image 2 frame 5 gives 15 of 60, 0.25,
                    // and 25%.
                    if (bytesSent < (long) frameCount1 + (long) frameCount2 + (long) frameCount3) {
                    	
                        int totalBytes = frameCount1 + frameCount2 + frameCount3;
                        float progressPercent = (float) bytesSent / (float) totalBytes;
                        int progressPlusTwo = (int) (progressPercent * 100.0F);
                        System.out.println("ll--get data " + progressPlusTwo);
                        progressBar.setProgress(progressPlusTwo);
                        progressPercentText.setText(progressPlusTwo + "%");
                        // The success title and a full bar need a computed value of at least 100
                        // together with a frame index equal to frameCount3.
                        if (progressPlusTwo > 99) {
                            if (frameIndex == frameCount3) {
                                progressDialog.setTitle(R.string.update_sucess);
                                progressBar.setProgress(100);
                                progressPercentText.setText(progressPlusTwo + "%");
                            }
                        }
                    }

                    // The empty frame after image 3's last slice ends the transfer: one second
                    // later, on this handler, the progress dialog closes and the success dialog
                    // opens unless the activity is finishing.
                    if (frameId == 3 && frameIndex == frameCount3) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                if (!isFinishing()) {
                                    successDialog.show();
                                }
                            }
                        }, 1000L);
                        break;
                    }
                
                	break;
                case 0xef:
                    System.out.println("update request error ");
                    break;
                // 999 carries its text in the message's data bundle under "data" rather than in
                // attitudeData, and is only logged.
                case 0x3e7:
                    final String data = message.getData().getString("data");
                    System.out.println("ll/UpgradeActivity--get " + data);
                    break;
                // Marks the update finished and cancels the static timer, which cannot take new
                // tasks once cancelled; unlike onDestroy, this case leaves the field set.
                case 0xffffffe0:
                    updateFinished = true;
                    if (updateTimer != null) {
                        updateTimer.cancel();
                    }

                    if(warningDialog.isShowing()) {
                 	   warningDialog.dismiss();
                    }

                    break;
            }

        }
    };
    public TextView  blePercentText;//BLE progress text view
    public RelativeLayout gimbalVersionLayout;//IMG Version Gimbal layout
    public int spareCount;
    public static String firmwareName = "";
    public boolean spareFlag;
    public RelativeLayout  actionLayout;
    public UIAlertDialog   confirmDialog;    //Confirm dialog view
    public RelativeLayout  bleVersionLayout;//IMG Version BLE layout
    /**
     * Created once when the class loads and shared by every instance; after onDestroy sets it to
     * null, the 0xffffffe0 case's null check skips it.
     */
    public static Timer updateTimer = new Timer();
    public AttitudeData attitudeData;
    public RelativeLayout infoLayout;
    public LinearLayout   bleProgressLayout;//BLE update progress layout
    public UpgradeActivity selfActivity;
    public static ProgressBar progressBar;//Progress bar
    public static TextView progressPercentText;//Progress text view
    public int updateType;//Firmware update type
    public static int     currentChunkSize = 0;//Current data chunk size
    public FirmwareVersion versionInfo; //Firmware version info
    public static long    bytesSent = 0L;//Frames sent so far
    public ProgressBar    bleProgressBar;//BLE update progress bar
    public static File    firmwareFile;
    public static byte    frameCount1;//Frame count for firmware1
    public static byte    frameCount2;//Frame count for firmware2
    public static byte    frameCount3;//Frame count for firmware3
    public static int     spareInt1;
    public static int     spareInt2;
    public static int     spareInt3;
    public static byte[]  firmwareData1;//Firmware data 1
    public static byte[]  firmwareData2;//Firmware data 2
    public static byte[]  firmwareData3;//Firmware data 3
    public static byte[]  currentFrame;//Current data frame to send
    public RelativeLayout    mainLayout;//Main layout
    public boolean        hasResumed;   //Resume flag
    public boolean layoutReady; //Layout ready flag
    public RelativeLayout offlineLayout;//Offline layout
    public static TextView guideText;//Guide text
    
    /**
     * Static so the handler's cases can show and dismiss them; each onCreate replaces them with
     * dialogs bound to the new activity.
     */
    public static Dialog warningDialog;     
    public static Dialog progressDialog;    
    public static Dialog successDialog;
    public static TextView offlineCaliGuideButton;//Offline calibration guide button
    /**
     * Set by the 0xffffffe0 case and cleared by the next frame request.
     */
    public static boolean updateFinished;//firmware update finished flag
    /**
     * Set by loadFirmware for both PRO3 and PRO4; it decides whether the update button shows on
     * the combined screen and gates the guide check in the 0x34 case.
     */
    public boolean         pro4Detected;
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        // Keeps the display on during a transfer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        selfActivity = UpgradeActivity.this;
        // type 0 shows the combined information screen, 1 the gimbal version row and 2 the BLE
        // version row; it also decides which request onResume sends first.
        updateType = getIntent().getIntExtra("type", 0x0);
        codeText = (TextView) findViewById(R.id.img_code);
        imageVersionText = (TextView) findViewById(R.id.img_version);
        latestVersionText = (TextView) findViewById(R.id.lastest_version);
        gimbalVersionText = (TextView) findViewById(R.id.img_version_gimbal);
        bleVersionText = (TextView) findViewById(R.id.img_version_ble);
        updateButton = (Button) findViewById(R.id.but_update);
        gimbalUpdateButton = (Button) findViewById(R.id.but_update_gimbal);
        bleUpdateButton = (Button) findViewById(R.id.but_update_ble);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_mian);
        infoLayout = (RelativeLayout) findViewById(R.id.linearLayout2);
        actionLayout = (RelativeLayout) findViewById(R.id.linearLayout3);
        gimbalVersionLayout = (RelativeLayout) findViewById(R.id.rl_img_version_gimbal);
        bleVersionLayout = (RelativeLayout) findViewById(R.id.rl_img_version_ble);
        bleProgressLayout = (LinearLayout) findViewById(R.id.ll_update_progress_ble);
        bleProgressBar = (ProgressBar) findViewById(R.id.progress_ble);
        bleProgressBar.setMax(100);
        bleProgressBar.setProgress(0);
        blePercentText = (TextView) findViewById(R.id.progress_percent_ble);
        //Creates confirmation dialog view
        UIAlertDialog.OooO0OO dialog = new UIAlertDialog.OooO0OO(this);
        dialog.OooOO0O(R.string.ble_firmware_update);
        dialog.OooO0Oo(R.string.upgrade_check_confirm);
        dialog.OooO0o0(R.color.colorAlertMessage);
        dialog.OooO0o(new UpgradeDismissListener2(this));
        dialog.OooO0oO(R.color.colorAlertButton);
        dialog.OooO(R.string.yes, new UpgradeDialogClickListener(this));
        // Assigns the builder field OooO 160 dp converted to pixels for this device's density.
        dialog.OooO = MediaUtils.dpToPx(this.getApplicationContext(), 160.0F);
        dialog.OooOO0(R.color.colorAlertButton);
        dialog.OooO0oo(R.color.colorAlertButton);
        confirmDialog = dialog.OooO0OO();
        confirmDialog.OooO0O0();

        updateButton.setOnClickListener(new UpgradeClickListener5(this));
        gimbalUpdateButton.setOnClickListener(new UpgradeClickListener8(this));
        gimbalVersionText.setOnLongClickListener(new UpgradeLongClickListener(this));
        bleUpdateButton.setOnClickListener(new UpgradeButtonListener(this));
        ((ImageButton) findViewById(R.id.imgLogo)).setOnClickListener(new UpgradeLogoClickListener(this));
        offlineLayout = (RelativeLayout) findViewById(R.id.offlineLayout);
        guideText = (TextView) findViewById(R.id.tv_update_guide);
        ((TextView) findViewById(R.id.bar_text)).setText(R.string.img_info);
        ((ImageView) findViewById(R.id.bar_image)).setOnClickListener(new UpgradeToggleListener(this));
        //popup
        warningDialog = new Dialog(selfActivity, R.style.calib_dialog);
        warningDialog.setContentView(R.layout.dialog_choose);
        warningDialog.setCanceledOnTouchOutside(false);
        final Window window = warningDialog.getWindow();
        ((TextView) window.findViewById(R.id.title)).setText(R.string.update_warming);
        ((TextView) window.findViewById(R.id.txtInfo)).setText(R.string.update_warming_str);
        ((TextView) window.findViewById(R.id.btnCancel)).setOnClickListener(new UpgradeDismissListener());
        ((TextView) window.findViewById(R.id.btnSure)).setOnClickListener(new UpgradeClickListener(this));

        // Not cancellable, so Back does not close it; the handler dismisses it one second after
        // the last frame, and the static progressBar and progressPercentText point into this
        // dialog.
        progressDialog = new Dialog(this.selfActivity, R.style.style_progressbar);
        progressDialog.setContentView(R.layout.dialog_update_progress);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.update_now);
        final Window progressWindow = progressDialog.getWindow();
        progressBar = (ProgressBar) progressWindow.findViewById(R.id.progress);
        progressPercentText = (TextView) progressWindow.findViewById(R.id.progress_percent);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // Reuses the warning dialog's layout with its own texts; its cancel button is relabelled
        // for the offline calibration guide and kept in a static field.
        successDialog = new Dialog(this.selfActivity, R.style.style_dialog);
        successDialog.setContentView(R.layout.dialog_choose);
        successDialog.setCancelable(false);
        final Window successWindow = successDialog.getWindow();
        ((TextView) successWindow.findViewById(R.id.title)).setText(R.string.update_sucess);
        ((TextView) successWindow.findViewById(R.id.txtInfo)).setText(R.string.update_sucess_info);
        ((TextView) successWindow.findViewById(R.id.btnSure)).setOnClickListener(new DismissClickListener3(this));
        offlineCaliGuideButton = ((TextView) successWindow.findViewById(R.id.btnCancel));
        offlineCaliGuideButton.setText(R.string.offline_cali_guide);
        offlineCaliGuideButton.setOnClickListener(new UpgradeClickListener2(this));

        // BLE mode swaps the guide message and the title bar text.
        if (updateType == 2) {
            guideText.setText(R.string.ble_firmware_message);
            final View titleBar = findViewById(R.id.titleBar);
            ((TextView) titleBar.findViewById(R.id.bar_text)).setText(R.string.ble_info);
        }

        // Paired with unregisterBus in onDestroy.
        MediaUtils.registerBus(this);
    }

    @Override
    public final void onDestroy() {
    	// File removal runs through ExecutorHolder's executor; the cleaner gets the ".3vast"
    	// pattern used by the firmware names, the mnt/sdcard/ directory and matchPrefix false.
    	FileCleaner cleaner = new FileCleaner();
        cleaner.pattern = ".3vast";
    	cleaner.directory = "mnt/sdcard/";
    	cleaner.matchPrefix = false;
    	ExecutorHolder.instance.executor.execute(cleaner);
        super.onDestroy();
        MediaUtils.unregisterBus(this);
        // Cancels pending timer tasks and drops the static reference, so a later instance finds it
        // null.
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    @EventBusSubscribe(threadMode=ThreadMode.MAIN)
    public void onEvent3MainThread(final AttitudeData data) {
        // obtainMessage puts the event's command into what and the event into obj; the handler's
        // first step copies obj into attitudeData.
        messageHandler.sendMessage(messageHandler.obtainMessage(data.command, data));
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // hasResumed limits firmware loading and the first request to the first resume of this
        // instance, so returning to the screen does not restart them.
        if (!hasResumed) {
            hasResumed = true;
            loadFirmware();
            // Gimbal modes (type 0 or 1) start with the 0x34 pair, BLE mode with the -100 pair
            // plus an ActionRunnable2 posted 200 ms later on messageHandler.
            if (updateType < 2) {
                DeviceModel.writeBytes(new byte[]{-128, 0x34});//Gimbal IMG version request
            } else {
                DeviceModel.writeBytes(new byte[]{-128, -100});
                messageHandler.postDelayed(new ActionRunnable2(this, 7), 200L);
            }
        }
    }
    
    /**
     * Hides with GONE rather than INVISIBLE, so the text gives up its space; it reads the static
     * guideText that onCreate sets.
     */
    public static void setGuideVisible(final boolean guideFlag) {
    	
        final TextView guideText;
        int visibility;
        if (guideFlag) {
        	guideText = UpgradeActivity.guideText;
        	visibility = View.VISIBLE;
        } else {
        	guideText = UpgradeActivity.guideText;
        	visibility = View.GONE;
        }

        guideText.setVisibility(visibility);
    }

    /**
     * A non-empty listing means oldPath is a folder: the target folder is created and each entry
     * copied recursively, while an empty listing is treated as a file and copied in 1024-byte
     * chunks. Each level catches its own exceptions, so a failed entry is printed and the caller's
     * loop goes on with the next one.
     */
    public final void copyAssetsRecursive(Context context, String oldPath, String newPath) {
    	
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            if (fileNames.length > 0) {
                System.out.println("ll/UpgradeActivity-- file 1  = " + oldPath);
                File folder = new File(newPath);
                folder.mkdirs();
                for (int fileIndex = 0; fileIndex < fileNames.length; ++fileIndex) {
                    String name = fileNames[fileIndex];
                    copyAssetsRecursive(context, oldPath + "/" + name,
                            newPath + "/" + name);
                }
            } else {
                File file = new File(newPath);
                // Parent folders are created for a file even when no folder step above created
                // them, as for a top-level file.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                System.out.println("ll/UpgradeActivity-- file 2  = " + oldPath);

                InputStream input = context.getAssets().open(oldPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];

                    int bytesRead;
                    while ((bytesRead = input.read(buffer)) != -1) {
                        fos.write(buffer, 0, bytesRead);
                    }

                    fos.flush();
                } finally {
                    // The nested finally closes the output stream even if closing the input
                    // throws.
                    try {
                        input.close();
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   
    /**
     * Reads four bytes from index as a little-endian int, so index + 3 must lie inside buffer.
     * Bytes 0x10, 0x27, 0, 0 give 16 + 39 × 256 = 10000; a last byte of 0x80 or more makes the sum
     * wrap to a negative value, as in a signed 32-bit read.
     */
    public final int readInt(int index, byte[] buffer) {
    	return (buffer[index] & 0xff) + (buffer[index + 1] & 0xff) * 256 +
                (buffer[index + 2] & 0xff) * 65536 + (buffer[index + 3] & 0xff) * 16777216;
    }

    public final void loadFirmware() {
        // Runs only when the app config's scanFlag is set; otherwise nothing is fetched and
        // layoutReady stays false.
        if (AppConfig.getInstance().scanFlag) {
        	
            // PRO2 fetches its file without setting a latest version or pro4Detected, so its
            // combined screen keeps the update button invisible; any code other than PRO2, PRO3
            // and PRO4 returns before updateLayoutVisibility.
            if (DeviceModel.getProductCode() == "PRO2") {
            	downloadFirmware("velronor/HGS2_V1.004_t2_20190815.3vast");
            } else if (DeviceModel.getProductCode() == "PRO3") {   	
            	downloadFirmware("velronor/HGS3_V1.004_t1_20201021.3vast");
            	this.latestVersionText.setText("1.004");
            	pro4Detected = true;
            	
            } else if (DeviceModel.getProductCode() == "PRO4") {
            	
            	// The 0x34 case may fetch a different PRO4 file once the gimbal reports its image
            	// version.
            	downloadFirmware("velronor/HGS_pro4_v1.02_20211101t1.3vast");

            	this.latestVersionText.setText("1.3");
            	pro4Detected = true;
            	
            } else {
                return;
            }

            updateLayoutVisibility();
        }
    }

    public final void downloadFirmware(String type) {
        // Each call starts a new thread running TaskRunnable with code 11, this activity and the
        // asset path; nothing here waits for it.
        new Thread(new TaskRunnable(11, this, type)).start();
    }

    /**
     * Sets layoutReady first, then shows either one version row alone (updateType 1 the gimbal
     * row, any other positive value the BLE row) or the combined information and action rows with
     * both version rows gone.
     */
    public final void updateLayoutVisibility() {
        RelativeLayout progresssLayout;
        Button updateBtn;
        layoutReady = true;
        if (updateType > 0) {
            infoLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            if (updateType == 1) {
                progresssLayout = gimbalVersionLayout;
            } else {
                progresssLayout = bleVersionLayout;
            }

            progresssLayout.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            actionLayout.setVisibility(View.VISIBLE);
            gimbalVersionLayout.setVisibility(View.GONE);
            bleVersionLayout.setVisibility(View.GONE);
            // INVISIBLE keeps the update button's space in the layout while it is hidden.
            if (!pro4Detected) {
                updateBtn = updateButton;
                updateBtn.setVisibility(View.INVISIBLE);
            } else {
                updateBtn = updateButton;
                updateBtn.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Packs one frame as command byte, -29, index byte, length low byte, length high byte, then
     * the payload from currentFrame. For 1056 bytes (0x420) the length bytes are 0x20 and 4 and
     * the packet is 1061 bytes; for 888 (0x378) they are 0x78 and 3. Any exception while packing
     * or writing is caught and dropped.
     */
    public final class FrameSender implements Runnable {
        public int commandId;
        public int frameIndex;
        public int chunkLength;

        @Override
        public final void run() {
            int length = 0;

            try {
                int flag = 0;

                flag = this.chunkLength;
                int index = 0;

                index = this.frameIndex;
         
                int id = 0;

                id = this.commandId;
                if(flag > 0) {
                    byte[] data = new byte[5 + flag];
                    data[0] = (byte) id; 
                    data[1] = -29;
                    // Only the low 8 bits of the frame index are sent, so index 256 goes out as 0.
                    data[2] = (byte) index;
                    data[3] = (byte) (flag & 0xff);
                    length = flag >> 8;
                    data[4] = (byte) length;
                    System.arraycopy(UpgradeActivity.currentFrame, 0, data, 5, flag);

                    DeviceModel.writeBytes(data);
                    
                } else {
                    // A zero or negative length sends the bare five-byte header with length 0, the
                    // form the handler requests at index frameCount of each image.
                    DeviceModel.writeBytes(new byte[]{(byte) id, -29, (byte) index, 0, 0});
                }
                
            } catch (Exception errorToo) {
                
            }
        }
    }
}
