/*
 * Runs the long-exposure camera screen. It goes fullscreen with the screen kept on, sends preview
 * and shutter taps to CameraPreview, and copies the saved preferences into the static fields of
 * CameraState before any shooting. CameraState.activity is set to this instance so other code can
 * reach it. The back key stops an exposure that is running; otherwise two presses within two
 * seconds close the screen. Destroying the activity ends the whole process.
 */
package com.aldetro.photo.LongExposureCamera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldetro.photo.velronorGimbal.R;

import app.media.CameraState;

public class MainActivity extends Activity {

    public Button settingButton;
    public TextView outputText;
    public Button shutterButton;

    public CameraPreview cameraPreview;
    public ImageView resultPreview;
    public ImageView focusResult;

    /**
     * Wall-clock milliseconds of the last back press that showed the exit prompt. With 0 the first
     * press always falls outside the two-second window.
     */
    public long lastBackPressTime = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.long_exposure_activity);

        cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
        resultPreview = findViewById(R.id.result_preview);
        focusResult = findViewById(R.id.focus_result);
        outputText = (TextView) findViewById(R.id.output_text);
        shutterButton = (Button) findViewById(R.id.shutter_button);
        settingButton = (Button) findViewById(R.id.setting_button);
        cameraPreview.setOnClickListener(cameraPreview);
        shutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview owns the exposure state, so onKeyDown asks it whether an exposure is
                // running.
                cameraPreview.onShutterClick();
            }
        });

        CameraState.activity = this;
        final Resources resources = getResources();
        // Preferences go into CameraState fields exactly as paired here: blending mode into width,
        // alpha into height, EV into zoomLevel, ISO into fileName, and so on. Code that reads
        // CameraState depends on this pairing.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CameraState.activity);
        CameraState.width = sharedPreferences.getInt(resources.getString(R.string.pref_blending_mode), 0);
        CameraState.height = sharedPreferences.getInt(resources.getString(R.string.pref_alpha), 20);
        CameraState.zoomLevel = sharedPreferences.getInt(resources.getString(R.string.pref_EV), 0);
        CameraState.filePath = sharedPreferences.getString(resources.getString(R.string.pref_white_balance), "auto");
        CameraState.flashMode = sharedPreferences.getInt(resources.getString(R.string.pref_resolution), 0);
        CameraState.fileName = sharedPreferences.getString(resources.getString(R.string.pref_ISO), "auto");
        CameraState.timerSeconds = sharedPreferences.getInt(resources.getString(R.string.pref_auto_stop), 0);
        CameraState.frameRate = sharedPreferences.getInt(resources.getString(R.string.pref_auto_stop_time), 0);
        // Only when the auto-stop preference is 2 is the auto-stop time turned from seconds into
        // milliseconds, so 30 gives 30000. In any other case startTime keeps its earlier value.
        if (CameraState.timerSeconds == 2) {
            CameraState.startTime = CameraState.frameRate * 1000;
        }
        CameraState.elapsedTime = sharedPreferences.getLong(resources.getString(R.string.pref_min_delay), 0L);
        // The default thread count is 1.5 per core, truncated and capped at 16. For example, 8
        // cores give 12, and 12 cores give 18, which becomes 16.
        CameraState.frameCount = sharedPreferences.getInt(resources.getString(R.string.pref_thread_count), Math.min(16, (int) (Runtime.getRuntime().availableProcessors() * 1.5f)));
        CameraState.outputPath = sharedPreferences.getString(resources.getString(R.string.pref_path), Environment.getExternalStorageDirectory().getPath() + "/FakeLongExposureCamera");

        settingButton.setOnClickListener(CameraState.noopClickListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ending the process drops all static state, CameraState included, so the next launch
        // reads the preferences again.
        System.exit(0);
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While an exposure runs, back acts as the shutter and stops it instead of leaving.
            if (cameraPreview.isExposing()) {
                cameraPreview.onShutterClick();
                return true;
            }
            long sinceLastBack = System.currentTimeMillis() - lastBackPressTime;
            // A second press 1500 ms after the first closes the screen. One that comes 2500 ms
            // later shows the prompt again and starts a new window.
            if (sinceLastBack >= 2000) {
                Toast.makeText(this, "退出吗", Toast.LENGTH_SHORT).show();
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
