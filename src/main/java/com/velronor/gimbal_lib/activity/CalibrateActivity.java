/*
 * Guides the user through a gimbal attitude calibration. Each resume builds the exit and result
 * dialogs, fills an endlessly cycling pager with seven device-specific pictures, and restarts a
 * background poller. The poller thread wakes every 100 ms, or every 3 s once sleeping is set, and
 * posts to a handler on the main thread. That handler sends device packets chosen by the shared
 * static flags. AttitudeData events arrive over the event bus and go to the activity handler,
 * which records readings, tests them against thresholds, advances the pager and sets those same
 * flags; results 100, 101 and 102 stop the polling and show the result dialog.
 */
package com.velronor.gimbal_lib.activity;

import android.app.Dialog;
import app.media.DeviceModel;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppInitializer;
import app.media.AttitudeData;
import app.media.CalibrateClickListener;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.FinishClickListener2;
import app.media.FirmwareManager;
import app.media.GimbalFrameParser;
import app.media.MediaUtils;
import app.media.ResultTimerTask;

public class CalibrateActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    
    /**
     * The widget and dialog fields are static, so every instance shares them, and the handlers
     * reach the views built by the latest onResume.
     */
    public static ViewPager viewPager;
    public static Button yesButton;
    public static Button noButton;
    public static TextView mainTextView;
    public static TextView minorTextView;
    public Dialog exitDialog;
    
    public static Dialog finishedDialog;
    
    public static TextView infoTextView;
    
    // 屏幕内部的小点点[滑动切换页面指示器]
    public ImageView[] indicatorImages;
    public ImageView[] pageImages;
    // 当前选中的页面
    public static int currentPage = 0;
    
    public int[] imageResIds;
    
    public static int pollIntervalSeconds = 2;
    public static Timer pollTimer;
    public static Timer finishTimer;
    /**
     * onResume starts a new poller thread only while this is false, and the thread leaves its loop
     * once it turns false again.
     */
    public static boolean running = false;
    
    /**
     * Set by a command-1 event. From then on the poller ticks every 3000 ms instead of 100 ms and
     * stops sending the 1,1,1 packet.
     */
    public static boolean sleeping = false;
    /**
     * Set by a -13 event; once it is true, the poller schedules no further result timer.
     */
    public static boolean finished = false;
    /**
     * Set when the level check of command 64 passes at step 0. It stops the 64 requests and starts
     * the per-step 65 requests.
     */
    public static boolean stepDone = false;
    public static boolean hasResult = false;
    /**
     * Set when the last of the six orientation checks passes. It stops the 65 requests and lets
     * the poller schedule the result timer.
     */
    public static boolean calibDone = false;
    
    /**
     * Holds the latest attitude offsets from a command-64 event; step 0 passes when all three lie
     * within ±6.
     */
    public static int offsetA = 0;
    public static int offsetB = 0;
    public static int offsetC = 0;
    
    /**
     * Holds the latest IMU readings from a command-65 event, which are tested against six target
     * orientations.
     */
    public static int tiltX = 0;
    public static int tiltY = 0;
    public static int tiltZ = 0;
    
    /**
     * Orientation step from 0 to 5. The poller sends stepIndex + 1 as the step number, so the
     * device is sent 1 to 6.
     */
    public static int stepIndex = 0;
    
    public static int maxPages = 5;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        this.useImmersionBar = false;
        this.useStatusBarHelper = true;
        this.hideNavigationBar = true;
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_calibration_attitude3);
        
        // Keeps the screen awake while the user turns the gimbal through the steps, which can take
        // a while between touches.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        byte b = GimbalFrameParser.command;
        AppInitializer.initialize();
        
        FirmwareManager.getInstance(CalibrateActivity.this);
        // Assigns a new listener to the static callback field, replacing any earlier one.
        FirmwareManager.dataCallback = new ByteDataListener();
        
        // Lets onEvent3MainThread receive AttitudeData; onDestroy unregisters.
        MediaUtils.registerBus(this);
    }
    
    /**
     * The event's command becomes the message code, so the handler's switch dispatches on the
     * device's command value.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(AttitudeData atd) {
        // Carried by the message; the handler stores it in lastEvent, which cases 64 and 65 read
        // when they handle it.
        this.handler.sendMessage(this.handler.obtainMessage(atd.command, atd));
    }
    
    public AttitudeData lastEvent;
    
    /**
     * Created while the activity is built on the main thread, so it runs on the main looper. Every
     * branch returns at once, and 100 and 102 only share one body.
     */
    public final Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            if (message.obj instanceof AttitudeData) {
                lastEvent = (AttitudeData) message.obj;
            }
            int i = message.what;
            if (i != 1) {
                if (i != 2) {
                    switch (i) {
                        case -13:
                            finished = true;
                            return;
                        case 100:
                        case 102:
                            running = false;
                            // Messages 100 and 102 report success and 101 reports failure. All
                            // three stop the poller. While paused the dialog is gone (onPause drops it),
                            // and onResume starts the calibration again.
                            if (finishedDialog != null) {
                                finishedDialog.show();
                            }
                            infoTextView.setText(R.string.calib_att_sucess);
                            return;
                        case 101:
                            running = false;
                            if (finishedDialog != null) {
                                finishedDialog.show();
                            }
                            infoTextView.setText(R.string.calib_att_failed);
                            return;
                        case 65:
                            tiltX = lastEvent.imuX;
                            tiltY = lastEvent.imuY;
                            tiltZ = lastEvent.imuZ;
                            // Each step needs one axis within 2 of ±1000 and the other two within
                            // 200 of zero. For example, at step 0 the readings tiltX = -1000,
                            // tiltY = 50, tiltZ = -120 pass and move on to step 1, while tiltX =
                            // -996 fails and the step waits for the next reading.
                            switch (stepIndex) {
                                // Step 0 wants X near -1000 and step 1 wants X near +1000; steps 2
                                // and 3 do the same for Y, and steps 4 and 5 for Z.
                                case 0:
                                    if (tiltX < -1002 || tiltX > -998) {
                                        return;
                                    }
                                    if (Math.abs(tiltY) > 200 || Math.abs(tiltZ) > 200) {
                                        return;
                                    }
                                    stepIndex = 1;
                                    // Advances from the page the pager last reported, because
                                    // currentPage holds the raw pager position, not the picture
                                    // index.
                                    viewPager.setCurrentItem(currentPage + 1);
                                    return;
                                case 1:
                                    if (tiltX < 998 || tiltX > 1002) {
                                        return;
                                    }
                                    if (Math.abs(tiltY) > 200 || Math.abs(tiltZ) > 200) {
                                        return;
                                    }
                                    stepIndex = 2;
                                    viewPager.setCurrentItem(currentPage + 1);
                                    return;
                                case 2:
                                    if (tiltY < -1002 || tiltY > -998) {
                                        return;
                                    }
                                    if (Math.abs(tiltX) > 200 || Math.abs(tiltZ) > 200) {
                                        return;
                                    }
                                    stepIndex = 3;
                                    viewPager.setCurrentItem(currentPage + 1);
                                    return;
                                case 3:
                                    if (tiltY < 998 || tiltY > 1002) {
                                        return;
                                    }
                                    if (Math.abs(tiltX) > 200 || Math.abs(tiltZ) > 200) {
                                        return;
                                    }
                                    stepIndex = 4;
                                    viewPager.setCurrentItem(currentPage + 1);
                                    return;
                                case 4:
                                    if (tiltZ < -1002 || tiltZ > -998) {
                                        return;
                                    }
                                    if (Math.abs(tiltX) > 200 || Math.abs(tiltY) > 200) {
                                        return;
                                    }
                                    stepIndex = 5;
                                    viewPager.setCurrentItem(currentPage + 1);
                                    return;
                                case 5:
                                    if (tiltZ < 998 || tiltZ > 1002) {
                                        return;
                                    }
                                    if (Math.abs(tiltX) > 200 || Math.abs(tiltY) > 200) {
                                        return;
                                    }
                                    // The last step advances no page. calibDone instead hands over
                                    // to the poller, which schedules the result timer.
                                    calibDone = true;
                                    return;
                                default:
                                    return;
                            }
                        case 64:
                            offsetA = lastEvent.attitudeX;
                            offsetB = lastEvent.attitudeY;
                            offsetC = lastEvent.attitudeZ;
                            
                            // Only the first step uses this level check. Once it passes, stepDone
                            // stops the poller from requesting 64, and the 65 checks take over
                            // with stepIndex still 0. For example, offsets 3, -6, 0 pass, but 7 on
                            // any axis fails.
                            if (stepIndex == 0) {
                                if (Math.abs(offsetA) <= 6 && Math.abs(offsetB) <= 6 && Math.abs(offsetC) <= 6) {
                                    stepDone = true;
                                    viewPager.setCurrentItem(currentPage + 1);
                                    return;
                                }
                            }
                            return;
                        default:
                            return;
                    }
                } else {
                    hasResult = true;
                    return;
                }
            } else {
                sleeping = true;
                return;
            }
        }
    };
    
    @Override
    public final void onResume() {
        super.onResume();
        // 返回键退出确认弹窗
        Dialog dialog = new Dialog(CalibrateActivity.this, R.style.calib_dialog);
        this.exitDialog = dialog;
        dialog.setContentView(R.layout.activity_dialog);
        this.exitDialog.setCanceledOnTouchOutside(false);
        Window window = this.exitDialog.getWindow();
        ImageView imageView = window.findViewById(R.id.dlgImg);
        // The buttons are looked up again on each resume, and onBackPressed attaches their
        // listeners when it shows the dialog.
        yesButton = (Button) window.findViewById(R.id.btnDlgYes);
        noButton = (Button) window.findViewById(R.id.btnDlgNo);
        mainTextView = (TextView) window.findViewById(R.id.dlgMainTxt);
        minorTextView = (TextView) window.findViewById(R.id.dlgMinorTxt);
        mainTextView.setText(R.string.calib_att_exit);
        minorTextView.setText(R.string.calib_att_exit_txt);
        yesButton.setText(R.string.sure);
        noButton.setText(R.string.cancel);
        // 校准完成弹窗
        finishedDialog = new Dialog(CalibrateActivity.this, R.style.style_dialog);
        finishedDialog.setContentView(R.layout.dialog_finished);
        // Cannot be cancelled, so the user leaves the result dialog only through its finish
        // button.
        finishedDialog.setCancelable(false);
        Window window2 = finishedDialog.getWindow();
        infoTextView = (TextView) window2.findViewById(R.id.textinfo);
        infoTextView.setText(R.string.calib_att_save);
        TextView textView = (TextView) window2.findViewById(R.id.btnfinish);
        textView.setOnClickListener(new FinishClickListener2(CalibrateActivity.this));
        
        TextView textView2 = (TextView) findViewById(R.id.txtCalibAttMain);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        
        // The device type stored on the application picks one of two seven-picture sets, and the
        // dots and pager views follow that count.
        if (MyApplication.instance.dataStore.equals(DeviceType.MGS)) {
            this.imageResIds = new int[]{
                    R.drawable.calibtate00_mgs_velronor,
                    R.drawable.calibtate01_mgs_velronor,
                    R.drawable.calibtate02_mgs_velronor,
                    R.drawable.calibtate03_mgs_velronor,
                    R.drawable.calibtate04_mgs_velronor,
                    R.drawable.calibtate05_mgs_velronor,
                    R.drawable.calibtate06_mgs_velronor
            };
        } else {
            this.imageResIds = new int[]{
                    R.drawable.calibtate00_mt_velronor,
                    R.drawable.calibtate01_mt_velronor,
                    R.drawable.calibtate02_mt_velronor,
                    R.drawable.calibtate03_mt_velronor,
                    R.drawable.calibtate04_mt_velronor,
                    R.drawable.calibtate05_mt_velronor,
                    R.drawable.calibtate06_mt_velronor
            };
        }
        
        this.indicatorImages = new ImageView[this.imageResIds.length];
        // The dots of an earlier resume are dropped, so the new ones are the only ones shown.
        viewGroup.removeAllViews();
        
        for (int i = 0; i < this.indicatorImages.length; i++) {
            this.indicatorImages[i] = new ImageView(CalibrateActivity.this);
            // Each dot is 30 by 30 pixels. The first starts lit because the pager opens at
            // position 0.
            this.indicatorImages[i].setLayoutParams(new ViewGroup.LayoutParams(30, 30));
            if (i == 0) {
                this.indicatorImages[i].setBackgroundResource(R.drawable.state_ok);
            } else {
                this.indicatorImages[i].setBackgroundResource(R.drawable.state_fail);
            }
            // 将点点加入到ViewGroup中
            viewGroup.addView(this.indicatorImages[i]);
        }
        
        this.pageImages = new ImageView[this.imageResIds.length];
        
        BitmapFactory.Options options;
        Bitmap bitmap;
        // 页数
        for (int i = 0; i < this.pageImages.length; i++) {
            this.pageImages[i] = new ImageView(CalibrateActivity.this);
            options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel, half of ARGB_8888, so the seven decoded pictures
            // take less memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Each picture is decoded once per resume, and its view is reused for every pager
            // position that maps to it.
            bitmap = BitmapFactory.decodeStream(getResources().openRawResource(imageResIds[i]), null, options);
            this.pageImages[i].setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        
        findViewById(R.id.imgLogo).setOnClickListener(new CalibrateClickListener(this));
        
        // Resets the state to step 0 before the first packet and before the poller starts, so the
        // first tick sees a fresh run.
        stepDone = false;
        calibDone = false;
        finished = false;
        hasResult = false;
        stepIndex = 0;
        currentPage = 0;
        
        // Sends the same 1,1,1 packet the poller repeats while not sleeping, so the device gets it
        // before the first tick.
        DeviceModel.sendPacket3(1, (byte) 1, 1);
        
        // Skips a second thread while running is still true. Results 100 to 102, confirming back,
        // and onDestroy clear it.
        if (!running) {
            running = true;
            new Thread(new CalibrationPoller()).start();
        }
        
    }
    
    // 校准期间定时轮询设备并发送校准指令
    public final class CalibrationPoller implements Runnable {
        
        @Override
        public final void run() {
            // An interrupt is only printed, and the outer loop resumes polling. The thread ends
            // only when running is false or its screen is destroyed.
            while (true) {
                try {
                    // Checking isDestroyed ends the loop once the activity is destroyed, even if
                    // running was never cleared. The sleep comes before each post, so the first
                    // tick arrives 100 ms or 3 s after start.
                    while (running && !isDestroyed()) {
                        if (sleeping) {
                            TimeUnit.MILLISECONDS.sleep(3000);
                        } else {
                            TimeUnit.MILLISECONDS.sleep(100);
                        }
                        Message message = new Message();
                        message.what = 1;
                        // This handler is the poller's own field, which hides the activity's
                        // handler, so the tick never reaches the activity's switch.
                        handler.sendMessage(message);
                    }
                    return;
                } catch (InterruptedException e) {
                    System.out.println("handler");
                }
            }
        }
        
        /**
         * Built when onResume creates the poller, so it is bound to the main looper, and the
         * packet sends below run on the main thread, not on the poller thread.
         */
        public final Handler handler = new Handler() {
            @Override
            public final void handleMessage(Message message) {
                // What each tick sends depends on the flags. Before the level check passes it
                // requests 64, after it 65 with step numbers 1 to 6, and sleeping drops the 1,1,1
                // packet. The bytes 64 and 65 equal the activity handler's cases.
                if (!sleeping) {
                    DeviceModel.sendPacket3(1, (byte) 1, 1);
                }
                if (!stepDone) {
                    DeviceModel.sendPacket2(1, (byte) 64);
                }
                if (stepDone && !calibDone) {
                    DeviceModel.sendPacket3(1, (byte) 65, stepIndex + 1);
                }
                // While calibDone is true and finished is still false, a tick with no try pending
                // creates a Timer that runs a ResultTimerTask 500 ms later; the task releases it.
                if (calibDone && !finished && finishTimer == null) {
                    ResultTimerTask timeTask = new ResultTimerTask(CalibrateActivity.this, 0);
                    finishTimer = new Timer();
                    finishTimer.schedule(timeTask, 500);
                }
                super.handleMessage(message);
            }
        };
    }
    
    
    /**
     * PagerAdapter 适配器
     */
    public class MyAdapter extends PagerAdapter {
        
        /**
         * Paired with the modulo in the methods below, so the user can keep swiping forward
         * through the seven pictures.
         */
        @Override
        public final int getCount() {
            // 设置成整型最大值(无限轮播，最多不能超过2147483647)
            return Integer.MAX_VALUE;
        }
        
        @Override
        public final boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
        
        /**
         * Removes the shared view for that position; with seven pictures, positions 2 and 9 share
         * one view.
         */
        @Override
        public final void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageImages[position % pageImages.length]);
        }
        
        /**
         * Maps the position onto the pictures by modulo; for example, position 9 with seven
         * pictures shows picture 2 (9 % 7).
         */
        @Override
        public final Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageImages[position % pageImages.length], 0);
            // Returning the view itself as the key lets isViewFromObject match it by identity.
            return pageImages[position % pageImages.length];      // 重要的一步
        }
    }
    
    
    @Override
    public final void onPageScrolled(int i, float v, int i1) {
        // 滑动过程中一直调用
    }
    
    @Override
    public final void onPageSelected(int i) {
        // 页面被选择的时候调用
        currentPage = i;
        // currentPage keeps the raw position before the modulo; for example, position 8 with seven
        // pictures lights dot 1.
        i %= pageImages.length;
        for (int w = 0; w < indicatorImages.length; w++) {
            if (w == i) {
                
                indicatorImages[w].setBackgroundResource(R.drawable.state_ok);
            } else {
                indicatorImages[w].setBackgroundResource(R.drawable.state_fail);
            }
        }
    }
    
    @Override
    public final void onPageScrollStateChanged(int i) {
        // viewPage 状态变化的时候调用
        // SCROLL_STATE_SETTLING 滑动后自动调整到相应页面时
    }
    
    /**
     * Back does not leave at once: it shows the exit dialog and binds both buttons again,
     * replacing the listeners set by an earlier press.
     */
    @Override
    public final void onBackPressed() {
        exitDialog.show();
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // Clearing running ends the poller at its next loop check, after its current
                // sleep.
                running = false;
                finished = false;
                calibDone = false;
                finish();
            }
        });
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the poller even if back was never confirmed, and unregisters the event bus that
        // onCreate registered.
        running = false;
        MediaUtils.unregisterBus(this);
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        if (finishedDialog != null) {
            finishedDialog.dismiss();
            // Setting the field to null makes the result cases skip show() until onResume builds a
            // new dialog.
            finishedDialog = null;
        }
    }
}
