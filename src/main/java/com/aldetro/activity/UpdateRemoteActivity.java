/*
 * Runs a remote-control firmware update screen: it reads the device's version from incoming BLE
 * frames, answers frame requests and shows update progress. onCreate copies the bundled firmware
 * image from the app assets to storage if it is not there, splits it into 1056-byte frames and
 * hands the result to a FirmwareLoader task. BLE data arrives through the event-bus handlers,
 * which pass work to a UpdateHandler by message code, and that handler holds this activity only
 * through a WeakReference. frameCount, set in onCreate, bounds which frame requests are answered,
 * and the progress dialog opens on the first valid request.
 */
package com.aldetro.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.bar.TitleBar;
import com.velronor.ble.bean.EveryFrameMessage;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActivityBridge;
import app.media.AlertDialogBuilder;
import app.media.AppStorageDir;
import app.media.BleEvent;
import app.media.AppConfig;
import app.media.ByteArrayHolder;
import app.media.ConnectState;
import app.media.DeviceModel;
import app.media.EventBusSubscribe;
import app.media.FirmwareLoader;
import app.media.LibraryExtractor;
import app.media.PlaybackControl2;
import app.media.SingletonHolder;
import app.media.StateHolder2;
import app.media.StatusEvent;
import app.media.UpdateHandler;

public class UpdateRemoteActivity extends BaseActivity implements View.OnClickListener, StateHolder2.StateListener {

    /**
     * Receives all work posted from this activity under the message codes 100, 200 and 400, and is
     * cleared in onDestroy.
     */
    public UpdateHandler handler;
    public ProgressBar progressBar;
    public TextView progressPercentView;

    /**
     * Looked up by the decimal string of a frame index, for example "3" for frame 3.
     */
    public HashMap<String, EveryFrameMessage> frameMessages;
    /**
     * Upper bound for requested frame indices; copied from the loader's frame count in onCreate
     * and 0 until then.
     */
    public int frameCount = 0;

    /**
     * Not cancelable, so once shown during an update it stays up until code dismisses it.
     */
    public Dialog progressDialog;

    public StateHolder2 downloader = null;

    /**
     * Holds the last array passed to sendFirmwareBytes, which is assigned only after the message
     * has been queued.
     */
    public byte[] firmwareBytes = null;

    /**
     * Posts message code 100 with a null "versionTxt" entry to the handler, then keeps the given
     * bytes in firmwareBytes.
     */
    public final void sendFirmwareBytes(byte[] bytes){
        // hex form of the frame; built but not used further
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hexChars[i * 2] = DeviceModel.HEX_DIGITS[bytes[i] >>> 4 & 0xF];
            hexChars[i * 2 + 1] = DeviceModel.HEX_DIGITS[bytes[i] & 0xF];
        }
        String bytesString = new String(hexChars);
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("versionTxt", null);
        message.setData(bundle);
        message.what = 100;
        handler.sendMessage(message);
        firmwareBytes = bytes;
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBLEEvent(BleEvent event) {
    }

