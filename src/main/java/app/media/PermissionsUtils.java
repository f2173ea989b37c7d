package app.media;

import android.Manifest;
import android.content.Context;

/** Permission checks PermissionResultConsumer cannot make by probing the resource itself. */
public final class PermissionsUtils {

    public static boolean canWriteContacts(Context context) {
        return AppUtils.hasSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
    }

    public static boolean canReadPhoneState(Context context) {
        return AppUtils.hasSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean canWriteCallLogContacts(Context context) {
        return AppUtils.hasSelfPermission(context, Manifest.permission.WRITE_CALL_LOG);
    }

    /** Either fine or coarse location is enough. */
    public static boolean hasLocation(Context context) {
        return AppUtils.hasSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || AppUtils.hasSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean canRecordAudio(Context context) {
        return AppUtils.hasSelfPermission(context, Manifest.permission.RECORD_AUDIO);
    }
}
