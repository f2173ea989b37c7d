package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Looks the identifiers up in the vendor's IdProvider (content://com.vivo.vms.IdProvider/
 * IdentifierId/...): type 0 the device's, types 1 and 2 the ones of the calling app id. Null when
 * the provider has no such row.
 */
public final class IdProviderQuery {
    public final Context context;

    public IdProviderQuery(Context context) {
        this.context = context;
    }

    public String queryId(int type, String appId) {
        String path = type == 0 ? "OAID" : (type == 1 ? "VAID_" : "AAID_") + appId;
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/" + path), null, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("value")) : null;
        } finally {
            cursor.close();
        }
    }
}