    /**
     * Accepts only frames longer than 4 bytes that start with 0xAA 0x55 and end with 0xFF; the
     * command byte sits fourth from the end, so for a 10-byte frame it is at index 6.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleDataEvent(ByteArrayHolder event) {

        if (event.data.length > 4 && event.data[0] == (byte) 0xAA && event.data[1] == (byte) 0x55
                && event.data[event.data.length - 1] == (byte) 0xFF) {

            int cmdCodeIndex = event.data.length - 4;
            byte cmdCode = event.data[cmdCodeIndex];
            switch (cmdCode){
                default:
                    //底层返回的版本信息
                    if (event.data.length > 9 && (event.data[5] & 0xFF)== 0x34) {
                        // Index 9 is the whole part and index 8 the thousandths; for example 9 = 1
                        // and 8 = 5 give 1.005, which the ".000" pattern formats as "1.005".
                        float version = event.data[8] / 1000f + event.data[9];
                        String decimalFormat = new DecimalFormat(".000").format(version);
                        versionView.setText(decimalFormat);
                        latestVersionView.setText(decimalFormat);
                    }
                    break;

                case (byte) 0xE0:
                    // The byte right after the command byte decides the result; any value other
                    // than 0xFF shows the cannot-upgrade toast.
                    if(event.data[cmdCodeIndex + 1]!=(byte)0xFF) {
                        Toast.makeText(this, "无法升级", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case (byte) 0xE3:
                    int indexOf = cmdCodeIndex + 1;
                    // The requested frame index is the byte after the command byte, parsed base 16
                    // from DeviceModel.byteToHex output.
                    int index = Integer.parseInt(DeviceModel.byteToHex(event.data[indexOf]),16);
                    // Requests at or beyond frameCount are ignored, so nothing is sent before
                    // onCreate has computed the frame count.
                    if (index < frameCount) {
                        Message message = handler.obtainMessage();
                        Bundle bundle = new Bundle();
                        EveryFrameMessage everyFrameMessage = frameMessages.get(String.valueOf(index));
                        bundle.putParcelable("everyFrameMessage", everyFrameMessage);
                        message.setData(bundle);
                        message.what = 200;
                        int num = everyFrameMessage.num;
                        handler.sendMessage(message);
                        // The first valid frame request opens the progress dialog, and later ones
                        // leave it as it is.
                        if (!progressDialog.isShowing()) {
                            progressDialog.show();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        if (event.status.equals(ConnectState.Connect)) {
        } else if (event.status.equals(ConnectState.StartConnect)
                || event.status.equals(ConnectState.ConnectFail)
                || event.status.equals(ConnectState.ConnectSuccess)
                || event.status.equals(ConnectState.DisConnected)
        ) {
        } else if (event.status.equals(ConnectState.NotifyData)) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_remote);
        // Keeps the screen on for as long as this window is shown, so the display does not sleep
        // during an update.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        TitleBar toolBar = findViewById(R.id.toolBar);
        // The title bar's stop callback acts as the back button.
        toolBar.setOnTitleBarListener(new PlaybackControl2() {
            @Override
            public void stop() {
                onBackPressed();
            }

            @Override
            public void start2() {
            }
        });

        // The handler reaches this activity only through the weak reference, so pending messages
        // do not keep a destroyed activity alive.
        UpdateHandler create = new UpdateHandler();
        create.activityRef = new WeakReference(this);

        handler = create;

        versionView = findViewById(R.id.img_version);
        latestVersionView = findViewById(R.id.lastest_version);

        findViewById(R.id.but_update).setOnClickListener(this);

        // The warning shown before an update, with cancel and yes buttons, wired to this activity
        // through ActivityBridge.
        warningDialog = new AlertDialogBuilder(
                getString(R.string.update_warming),
                getString(R.string.update_warming_str)
                , "", new String[]{getString(R.string.cancel), getString(R.string.yes)},
                this, AlertDialogBuilder.AlertDialogType.Alert, new ActivityBridge(this));

        progressDialog = new Dialog(this, R.style.style_progressbar);
        progressDialog.setContentView(R.layout.dialog_update_progress);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(R.string.update_now);

        Window window = progressDialog.getWindow();
        progressBar = window.findViewById(R.id.progress);
        progressPercentView = window.findViewById(R.id.progress_percent);
        // The progress bar runs from 0 to 100 and starts empty.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // Only the bar and its percent label stay visible in the progress dialog.
        window.findViewById(R.id.update_info).setVisibility(View.GONE);
        window.findViewById(R.id.update_msg).setVisibility(View.GONE);

        // This command is sent only while AppConfig reports bondedReconnect. The update button
        // checks the same flag.
        if (AppConfig.getInstance().bondedReconnect) {
            AppConfig.getInstance().sendSecondaryData(new byte[]{(byte) 0xaa, (byte) 0x55, (byte) 0x06, (byte) 0x00, (byte) 0x84, (byte) 0x34, (byte) 0xbe, (byte) 0xff});
        }

        // The loader is set up with an empty frame map and the asset name of the bundled firmware
        // image.
        StateHolder2 stateHolder2 = new StateHolder2();
        FirmwareLoader settingsMan = new FirmwareLoader();
        settingsMan.frameMap = new HashMap<>();
        settingsMan.frameCount = 0;

        settingsMan.assetsFileName = "velronor/20191031_Remote_Control_t1.bin";
        settingsMan.context = this;
        settingsMan.activity = this;

        stateHolder2.settings = settingsMan;

        StringBuilder absolutePath = new StringBuilder();
        // Double-checked lazy creation of the shared storage-directory object.
        if (AppStorageDir.instance == null) {
            synchronized (AppStorageDir.class) {
                if (AppStorageDir.instance == null) {
                    AppStorageDir.instance = new AppStorageDir();
                }
            }
        }
        String storageDir = AppStorageDir.instance.storageRoot;
        // When a storage root exists, its assets subfolder is created if needed and used as the
        // base path.
        if (storageDir != null) {
            File file = new File(storageDir + "/com.velronor.ble/assets");
            if (!file.exists()) {
                file.mkdirs();
            }
            absolutePath = new StringBuilder(file.getAbsolutePath());
        } else {
            absolutePath = null;
        }

        absolutePath = new StringBuilder(absolutePath + "/velronor/velronor/20191031_Remote_Control_t1.bin");
        File file = new File(absolutePath.toString());
        // The copy runs only when the firmware file is not yet on storage, so later launches reuse
        // the copied file.
        if (!file.exists()) {
            if (SingletonHolder.INSTANCE == null) {
                synchronized (SingletonHolder.class) {
                    SingletonHolder.INSTANCE = new SingletonHolder();
                }
            }
            // copy the bundled firmware out of the assets
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = getAssets().open("velronor/20191031_Remote_Control_t1.bin");
                File target = new File(absolutePath.toString());
                target.getParentFile().mkdirs();
                target.createNewFile();
                outputStream = new FileOutputStream(target);
                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing again in finally also releases both streams when the copy throws partway
                // through.
                LibraryExtractor.closeQuietly(inputStream);
                LibraryExtractor.closeQuietly(outputStream);
            }
        }

        try {
            byte[] bytes = settingsMan.readFile(file);
            int fileLength = bytes.length;
            // one frame per 1056 bytes, rounded up
            double frameRatio = fileLength / 1056.0;
            byte[] base = {0x01, 0x02, 0x01, 0x03};
            // Rounds up: 2200 bytes give 2200 / 1056.0 = 2.08, which is above 2, so 3 frames; 2112
            // bytes give exactly 2.0, so 2 frames.
            if (frameRatio > fileLength / 1056) {
                settingsMan.frameCount = fileLength / 1056 + 1;
            } else {
                settingsMan.frameCount = fileLength / 1056;
            }
            // The frame built here takes the frame count plus one together with the four base
            // bytes, and is passed to sendFirmwareBytes.
            byte[] baseCmd = FirmwareLoader.buildFrame(settingsMan.frameCount + 1, base);

            char[] hexChars = new char[baseCmd.length * 2];
            for (int i = 0; i < baseCmd.length; i++) {
                hexChars[i * 2] = DeviceModel.HEX_DIGITS[baseCmd[i] >>> 4 & 0xF];
                hexChars[i * 2 + 1] = DeviceModel.HEX_DIGITS[baseCmd[i] & 0xF];
            }
            String baseCMDHex = new String(hexChars);

            sendFirmwareBytes(baseCmd);
            // Must be set before device frame requests arrive, because onBleDataEvent answers only
            // indices below it.
            frameCount = settingsMan.frameCount;

            try {
                // The frame-building task receives the frame count, the whole file and the
                // loader's frame map.
                settingsMan.new FrameBuildTask(settingsMan.frameCount, bytes, settingsMan.frameMap).execute();
            } catch (Exception e) {
                // a task that cannot be started is ignored
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        stateHolder2.listener = this;
        this.downloader = stateHolder2;
        // Set here and cleared again in onDestroy, so it is true only while this screen exists.
        MyApplication.networkReady = true;
    }

    public TextView versionView, latestVersionView;

    public AlertDialogBuilder warningDialog;

    @Override
    public void onClick(View v) {
        // The update button opens the warning dialog only while bondedReconnect is set; otherwise
        // it shows the no-link toast.
        if (v.getId() == R.id.but_update) {
            if (AppConfig.getInstance().bondedReconnect) {
                warningDialog.show();
            } else {
                Toast.makeText(this, getString(R.string.toast_no_link), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MyApplication.networkReady = false;
        // Drops every queued message and callback so the handler does no more work for a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String requestCmdTxt) {
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("requestCmdTxt", requestCmdTxt);
            message.setData(bundle);
            message.what = 400;
            handler.sendMessage(message);
    }
}
