/*
 * Asks the user for screen-capture consent and hands the outcome to ProjectionNotifier. onCreate
 * gets the MediaProjectionManager and launches the system capture intent with request code 1001.
 * onActivityResult then either builds the MediaProjection here and reports success, or hands the
 * result code and data to ScreenRecorderService, which builds the projection itself. A refusal, or
 * a missing manager, is reported as failure with a null projection.
 */
package com.aldetro.screendetector;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

import app.media.ProjectionNotifier;

public class GetRecordPermissionActivity extends AppCompatActivity {

    public MediaProjectionManager mediaProjectionManager;

    @SuppressLint("LongLogTag")
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for any other request code are ignored, and the activity then stays open.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {

                final int SDK = Build.VERSION.SDK_INT;

                // Up to API 28 the projection is created directly. Above that the consent result
                // is forwarded to ScreenRecorderService, which creates the projection after
                // entering the foreground.
                if (SDK <= Build.VERSION_CODES.P) {
                    MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode,
                            data);
                    ProjectionNotifier.getInstance().onProjectionResult(true, mediaProjection);
                } else {
                    try {

                        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                        DisplayMetrics dm = new DisplayMetrics();
                        wm.getDefaultDisplay().getMetrics(dm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The service reads these extras under the same keys, "code" and "data". It
                    // reports to ProjectionNotifier itself, so nothing is reported from this
                    // branch.
                    Intent intent = new Intent(this, ScreenRecorderService.class);
                    intent.putExtra("code", resultCode);
                    intent.putExtra("data", data);
                    // startForegroundService exists only from API 26, which is why the method is
                    // annotated as requiring Android O.
                    startForegroundService(intent);
                }
            } else {
                ProjectionNotifier.getInstance().onProjectionResult(false, null);
            }

            // Finishing here covers the success path and the refusal path alike. The consent
            // dialog has already returned, so this activity has nothing left to show.
            finish();


        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        // Failure is reported before finishing so that whoever listens on ProjectionNotifier still
        // gets an answer when the service is unavailable.
        if (mediaProjectionManager == null) {

            ProjectionNotifier.getInstance().onProjectionResult(false, null);
            finish();
            return;
        }

        Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
        // The request code must stay 1001 to match the check in onActivityResult.
        startActivityForResult(captureIntent, 1001);
    }


    @Override
    public final void onPause() {
        // The Umeng analytics pause and resume calls are paired, so each visible session of this
        // activity is recorded.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
