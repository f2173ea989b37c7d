/*
 * Firmware upgrade screen for a BLE gimbal. onCreateView inflates the views, shows the cached
 * device version and sends a query packet. It then wires an UpgradeChecker and a GimbalUpgrader
 * that point at each other, starts a version check, and holds CPU and screen wake locks. Packets
 * from the gimbal reach onUpdateMessage on the main thread and are routed by their first byte.
 * Version packets refresh the shown version, and upgrade replies set flags and sequence numbers on
 * the shared upgrader or report progress. A completion packet stops the worker and shows a dialog.
 * onHiddenChanged pauses all of this when the fragment is hidden and repeats the refresh and
 * version check when it is shown.
 */
package me.obraro.pantilt.upgrade.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import org.greenrobot.eventbus.ThreadMode;

import app.media.BleCommandSender;
import app.media.AppConfig;
import app.media.BlePacketUtil;
import app.media.ByteHolder;
import app.media.ByteStringUtils;
import app.media.ClearLogClickListener;
import app.media.ClickDispatcher;
import app.media.DismissDialogListener;
import app.media.EventBus;
import app.media.EventBusSubscribe;
import app.media.FragmentActionClickListener;
import app.media.GimbalUpgrader;
import app.media.HexUtil;
import app.media.MediaUtils;
import app.media.OuterRef;
import app.media.PacketHeader2;
import app.media.TagMarker;
import app.media.UpgradeTransport;
import app.media.UpgradeChecker;

public class UpgradeFragment extends Fragment implements TagMarker {
    public TextView deviceNameView;
    public TextView currentVersionView;
    public TextView updateVersionView;
    public TextView updateDateView;
    public MyProgress progressBar;
    public Button updateButton;
    /**
     * Assigned only in onCreateView; onHiddenChanged and onUpdateMessage dereference it, so they
     * rely on the view having been created.
     */
    public UpgradeChecker upgradeSession = null;
    public PowerManager.WakeLock screenWakeLock;
    public boolean showBackButton = true;
    public Button writeButton;
    public EditText writeEdit;
    public EditText readEdit;
    public Button readButton;
    /**
     * Created once and held until onDestroy; hiding the fragment does not release it.
     */
    public PowerManager.WakeLock cpuWakeLock = null;
    public BleCommandSender commandSender;
    public ProgressDialog progressDialog;
    public ProgressDialog upgradeDialog;

    /**
     * 获取CPU唤醒锁
     */
    public final void acquireCpuWakeLock() {
        // The guard makes repeated calls, such as the one made each time the fragment is shown
        // again, a no-op while the lock exists.
        if (cpuWakeLock != null) {
            return;
        }
        PowerManager powerManager;
        powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // The partial lock keeps the CPU running with the screen off. ON_AFTER_RELEASE affects the
        // user-activity timer when the lock is released. The class name serves as the lock tag.
        cpuWakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                getClass().getCanonicalName()
        );
        if (cpuWakeLock == null) {
            return;
        }
        // Acquired with no timeout; only onDestroy releases it.
        cpuWakeLock.acquire();
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be created before refreshUpdateInfo below, which sends its query packet through
        // this sender.
        commandSender = new BleCommandSender(getContext());
        View view = inflater.inflate(R.layout.fragment_device_update, container, false);
        deviceNameView = view.findViewById(R.id.tv_name);
        currentVersionView = view.findViewById(R.id.upgrade_content_curent_version);
        updateVersionView = view.findViewById(R.id.upgrade_content_update_version);
        updateDateView = view.findViewById(R.id.upgrade_content_update_date);
        updateButton = view.findViewById(R.id.deviceFragment_update_device_btn);
        progressBar = view.findViewById(R.id.upgrade_content_update_progressbar);
        writeEdit = view.findViewById(R.id.et_write);
        writeButton = view.findViewById(R.id.btn_write);
        readEdit = view.findViewById(R.id.et_read);
        readButton = view.findViewById(R.id.btn_read);
        LinearLayout llTestBtn = (LinearLayout) view.findViewById(R.id.ll_test_btn);
        // The single-step test row is hidden, although its write and read buttons are still wired
        // further down.
        llTestBtn.setVisibility(View.GONE);
        // Runs after the views it writes to (button, name and version views) have been looked up.
        refreshUpdateInfo();

