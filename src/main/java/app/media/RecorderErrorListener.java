/*
 * Handles MediaRecorder errors on the activity's UI thread. It ends the session's recording state,
 * shows an error toast and saves the error codes in preferences.
 */
package app.media;

import android.content.SharedPreferences;
import android.media.MediaRecorder;

import com.aldetro.camera.aldetro_camera.R;

public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    public final CameraSession owner;

    public RecorderErrorListener(CameraSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(MediaRecorder mediaRecorder, final int what, final int extra) {
        this.owner.getActivity().runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                CameraSession session = RecorderErrorListener.this.owner;
                session.setRecording(false);
                AppSettings settings = session.settings;
                settings.getClass();
                int messageId = R.string.video_error_unknown;
                // Only what 100, the media server death code, gets its own message; every other
                // code shows the unknown-error text.
                if (what == 100) {
                    messageId = R.string.video_error_server_died;
                }
                session.showToast(null, messageId);
                // For example, what 1 with extra -1007 is stored as error_1_-1007 under
                // last_video_error, replacing any earlier entry.
                String marker = "error_" + what + "_" + extra;
                SharedPreferences.Editor edit = settings.preferences.edit();
                edit.putString("last_video_error", marker);
                edit.apply();
            }
        });
    }
}
