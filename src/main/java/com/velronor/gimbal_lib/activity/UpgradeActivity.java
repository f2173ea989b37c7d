/*
 * Runs the gimbal firmware upgrade screen, with one main-thread Handler driving the whole
 * exchange. On resume it sends a version request and starts a background task with the chosen
 * firmware path. Each AttitudeData bus event becomes a message whose what is the event's command.
 * Version and serial replies fill text views. Each -29 request names a part (1 to 3) and a frame:
 * the handler copies that 1056-byte slice of the part into the shared chunkBuffer and chunkSize,
 * and a ChunkSender thread frames it and posts it back as -105 for writing. Progress counts frames
 * over all three parts, and -32 cancels.
 */
package com.velronor.gimbal_lib.activity;

import android.app.AlertDialog;
import app.media.DeviceModel;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppInitializer;
import app.media.AttitudeData;
import app.media.BackgroundTaskRunnable;
import app.media.BarClickListener;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.FirmwareConfig;
import app.media.FirmwareManager;
import app.media.GimbalFrameParser;
import app.media.HexUtil;
import app.media.LogFormat;
import app.media.MediaUtils;
import app.media.NoOpClickListener3;
import app.media.UpgradeClickListener10;
import app.media.UpgradeClickListener3;
import app.media.UpgradeClickListener7;
import app.media.UpgradeClickListener9;
import app.media.UpgradeDismissListener3;

/**
 * The firmware1 to firmware3 arrays and frameCount1 to frameCount3 must be filled before the
 * gimbal's first -29 request, since the chunk slicing reads them directly.
 */
public class UpgradeActivity extends BaseActivity {

    public Button updateButton;
    public AlertDialog warningDialog;
    public byte[] firmware1;
    public byte[] firmware2;
    public byte[] firmware3;
    public boolean updateCancelled;
    /**
     * Default path; onCreate replaces it only for MGS2, and onResume passes whichever value it
     * then holds to the background task.
     */
    public String firmwarePath = FirmwareConfig.firmwarePath;
    public final byte[] headerBuffer = new byte[10];
    public final byte[] dataBuffer = new byte[32];
    public byte[] rawData = null;
    /**
     * Number of 1056-byte frames in firmware part 1, counting the short last one; the other two
     * counters do the same for parts 2 and 3.
     */
    public byte frameCount1 = 0;
    public byte frameCount2 = 0;
    public byte frameCount3 = 0;
    /**
     * Holds the current frame's bytes between the handler that fills it and the ChunkSender that
     * copies it out.
     */
    public byte[] chunkBuffer;
    public UpgradeActivity activity;
    public TextView imgCode;
    public TextView imgVersion;
    public TextView latestVersion;
    public Timer timer = new Timer();
    /**
     * Length of the current frame: 1056, the remainder for the last frame, or 0 for the end
     * marker.
     */
    public int chunkSize = 0;
    /**
     * Despite the name, this holds a running frame index across all parts, not a byte count; it is
     * the numerator of the progress percent.
     */
    public long bytesSent = 0L;
    public String versionLabel = "";
    public RelativeLayout offlineLayout;
    public ImageView offlineArrow;
    public Dialog progressDialog;
    public ProgressBar progressBar;
    public TextView progressPercent;
    public int firmwareSlices1;
    public int firmwareSlices2;
    public int firmwareSlices3;
    public boolean unusedFlag;
    public int unusedCounter;
    public static final int UNUSED_CODE = 0;
    public Dialog successDialog;
    public TextView cancelButton;
    public AttitudeData updateInfo;

    public File firmwareFile;

    /**
     * Created with the default constructor, so it runs on the looper of the thread that builds the
     * activity. Every dialog and view change below therefore happens on that thread.
     */
    public final Handler messageHandler3 = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            UpgradeActivity activity = UpgradeActivity.this;
            Bundle bundle = msg.getData();
            // Only bus events carry an AttitudeData; messages made here (-104, -103, -105) have no
            // obj and leave the last event in place.
            if (msg.obj instanceof AttitudeData) updateInfo = (AttitudeData) msg.obj;