        //返回按键
        view.findViewById(R.id.iv_bar_left).setOnClickListener(new ClickDispatcher(this, 16));
        // showBackButton was already read from the arguments in onCreate, which runs before this
        // method.
        view.findViewById(R.id.iv_bar_left).setVisibility(showBackButton ? View.VISIBLE : View
                .INVISIBLE);
        updateButton.setOnClickListener(new FragmentActionClickListener(this, 11));
        acquireCpuWakeLock();
        //固件升级单步调试：开始
        writeButton.setOnClickListener(new ClickDispatcher(this, 16));
        readButton.setOnClickListener(new ClearLogClickListener(this, 14));
        // Builds the checker and upgrader field by field and links them both ways:
        // checker.upgradeFile is the upgrader and upgrader.transport is the checker. outerRef
        // wraps the checker. onUpdateMessage follows exactly these links and casts transport back
        // to UpgradeChecker.
        UpgradeChecker checker = new UpgradeChecker();
        checker.context = null;
        checker.handler = null;
        checker.currentVersion = "";
        checker.localMode = false;
        checker.downloaded = false;
        checker.filePath = null;
        checker.silent = false;
        checker.progressState = 0;
        checker.outerRef = new OuterRef(checker);
        checker.host = this;
        GimbalUpgrader upgrader = new GimbalUpgrader();
        upgrader.worker = null;
        upgrader.state = -1;
        upgrader.protocol = null;
        upgrader.dataEnd = 0;
        upgrader.ready = false;
        upgrader.responded = false;
        // Starts at 3; the -11, -10 and -8 replies later set it to 0, 1 and 2.
        upgrader.segmentIndex = 3;
        upgrader.sequence = 1;
        // Stays -1 until the first progress reply carries a sequence number.
        upgrader.ackSequence = -1;
        upgrader.ackReceived = false;
        upgrader.transport = checker;
        checker.upgradeFile = upgrader;
        upgradeSession = checker;
        // Context and handler are filled in only after the links are in place. The handler is
        // bound to the main looper, so anything posted to it runs on the UI thread.
        checker.context = getContext();
        checker.handler = new Handler(Looper.getMainLooper());
        // The same check is repeated whenever the fragment is shown again and the session is not
        // in local mode.
        checker.startVersionCheck(false);
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // This screen-bright lock keeps the display on while the screen is visible; hiding the
            // fragment and onDestroyView release it.
            screenWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "WakeLock");
        }
        screenWakeLock.acquire();
        return view;
    }

    /**
     * 获取设备信息
     */
    public final void refreshUpdateInfo() {
        MyApplication.logEnabled = true;
        // Without scanFlag, the button only shows the "please link" text and nothing is sent.
        if (AppConfig.getInstance().scanFlag) {
            updateButton.setText(R.string.device_update_btn_now);
            deviceNameView.setText(AppConfig.getInstance().device.getName());
            PacketHeader2 objInfo = MyApplication.instance.sdkConfig;
            // sdkConfig stays null until a 129 packet has been cached by onUpdateMessage; until
            // then, the current version is left as it is.
            if (objInfo != null) {
                byte[] objValue = objInfo.payload;
                String strValue = ByteStringUtils.toVersionString(objValue);
                currentVersionView.setText(strValue);
            }
            // Sends the three bytes {-127, 0, 20} plus a checksum computed over those three bytes.
            // -127 is the signed form of 129, the command value that onUpdateMessage caches as
            // sdkConfig.
            commandSender.broadcastData(new byte[]{-127, 0, 20,
                    ByteStringUtils.checksum(3, new byte[]{-127, 0, 20})});
        } else {
            updateButton.setText(R.string.toast_please_link);
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//切换到后台
            MyApplication.logEnabled = false;
            // Also cleared when an upgrade completes.
            MyApplication.appInitialized = false;
            upgradeSession.silent = false;
            GimbalUpgrader.UpgradeWorker worker = upgradeSession.upgradeFile.worker;
            if (worker != null) {
                // Flags the running worker to stop; the reference is left in place.
                worker.stopped = true;
            }
            if (screenWakeLock != null) {
                screenWakeLock.release();
            }
            // Unregistering means packets are not handled while the fragment is hidden; the else
            // branch registers again.
            MediaUtils.unregisterBus(this);
        } else {
            MyApplication.logEnabled = true;
            MediaUtils.registerBus(this);
            if (screenWakeLock != null) {
                screenWakeLock.acquire();
            }
            refreshUpdateInfo();
            acquireCpuWakeLock();
            //回到前台重新查版本
            if (!upgradeSession.localMode) {
                // A fresh context and main-thread handler are supplied before every version check.
                upgradeSession.context = getContext();
                upgradeSession.handler = new Handler(Looper.getMainLooper());
                upgradeSession.startVersionCheck(false);
            }
        }
    }

    /**
     * Code 0 means no error and shows nothing. Codes 11, 30, 22 and 12 each map to their own
     * message, and any other value shows the generic failure text. For example, 22 shows the
     * update-file download failure.
     */
    public final void showErrorToast(int code) {
        Context context = getContext();
        if (code == 0) {
            return;
        }
        if (code == 11) {
            Toast.makeText(context, getResources().getString(R.string.upgrade_not_net), Toast.LENGTH_SHORT).show();
        } else if (code == 30) {
            Toast.makeText(context, getResources().getString(R.string.upgrade_not_upgrade), Toast.LENGTH_SHORT).show();
        } else if (code == 22) {
            Toast.makeText(context, getResources().getString(R.string.upgrade_down_updatefile_failed), Toast.LENGTH_SHORT).show();
        } else if (code == 12) {
            Toast.makeText(context, getResources().getString(R.string.upgrade_down_versionfile_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, getResources().getString(R.string.upgrade_update_filed), Toast.LENGTH_SHORT).show();
        }
    }

    // Handles packets received from the gimbal, dispatched by their first (command) byte
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessage(ByteHolder message) {
        // Every branch reads data[0], so the handler expects a non-empty packet.
        UpgradeChecker checker = upgradeSession;
        byte[] data = message.data;
        byte command = data[0];
        if (command == -81) {
            // Accepts only packets of at least 13 bytes whose bytes 1 and 2 are 10 and -91. The
            // ten bytes from offset 3 are shown as hex text in readEdit.
            if (data.length >= 13 && data[1] == 10 && data[2] == -91) {
                UpgradeFragment fragment = (UpgradeFragment) checker.host;
                byte[] readBytes = new byte[10];
                System.arraycopy(data, 3, readBytes, 0, 10);
                String readText = HexUtil.toHexString(0, readBytes.length, readBytes);
                fragment.readEdit.setText(readText);
            }
        } else if (command != 145) {
            // Java bytes are signed, so values above 127 are matched through this unsigned copy;
            // for example, byte -111 becomes 145. Packets from 145 to 150 fall through with no
            // action.
            int unsignedCommand = command & 0xff;
            if (unsignedCommand != 145 && command != 146 && unsignedCommand != 146 && command != 150
                    && unsignedCommand != 150 && command != 147 && unsignedCommand != 147 && command != 148
                    && unsignedCommand != 148 && command != 149 && unsignedCommand != 149) {
                OuterRef bleHandler = checker.outerRef;
                // 129 goes to the version branch at the end; 130 is read but does nothing.
                if (command != 129 && unsignedCommand != 129) {
                    if (command != 130 && unsignedCommand != 130) {
                        // Upgrade replies are dropped if the checker has no outerRef.
                        if (bleHandler != null) {
                            GimbalUpgrader upgrader = bleHandler.checker.upgradeFile;
                            byte code = data[0];
                            UpgradeTransport progressCallback = upgrader.transport;
                            // -18, -16 and -14 skip these cases and reach the progress update
                            // after them; -12 reaches it through the switch.
                            if (code != -18 && code != -16 && code != -14) {
                                if (code == -8) {
                                    upgrader.segmentIndex = 2;
                                    upgrader.ackReceived = true;
                                    return;
                                }
                                if (code == -6) {
                                    // upgrade finished
                                    GimbalUpgrader.UpgradeWorker worker = upgrader.worker;
                                    if (worker != null) {
                                        worker.stopped = true;
                                    }
                                    // The cast holds because onCreateView set the upgrader's
                                    // transport to this checker.
                                    UpgradeChecker owner = (UpgradeChecker) progressCallback;
                                    // Forces the display to 100 percent regardless of the byte
                                    // counters.
                                    owner.onProgress(100, 100);
                                    owner.silent = false;
                                    // Adopts the version from the checker's versionInfo as the new
                                    // current version and shows it.
                                    String version = owner.currentVersion = owner.versionInfo.getVersion();
                                    UpgradeFragment fragment = (UpgradeFragment) owner.host;
                                    fragment.currentVersionView.setText(version);
                                    fragment.updateButton.setText(R.string.device_update_btn_now);
                                    MyApplication.appInitialized = false;
                                    // Re-enables the button so another upgrade or check can be
                                    // started.
                                    fragment.updateButton.setEnabled(true);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                                    builder.setIcon(R.mipmap.ic_launcher);
                                    builder.setMessage(fragment.getResources()
                                            .getString(R.string.upgrade_completdlg_message));
                                    builder.setTitle(fragment.getResources()
                                            .getString(R.string.upgrade_completdlg_title));
                                    builder.setPositiveButton(fragment.getResources()
                                            .getString(R.string.upgrade_completdlg_btn), new DismissDialogListener());
                                    builder.create().show();
                                    return;
                                }
                                if (code == 52) {
                                    // Because this handler runs on the main thread, the 100 ms
                                    // sleep also pauses the UI for that long.
                                    upgrader.ready = true;
                                    try {
                                        Thread.sleep(100L);
                                        return;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                                if (code == 113) {
                                    // firmware part info: compute the total size of the parts to send
                                    int length = data.length;
                                    byte[] payload = new byte[256];
                                    byte head = data[0];
                                    // Layout: byte 0 is the command, byte 1 the payload size, byte
                                    // 2 the part bits, the payload starts at offset 3 and the
                                    // checksum follows it. Packets of 3 bytes or fewer get size
                                    // -1, which fails the range test.
                                    byte size = length > 3 ? data[1] : -1;
                                    byte partBits = length > 3 ? data[2] : 0;
                                    boolean sizeInRange = size >= 0 && size + 4 <= length;
                                    if (sizeInRange) {
                                        System.arraycopy(data, 3, payload, 0, size);
                                    }
                                    // The packet is accepted if the checksum byte matches or if
                                    // the packet is exactly size + 4 bytes long.
                                    if (sizeInRange && (data[size + 3] == BlePacketUtil.computeChecksum(data, (short) (length - 1))
                                            || length == size + 4) && head == 113) {
                                        boolean[] parts = BlePacketUtil.readyFlags;
                                        // Bit mapping: 2 sets part 1, 1 sets part 2, 4 sets part 0
                                        // and 8 sets part 3. For example, partBits 5 enables parts
                                        // 0 and 2.
                                        if ((partBits & 2) != 0) {
                                            parts[1] = true;
                                        } else {
                                            parts[1] = false;
                                        }
                                        if ((partBits & 1) != 0) {
                                            parts[2] = true;
                                        } else {
                                            parts[2] = false;
                                        }
                                        if ((partBits & 4) != 0) {
                                            parts[0] = true;
                                        } else {
                                            parts[0] = false;
                                        }
                                        if ((partBits & 8) != 0) {
                                            parts[3] = true;
                                        } else {
                                            parts[3] = false;
                                        }
                                        // readIndex is reused as the total byte count and
                                        // writeIndex as the sent count; the progress branch passes
                                        // them to onProgress.
                                        BlePacketUtil.readIndex = 0;
                                        BlePacketUtil.writeIndex = 0;
                                        // Each enabled part adds sequenceNumbers times 260, plus
                                        // its length flag plus 4 when that flag is non-zero, plus
                                        // 4. For example, 10 and 100 add 2600 + 104 + 4 = 2708,
                                        // and the 40 added after the loop gives 2748.
                                        for (int index = 0; index < 4; index++) {
                                            if (parts[index]) {
                                                int total = BlePacketUtil.readIndex;
                                                int blockBytes = BlePacketUtil.sequenceNumbers[index] * 260;
                                                int tail = BlePacketUtil.lengthFlags[index];
                                                if (tail != 0) {
                                                    tail += 4;
                                                } else {
                                                    tail = 0;
                                                }
                                                BlePacketUtil.readIndex = blockBytes + tail + 4 + total;
                                            }
                                        }
                                        BlePacketUtil.readIndex += 40;
                                    }
                                    // Set even when the packet was rejected above.
                                    upgrader.responded = true;
                                    return;
                                }
                                // -11 and -10 select segments 0 and 1 and mark the ack; any other
                                // code not handled above is ignored.
                                switch (code) {
                                    case -12:
                                        break;
                                    case -11:
                                        upgrader.segmentIndex = 0;
                                        upgrader.ackReceived = true;
                                        return;
                                    case -10:
                                        upgrader.segmentIndex = 1;
                                        upgrader.ackReceived = true;
                                        return;
                                    default:
                                        return;
                                }
                            }
                            int sent = BlePacketUtil.writeIndex;
                            int total = BlePacketUtil.readIndex;
                            ((UpgradeChecker) progressCallback).onProgress(sent, total);
                            // Needs at least three bytes. The sequence byte is made unsigned, so
                            // -1 becomes 255.
                            int ack = data[2];
                            upgrader.ackSequence = ack < 0 ? ack + 256 : ack;
                        }
                    } else {
                        // 0x82 packets are read but not handled
                        byte first = data[1];
                        byte second = data[2];
                    }
                } else {
                    // Caching the header lets refreshUpdateInfo show this version later; the shown
                    // version is then updated and checked again.
                    PacketHeader2 header = new PacketHeader2(data);
                    MyApplication.instance.sdkConfig = header;
                    if (bleHandler != null) {
                        String version = ByteStringUtils.toVersionString(header.payload);
                        UpgradeChecker owner = bleHandler.checker;
                        owner.currentVersion = version;
                        ((UpgradeFragment) owner.host).currentVersionView.setText(version);
                        UpgradeChecker.checkVersion(owner, false);
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The back button is shown unless the arguments set showBack to false.
            showBackButton = getArguments().getBoolean("showBack", true);
        }
        // Registers the fragment for onUpdateMessage events for its whole lifetime;
        // onHiddenChanged and onDestroy manage registration through MediaUtils.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // The isHeld check matters because hiding the fragment may already have released this
        // lock.
        if (screenWakeLock != null && screenWakeLock.isHeld()) {
            screenWakeLock.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MediaUtils.unregisterBus(this);
        if (cpuWakeLock != null && cpuWakeLock.isHeld()) {
            cpuWakeLock.release();
        }
        // Nulled so the guard in acquireCpuWakeLock no longer sees an old lock.
        cpuWakeLock = null;
        super.onDestroy();
    }
}
