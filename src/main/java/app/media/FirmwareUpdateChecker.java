/*
 * Downloads a JSON firmware list over HTTP, parses it with Gson and keeps the first suitable entry
 * whose BLE name matches the connected device. checkForUpdate builds the server and file name. The
 * anonymous HttpCallback then sets checking and versionInfo, calls onVersionInfo, and calls
 * onNoUpdate in automatic scan mode. While checking is true, later calls send no request. The
 * download and path fields are held for other code, and updateChecked is only read here.
 */
package app.media;

import com.google.gson.Gson;

import android.content.Context;
import android.text.TextUtils;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.net.HttpCallback;
import com.aldetro.photo.net.HttpClient;
import com.aldetro.photo.net.UpdateVersionBean;

import java.util.Date;
import java.util.List;

/**
 * Fetches the firmware list and picks the entry for the connected gimbal's BLE name. Results go to
 * listener.
 */
public final class FirmwareUpdateChecker {

    public interface Listener {
        void onCheckResult(boolean userInitiated);
        void onVersionInfo(UpdateVersionBean update);
        void onNoUpdate();
        void onError(String message);
        void onCheckFailed();
    }

    /**
     * Must be set before checkForUpdate, which calls it without a null check.
     */
    public Listener listener;
    public final Context context;
    public boolean checking = false;
    public boolean downloading = false;
    public boolean downloaded = false;
    /**
     * Set only when an entry matches, and never cleared here.
     */
    public UpdateVersionBean versionInfo;
    public String firmwarePath = null;
    public boolean updateChecked = false;

    public FirmwareUpdateChecker(Context context) {
        this.context = context;
    }

    public final void checkForUpdate(boolean auto) {
        // checking only becomes true once a fetch succeeds. Later calls then send no request and
        // only re-fire onNoUpdate (which starts the download and upgrade) when scanning, not yet checked, and auto.
        if (checking) {
            if (AppConfig.getInstance().scanFlag && !updateChecked && auto) {
                listener.onNoUpdate();
            }
            return;
        }
        // The mirror server replaces the default when the application asks for it; both go through
        // hostUrl.
        String server = MyApplication.hostUrl("https://firmware.example/");
        if (MyApplication.instance.useAlternateUpdateServer()) {
            server = MyApplication.hostUrl("https://firmware-mirror.example/pub/fw/");
        }
        String url;
        // AC uses a fixed file name. Other brands use the last package segment, e.g. velronorGimbal
        // gives firmwareInfo-velronorGimbal.json.
        if (DefaultSettings.DEFAULT_VALUE == Brand.AC) {
            // The t query carries the current time in milliseconds, so each request URL differs
            // and a cache cannot serve an old list.
            url =
                    "firmwareInfo-acplay_new.json?t="
                            + new Date().getTime();
        } else {
            // The dot is escaped because split takes a regular expression, in which a bare dot
            // would match every character.
            String[] split = "com.aldetro.photo.velronorGimbal".split("\\.");
            url =
                    "firmwareInfo-"
                            + split[split.length - 1]
                            + ".json?t="
                            + new Date().getTime();
        }
        HttpClient client = HttpClient.getInstance();
        client.reqGetHttp(
                server,
                url,
                null,
                new HttpCallback() {
                    @Override
                    public void onError(String message) {
                        // A failed request leaves checking false, so the next call fetches again.
                        checking = false;
                    }

                    @Override
                    public void onSuccess(String rawJson) throws Exception {
                        // This is set before parsing, so even if parsing or the matching below
                        // throws, later calls won't fetch again.
                        checking = true;
                        Gson parser = new Gson();
                        List<UpdateVersionBean> list =
                                parser.fromJson(
                                        rawJson, new UpdateListTypeToken().type);
                        // The stored value for this device's MAC, which is compared below with
                        // each entry's machine info.
                        String lastBleName =
                                AppPreferences.getLastAfidDataCommVersion(
                                        context, AppConfig.getInstance().device.getMac());
                        for (UpdateVersionBean update : list) {
                            String fwVersionStr = update.getMachineInfo();
                            if (!update.getBleName()
                                    .equals(AppConfig.getInstance().device.getName())) {
                                continue;
                            }
                            // An entry with a matching name is taken when no stored value exists,
                            // when the stored value lacks "_A", or when it equals the entry's
                            // machine info ignoring case. For example, a stored "X_A2" takes only
                            // an entry whose machine info is "x_a2", while a stored "X2" takes the
                            // first entry with a matching name.
                            if (!(!TextUtils.isEmpty(lastBleName))
                                    || !lastBleName.contains("_A")
                                    || lastBleName.equalsIgnoreCase(fwVersionStr)) {
                                versionInfo = update;
                                break;
                            }
                        }
                        if (versionInfo != null) {
                            listener.onVersionInfo(versionInfo);
                            if (AppConfig.getInstance().scanFlag
                                    && !updateChecked
                                    && auto) {
                                listener.onNoUpdate();
                            }
                        } else {
                            // When nothing matches, an exception is thrown into the HTTP callback
                            // and no listener method is called.
                            throw new Exception(
                                    "无法从服务器上获取到对应蓝牙名称的固件信息！");
                        }
                    }
                });
    }
}