            switch (msg.what) {
                // Reply to the -104 request, which sends {-128, 52}. Here the event's arg1 and arg2
                // fields hold the version parts.
                case 52:
                    System.out.println("ll--handler  SET_IMG_VERSION");
                    AttitudeData gimbalInfo = updateInfo;
                    // arg1 4 and arg2 1 give 4 / 1000.0 + 1 = 1.004.
                    double version = ((double) gimbalInfo.arg1 / 1000.0) + (double) gimbalInfo.arg2;
                    imgVersion.setText("" + version);
                    latestVersion.setText("" + version);
                    break;
                // Serial number reply: the event's text field goes straight into the serial view.
                case -100:
                    System.out.println("ll--handler SET_IMG_SN");
                    String serialNum = updateInfo.text;
                    imgCode.setText(serialNum);
                    break;
                case 239:
                    System.out.println("update request error ");
                    break;
                // Frame request from the gimbal. arg1 picks the firmware part and arg2 the frame
                // index within it.
                case -29:
                    if (activity.warningDialog.isShowing())
                        activity.warningDialog.dismiss();
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (!progressDialog.isShowing())
                        progressDialog.show();

                    // A new frame request clears any earlier cancel, so the transfer resumes after
                    // a -32.
                    if (activity.updateCancelled) {
                        activity.updateCancelled = false;
                    }
                    int id;
                    int frame;

                    AttitudeData data = updateInfo;
                    id = data.arg1;
                    frame = data.arg2;
                    System.out.println("ll- id= " + id + "frame= " + frame);

                    // command id sent back to the gimbal for this chunk
                    int command;
                    // Part 1 frame example: a 3000-byte part has frameCount1 3. Frames 0 and 1
                    // copy 1056 bytes from offsets 0 and 1056. Frame 2 copies 3000 % 1056 = 888
                    // bytes from offset 2112, ending at 3000. Frame 3 equals the count, so
                    // chunkSize becomes 0 and an empty end frame is sent.
                    if (id == 1) {

                        if (frame < (activity.frameCount1 - 1)) {
                            activity.chunkSize = 1056;
                            activity.chunkBuffer = new byte[1056];
                            System.arraycopy(activity.firmware1, frame * 1056, activity.chunkBuffer, 0, 1056);
                        } else if (frame == activity.frameCount1 - 1) {
                            int length = activity.firmware1.length;
                            int remain = length % 1056;
                            activity.chunkSize = remain;
                            activity.chunkBuffer = new byte[remain];
                            System.arraycopy(activity.firmware1, frame * 1056, activity.chunkBuffer, 0, activity.chunkSize);
                        } else if (frame == activity.frameCount1) {
                            activity.chunkSize = 0;
                        }
                        activity.bytesSent = frame;
                        command = 129;
                    } else {
                        command = id;
                    }

                    // Id 1 has already become 129 here, so only ids 2 and 3 reach these blocks.
                    // Any other id is sent back as is, with whatever chunkSize the previous frame
                    // left.
                    if (command == 2) {

                        if (frame < (activity.frameCount2 - 1)) {
                            activity.chunkSize = 1056;
                            activity.chunkBuffer = new byte[1056];
                            System.arraycopy(activity.firmware2, frame * 1056, activity.chunkBuffer, 0, 1056);
                        } else if (frame == activity.frameCount2 - 1) {
                            int length = activity.firmware2.length;
                            int remain = length % 1056;
                            activity.chunkSize = remain;
                            activity.chunkBuffer = new byte[remain];
                            System.arraycopy(activity.firmware2, frame * 1056, activity.chunkBuffer, 0, activity.chunkSize);
                        } else if (frame == activity.frameCount2) {
                            activity.chunkSize = 0;
                        }
                        // Part 2 frames are counted after all of part 1's, so progress keeps
                        // rising across the parts.
                        activity.bytesSent = activity.frameCount1 + frame;
                        command = 130;
                    }

                    if (command == 3) {

                        if (frame < (activity.frameCount3 - 1)) {
                            activity.chunkSize = 1056;
                            activity.chunkBuffer = new byte[1056];
                            System.arraycopy(activity.firmware3, frame * 1056, activity.chunkBuffer, 0, 1056);
                        } else if (frame == activity.frameCount3 - 1) {
                            int length = activity.firmware3.length;
                            int remain = length % 1056;
                            activity.chunkSize = remain;
                            activity.chunkBuffer = new byte[remain];
                            System.arraycopy(activity.firmware3, frame * 1056, activity.chunkBuffer, 0, activity.chunkSize);
                        } else if (frame == activity.frameCount3) {
                            activity.chunkSize = 0;
                        }
                        // Part 3 offsets by both earlier counts. With counts 3, 2 and 5, frame 5
                        // of part 3 gives 3 + 2 + 5 = 10, the total.
                        activity.bytesSent = activity.frameCount1 + activity.frameCount2 + frame;
                        command = 131;
                    }

                    // Only the low 8 bits of the frame reach the log, as in the frame byte
                    // ChunkSender builds.
                    System.out.println(LogFormat.format(command, "ll/miniGimbal----ID = ", " frame = ")
                            .append((byte) frame)
                            .toString());

                    //发数据

                    new Thread(new ChunkSender(command, frame, activity.chunkSize)).start();

                    // Progress example: counts 3, 2 and 5 give a total of 10. Part 2 frame 1 gives
                    // sent 3 + 1 = 4, so 4 / 10 * 100 = 40%.
                    long sent = activity.bytesSent;
                    int total = activity.frameCount1 + activity.frameCount2 + activity.frameCount3;
                    if (sent <= total) {
                        int percent = (int) ((float) sent / total * 100.0F);
                        System.out.println("ll--get data " + percent);
                        progressBar.setProgress(percent);
                        progressPercent.setText(percent + "%");

                        // Above 99 only when sent equals the total, which for part 3 is its end
                        // frame; then the title switches to success.
                        if (percent > 99 && frame == activity.frameCount3) {
                            progressDialog.setTitle(R.string.update_sucess);
                            progressBar.setProgress(100);
                            progressPercent.setText(percent + "%");
                        }
                    }

                    //延时
                    if (id == 3 && frame == activity.frameCount3) {
                        // This is the Handler's own postDelayed. After 1 s it closes the progress
                        // dialog, and shows the success dialog only if the activity is not
                        // finishing.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.progressDialog.dismiss();
                                if (!isFinishing()) {
                                    successDialog.show();
                                }
                            }
                        }, 1000L);
                    }
                    break;
                // Writes a frame built by ChunkSender. Writing happens here on the handler thread,
                // not on the sender thread.
                case -105:
                    byte byteArray[] = bundle.getByteArray("data");
                    DeviceModel.writeBytes(byteArray);
                    break;
                // Sent from onResume; the gimbal answers with command 52, handled above.
                case -104:
                    byte goodF1[] = {-128, 52};
                    DeviceModel.writeBytes(goodF1);
                    break;
                // Writes the two-byte request {-128, -100}, the same command value the serial
                // reply case uses.
                case -103:
                    byte goodF[] = {-128, -100};
                    DeviceModel.writeBytes(goodF);
                    break;
                // Cancel: flags the transfer and stops the timer. A cancelled Timer takes no new
                // tasks, and onDestroy only cancels it again.
                case -32:
                    activity.updateCancelled = true;
                    if (activity.timer != null) {
                        activity.timer.cancel();
                    }
                    if (activity.warningDialog.isShowing())
                        activity.warningDialog.dismiss();

                    break;
            }
        }
    };

    /**
     * assets文件夹copy到其他路径
     *
     * @param context
     * @param oldPath
     * @param newPath
     */
    public final void copyAssetsTo(Context context, String oldPath, String newPath) {
        // Any exception, including a failed open or a missing parent, is printed and ends only the
        // current copy. When this call recurses, the copy goes on with the next sibling entry.
        try {
            String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
            // AssetManager.list returns an empty array for a file, so an empty asset directory
            // also takes the file branch; opening it then fails into the catch.
            if (fileNames.length > 0) {//如果是目录
                System.out.println("ll/miniGimbal---- file 1  = " + oldPath);
                File file = new File(newPath);
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyAssetsTo(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                System.out.println("ll/miniGimbal---- file 2  = " + oldPath);
                InputStream is = context.getAssets().open(oldPath);
                // getParentFile is null when newPath has no parent part; the resulting exception
                // goes to the catch below.
                new File(newPath).getParentFile().mkdirs();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(new File(newPath));
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                } finally {
                    // Both streams are closed even when a read or write throws, and the exception
                    // then reaches the outer catch.
                    is.close();
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads four bytes little-endian from offset, each turned into a hex string and parsed back
     * base 16. The byte at offset is the lowest and offset + 3 is weighted by 16777216 (2^24).
     * Strings "04", "03", "02", "01" give 0x01020304 = 16909060. A top byte of 0x80 or more
     * overflows int to a negative value, and offset + 3 must lie inside b.
     */
    public final int decodeVersionNumber(int offset, byte[] b) {

        String s0 = HexUtil.toHexString(0, 1, new byte[]{b[offset]});
        String s1 = HexUtil.toHexString(0, 1, new byte[]{b[offset + 1]});
        String s2 = HexUtil.toHexString(0, 1, new byte[]{b[offset + 2]});
        String s3 = HexUtil.toHexString(0, 1, new byte[]{b[offset + 3]});
        return Integer.parseInt(s3, 16) * 16777216 + Integer.parseInt(s2, 16) * 65536 + Integer.parseInt(s1, 16) * 256 + Integer.parseInt(s0, 16);
    }

    /**
     * Builds one outgoing frame off the UI thread and posts it to the handler as -105. It reads
     * the activity's chunkBuffer when it runs, not when it is created, so that field must still
     * hold this frame's bytes then.
     */
    public final class ChunkSender implements Runnable {
        public final int command;
        public final int frameIndex;
        public final int frameLength;

        public ChunkSender(int command, int frameIndex, int frameLength) {
            this.command = command;
            this.frameIndex = frameIndex;
            this.frameLength = frameLength;
        }

        @Override
        public final void run() {
            try {
                int length = frameLength;
                int index = frameIndex;
                int cmd = command;

                byte[] messageData;
                // Layout: command, -29, frame index, length low byte, length high byte, then the
                // data. 1056 is 0x420, giving 32 and 4; 888 is 0x378, giving 120 and 3.
                if (length > 0) {
                    messageData = new byte[length + 5];
                    messageData[0] = (byte) cmd;
                    messageData[1] = -29;
                    messageData[2] = (byte) index;
                    messageData[3] = (byte) (length & 0xff);
                    messageData[4] = (byte) (length >> 8);
                    System.arraycopy(chunkBuffer, 0, messageData, 5, length);
                } else {
                    // The end frame carries a zero length and no data.
                    messageData = new byte[]{(byte) cmd, -29, (byte) index, 0, 0};
                }
                Message msg = new Message();
                msg.what = -105;
                Bundle data = new Bundle();
                data.putByteArray("data", messageData);
                msg.setData(data);
                // Any exception in building the frame is swallowed, so that frame is simply not
                // sent.
                messageHandler3.sendMessage(msg);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // These flags are set before super.onCreate, which runs with whatever values they hold
        // then.
        useImmersionBar = false;
        useStatusBarHelper = true;
        hideNavigationBar = true;
        super.onCreate(bundle);
        setContentView(R.layout.activity_upgrade3);
        // Keeps the screen on so the device does not sleep during a long transfer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        imgCode = (TextView) findViewById(R.id.img_code); //序列号
        imgVersion = (TextView) findViewById(R.id.img_version);//当前固件
        latestVersion = (TextView) findViewById(R.id.lastest_version);//最新固件
        updateButton = (Button) findViewById(R.id.but_update);

        updateButton.setOnClickListener(new UpgradeClickListener3(this));

        warningDialog = new AlertDialog.Builder(this).setTitle(R.string.update_warming).setMessage(R.string.update_warming_str).setPositiveButton(R.string.yes, new UpgradeClickListener7(this)).setNegativeButton(R.string.cancel, new NoOpClickListener3()).create();

        //offlineview
        offlineLayout = (RelativeLayout) findViewById(R.id.offlineLayout);
        offlineArrow = (ImageView) findViewById(R.id.iv_offline_arr);

        ImageButton imgLogo = (ImageButton) findViewById(R.id.imgLogo);
        imgLogo.setOnClickListener(new UpgradeClickListener9(this));

        ImageView menuIcon = (ImageView) findViewById(R.id.bar_image);
        menuIcon.setOnClickListener(new BarClickListener(this));

        // Not cancelable, so the back key cannot close it mid-upgrade; only the end-of-transfer
        // Runnable dismisses it.
        progressDialog = new Dialog(activity, R.style.style_progressbar);
        progressDialog.setContentView(R.layout.dialog_update_progress);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.update_now);
        Window updateDialogWindow = progressDialog.getWindow();
        progressBar = (ProgressBar) updateDialogWindow.findViewById(R.id.progress);
        progressPercent = (TextView) updateDialogWindow.findViewById(R.id.progress_percent);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        successDialog = new Dialog(activity, R.style.style_dialog);
        successDialog.setContentView(R.layout.dialog_choose);
        successDialog.setCancelable(false);
        Window successWindow = successDialog.getWindow();
        TextView title = (TextView) successWindow.findViewById(R.id.title);
        title.setText(R.string.update_sucess);
        TextView summary = (TextView) successWindow.findViewById(R.id.txtInfo);
        summary.setText(R.string.update_sucess_info);
        TextView confirm = (TextView) successWindow.findViewById(R.id.btnSure);
        confirm.setOnClickListener(new UpgradeDismissListener3(this));
        cancelButton = (TextView) successWindow.findViewById(R.id.btnCancel);
        cancelButton.setText(R.string.offline_cali_guide);
        //点击线下操作指引
        cancelButton.setOnClickListener(new UpgradeClickListener10(this));

        // Registration here is paired with the unregister in onDestroy, so bus events reach the
        // handler for the activity's whole lifetime.
        MediaUtils.registerBus(this);
        byte gimbalConfig = GimbalFrameParser.command;

        AppInitializer.init();
        FirmwareManager.getInstance(this);
        // Incoming device bytes now go to the frame parser, whose decoded results arrive back here
        // as bus events.
        FirmwareManager.dataCallback = new UpgradeActivity$DataCallback();

        //判断云台，设置文件路径和image
        DeviceType deviceType = MyApplication.instance.dataStore;
        // With no device type the method stops here: the path stays at its default and the offline
        // arrow keeps its layout image.
        if (deviceType == null) {
            return;
        }
        if (deviceType.equals(DeviceType.MGS2)) {
            firmwarePath = "velronor/MT_V1.004_t4_20190807.3vast";
            offlineArrow.setImageResource(R.drawable.offline_arr_multi);
        } else if (deviceType.equals(DeviceType.MGS)) {
            offlineArrow.setImageResource(R.drawable.offline_arr_mgs);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Asks for the firmware version each time the screen returns to the front, so the version
        // views refresh.
        messageHandler3.sendEmptyMessage(-104);
        new Thread(new BackgroundTaskRunnable(12, this, firmwarePath)).start();
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the working firmware file, then cancels and clears the timer so the -32 case's
        // null check skips it.
        if (firmwareFile != null && firmwareFile.exists()) firmwareFile.delete();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        MediaUtils.unregisterBus(this);
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(AttitudeData event) {
        // The event travels with the message, and the handler sets updateInfo from it when it
        // handles the message, so each message reads its own event.
        messageHandler3.sendMessage(messageHandler3.obtainMessage(event.command, event));
    }

}
