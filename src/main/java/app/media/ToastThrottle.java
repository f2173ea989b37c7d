/*
 * Suppresses repeated notifications using static state shared by the whole process. isDuplicate
 * reports a code repeated within a caller-given window, and showToast skips an identical message
 * shown within the last 2000 ms.
 */
package app.media;

import android.content.Context;
import android.widget.Toast;

public final class ToastThrottle {

    public static int lastCode = -1;
    public static long lastToastTime = 0;
    public static long lastShownAt = 0;
    public static String lastMessage;

    public static boolean isDuplicate(int code, long windowMs) {
        long now = System.currentTimeMillis();
        // A repeat does not refresh lastToastTime, so the window runs from the last accepted call.
        // With a window of 3000, calls at t, t+2500 and t+3100 return false, true and false.
        if (lastCode == code && lastToastTime > 0 && now - lastToastTime < windowMs) {
            return true;
        }
        lastCode = code;
        lastToastTime = now;
        return false;
    }

    public static void showToast(Context context, String msg) {

        if (!msg.equals(lastMessage) || (System.currentTimeMillis() - lastShownAt > 2000)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            lastShownAt = System.currentTimeMillis();
        }
        // lastMessage is recorded even when the toast is skipped, but lastShownAt is not. The same
        // message sent every 1000 ms therefore shows at 0 and 3000 only.
        lastMessage = msg;
    }
}
