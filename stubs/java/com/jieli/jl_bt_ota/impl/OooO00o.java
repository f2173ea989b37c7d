// Stand-in for the JieLi OTA library's OTA manager (com.jieli.jl_bt_ota.impl.OooO00o, behind its BluetoothOTAManager): RCSP upgrade over BLE through the tree's OtaDataManager; the device must first pass RcspAuth.
package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import app.media.AuthCallback;
import app.media.BaseError;
import app.media.BasePacket;
import app.media.BaseRequest;
import app.media.BluetoothConnectionWatcher;
import app.media.BluetoothProfileProxy;
import app.media.CommandBase;
import app.media.CommandWithParam;
import app.media.CommonResponse;
import app.media.DataInfo;
import app.media.DeviceEntry;
import app.media.DeviceStateCache;
import app.media.DeviceStatus;
import app.media.EnterUpdateModeResponse;
import app.media.FeatureBase;
import app.media.FirmwareUpdateBlockResponse;
import app.media.ListenerNotifier3;
import app.media.NamedTypeTask;
import app.media.OtaAdapter;
import app.media.OtaDataManager;
import app.media.OtaResponseHandler3;
import app.media.OtaStateListener;
import app.media.RenderTask;
import app.media.ResultListener4;
import app.media.TargetInfoParam;
import app.media.TypedMarker;

/**
 * The upgrade runs one at a time (OoooO0O): the device is authenticated (RcspAuth), gives its target info, the
 * image's (OoooO) update flag (FeatureEntry) and inquiry (InquireRequest), enters update mode (NamedTypeTask), then
 * reads the image block by block (OtaDataManager answers each read) and reports the result (IdentifiedTask).
 */
public abstract class OooO00o extends BluetoothProfileProxy implements OtaAdapter {
    /** An upgrade is running. */
    public static boolean OoooO0O;
    /** The running upgrade's callback. */
    public static OtaStateListener OoooO00;
    /** The firmware image the device reads its blocks from. */
    public static byte[] OoooO;

    public final Handler callbackHandler = new Handler(Looper.getMainLooper());
    public final RcspAuth rcspAuth = new RcspAuth();
    public final DeviceCache deviceCache = new DeviceCache();
    public final DeviceStateCache OooOoo0 = DeviceStateCache.getInstance();
    public final BluetoothConnectionWatcher connectionWatcher;
    /** The Bluetooth event listeners (the library's event manager); this manager's own is btListener. */
    public final BtEventManager btManager = new BtEventManager();
    /** This manager's Bluetooth event listener: its connection watcher. */
    public final BluetoothConnectionWatcher btListener;
    /** Hands a firmware file's bytes, once read, to the upgrade. */
    public final OooOO0 fileTask = new OooOO0(this);
    /** Upgrade start time, total and read bytes, as the device reports them. */
    public long Oooo0;
    public int Oooo0O0;
    public int Oooo0OO;
    public AuthCallback authCallback;
    /** The last request's sequence number. */
    public int sequence;

    /** No block asked for within the timeout: the device stopped reading. */
    public final Runnable readTimeout = new Runnable() {
        @Override
        public void run() {
            onError(new BaseError(3, 12295, "waiting for device data timeout."));
        }
    };

    public OooO00o(Context context) {
        super(context);
        connectionWatcher = new BluetoothConnectionWatcher(this);
        btListener = connectionWatcher;
        btManager.listeners.add(btListener);
    }

    /** Lets go of the link the upgrade used: the stand-in holds no GATT of its own, so its device authentication ends. */
    public final void releaseConnection() {
        rcspAuth.stopAuth(null, false);
    }

    /** The device the upgrade talks to. */
    public abstract BluetoothDevice getConnectedDevice();

    /** Stops the RCSP data manager. */
    public static void Oooo0o() {
        if (OtaDataManager.instance != null) {
            OtaDataManager.instance.stop();
        }
    }

    public final boolean isAuthPassed(BluetoothDevice device) {
        DeviceEntry entry = deviceCache.findDevice(device);
        return entry != null && entry.authPassed;
    }

    /** Starts the device authentication; the callback hears a refusal at once. */
    public final void authenticate(BluetoothDevice device, AuthCallback callback) {
        rcspAuth.stopAuth(device, false);
        authCallback = callback;
        if (!rcspAuth.startAuth(device)) {
            authCallback = null;
            callback.onAuthResult(false);
        }
    }

    /** Sends a command through the RCSP data manager; the callback hears its response or its error. */
    public final void sendCommand(BluetoothDevice device, CommandBase command, int timeoutMs, ResultListener4 callback) {
        send(command, 0, timeoutMs, callback);
    }

    /** Answers a command the device sent. */
    public final void Oooo00O(CommandBase command) {
        send(command, 1, 0, null);
    }

