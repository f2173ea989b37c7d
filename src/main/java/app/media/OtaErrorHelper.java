package app.media;

import com.jieli.jl_bt_ota.impl.OooO00o;

/**
 * Reports an upgrade error (code, message) to the OTA manager.
 */
public final class OtaErrorHelper {
    public static void notifyError(int code, String message, OooO00o manager) {
        manager.onError(new BaseError(code, message));
    }
}
