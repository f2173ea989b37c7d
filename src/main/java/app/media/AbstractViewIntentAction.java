package app.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public abstract class AbstractViewIntentAction implements ActionHandler {
    public Object config;
    public Object extraData;

    /**
     * Opens updateUrl only when releaseNotes is empty or none of its comma-separated entries
     * is an installed app (AppIdProvider.isAppInstalled). An exception during the check cancels the launch.
     */
    public void launchViewIntent() {
        boolean z;
        if (MediaUtils.instance == null) {
            MediaUtils.instance = new MediaUtils();
        }
        MediaUtils mediaUtils = MediaUtils.instance;
        UpdateInfo updateInfo = (UpdateInfo) this.config;
        mediaUtils.getClass();
        Context context = ActivityTracker.instance.appContext;
        try {
            z = true;
            String str = updateInfo.releaseNotes;
            if (!TextUtils.isEmpty(str)) {
                String[] split = str.split(",");
                int i = 0;
                while (true) {
                    if (i >= split.length) {
                        z = false;
                        break;
                    } else if (AppIdProvider.isAppInstalled(context, split[i])) {
                        break;
                    } else {
                        i++;
                    }
                }
                // Inverts the result: any installed entry blocks the launch.
                if (!z) {
                    z = true;
                } else {
                    z = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            z = false;
        }
        if (z) {
            try {
                Uri parse = Uri.parse(updateInfo.updateUrl);
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                // A new task is needed because the activity is started from the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