    /**
     * Packs the command as an RCSP packet: a request (type 1) waits for its answer under its opCode and a new
     * sequence number; an answer (type 0) keeps the device's sequence number and carries the status and the
     * answer's data (a block the device asked for).
     */
    private void send(CommandBase command, int direction, int timeoutMs, ResultListener4 callback) {
        BasePacket packet = new BasePacket();
        packet.opCode = command.opCode;
        byte[] data = null;
        if (direction == 0) {
            packet.type = 1;
            packet.hasResponse = 1;
            sequence = (sequence + 1) & 0xFF;
            command.opCodeSn = sequence;
            if (command instanceof CommandWithParam && ((CommandWithParam<?>) command).param != null) {
                data = ((CommandWithParam<?>) command).param.toBytes();
            }
        } else {
            packet.status = command.status;
            Object response = command instanceof BaseRequest ? ((BaseRequest<?, ?>) command).response
                    : command instanceof FeatureBase ? ((FeatureBase<?>) command).response : null;
            if (response instanceof FirmwareUpdateBlockResponse) {
                data = ((FirmwareUpdateBlockResponse) response).firmwareUpdateBlockData;
            } else if (response instanceof CommonResponse) {
                data = ((CommonResponse) response).rawData;
            }
        }
        packet.opCodeSn = command.opCodeSn;
        packet.paramData = data == null ? new byte[0] : data;
        packet.paramLen = packet.paramData.length;
        DataInfo info = new DataInfo();
        info.basePacket = packet;
        info.timeoutMs = timeoutMs;
        info.callback = callback;
        OtaDataManager.getInstance(this).sendOtaData(info);
    }

    /** Asks the device for its target info. */
    public final void OooOo0O(BluetoothDevice device, ResultListener4 listener) {
        sendCommand(device, new RenderTask(new TargetInfoParam(-1)), 3000, listener);
    }

    /** Waits for the device's next block request. */
    public final void Oooo0O0() {
        callbackHandler.removeCallbacks(readTimeout);
        callbackHandler.postDelayed(readTimeout, config.timeoutMs);
    }

    public final void Oooo0OO() {
        callbackHandler.removeCallbacks(readTimeout);
    }

    /** Clears the progress counts. */
    public final void OooOooO() {
        Oooo0O0 = 0;
        Oooo0OO = 0;
    }

    /** Puts the device into update mode; it then reads the image block by block. */
    public final void Oooo0o0() {
        sendCommand(null, new NamedTypeTask(), 3000, new ResultListener4() {
            @Override
            public void onResponse(CommandBase command) {
                EnterUpdateModeResponse response = ((NamedTypeTask) command).response;
                if (command.status != 0 || response == null) {
                    onError(new BaseError(12292, "response status is not success, status : " + command.status));
                } else if (response.canUpdateFlag != 0) {
                    onError(new BaseError(16385, "enter update mode failed : " + response.canUpdateFlag));
                } else {
                    setUpdating(true);
                    Oooo0O0();
                }
            }

            @Override
            public void onError(BaseError error) {
                OooO00o.this.onError(error);
            }
        });
    }

    public final boolean isReconnecting(BluetoothDevice device) {
        return connectionWatcher.isTargetDevice(device);
    }

    public final void handleReconnect(BluetoothDevice device) {
        connectionWatcher.setTarget(null);
        notifyConnectionStatus(device, 1);
        if (OoooO0O) {
            OooOo0O(device, new OtaResponseHandler3(this, device, 0));
        }
    }

    public final void handleAuthPassed(BluetoothDevice device) {
        notifyConnectionStatus(device, 1);
    }

    /** 1 connected, 2 connection failed. */
    public final void notifyConnectionStatus(BluetoothDevice device, int status) {
        mainHandler.post(new ListenerNotifier3(this, device, status));
        if (status != 1 && OoooO0O && !isReconnecting(device)) {
            onError(new BaseError(4114, "device not connect."));
        }
    }

    public final void onProgress(BluetoothDevice device, float progress) {
        Log.i(tag, "upgrade progress " + progress);
    }

    /** Ends a running upgrade and reports the error to its callback. */
    public final void onError(BaseError error) {
        if (OoooO0O) {
            OtaStateListener callback = OoooO00;
            setUpdating(false);
            resetState();
            OoooO0O = false;
            OoooO00 = null;
            notifyError(callback, error);
        } else {
            Log.w(tag, String.valueOf(error));
        }
    }

    public final void notifyError(OtaStateListener callback, final BaseError error) {
        if (callback != null) {
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.e(tag, "upgrade failed: " + error);
                }
            });
        }
    }

    /** Marks in the device's cached status whether it is in update mode. */
    private void setUpdating(boolean updating) {
        DeviceStatus status = OooOoo0.getState(getConnectedDevice());
        if (status != null) {
            status.updating = updating;
        }
    }

    public final void resetState() {
        Oooo0OO();
        OooOooO();
        Oooo0 = 0;
        connectionWatcher.setTarget(null);
        authCallback = null;
    }

    /** The devices this manager has met, by address, with their authentication. */
    public static final class DeviceCache {
        public final HashMap<String, DeviceEntry> entries = new HashMap<>();

        public DeviceEntry findDevice(BluetoothDevice device) {
            return device == null ? null : entries.get(device.getAddress());
        }

        public void markDevice(BluetoothDevice device, boolean authPassed) {
            if (device != null) {
                DeviceEntry entry = new DeviceEntry();
                entry.device = device;
                entry.authPassed = authPassed;
                entries.put(device.getAddress(), entry);
            }
        }
    }

    /** Holds the Bluetooth event listeners until destroyed. */
    public static final class BtEventManager {
        public final ArrayList<Object> listeners = new ArrayList<>();

        public void removeListener(Object listener) {
            listeners.remove(listener);
        }

        public void destroy() {
            listeners.clear();
        }
    }

    /** Receives the firmware file's bytes (FileLoaderThread) for the upgrade of its manager. */
    public static final class OooOO0 implements TypedMarker<byte[]> {
        public final OooO00o owner;

        public OooOO0(OooO00o owner) {
            this.owner = owner;
        }
    }
}
