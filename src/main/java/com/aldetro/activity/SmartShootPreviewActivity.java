/*
 * Plays back a just-recorded clip, given by the intent's videoPath, and lets the user retake or
 * save it. The choice goes back to the caller only through the result code. The activity registers
 * with the event bus in onCreate and unregisters in onDestroy.
 */
package com.aldetro.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.aries.ui.view.radius.RadiusTextView;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import app.media.EventBus;
import app.media.ReplayOnCompletion;
import app.media.VideoPreparedListener2;

/**
 * SmartShoot 拍摄预览页面（重新拍摄 / 保存）
 */
public class SmartShootPreviewActivity extends BaseActivity implements View.OnClickListener {

    public RadiusTextView saveButton;
    public RadiusTextView againButton;
    public VideoView videoView;

    @Override
    @SuppressLint({"InvalidWakeLockTag"})
    public final void onCreate(@Nullable Bundle state) {
        fitsSystemWindows = false;
        super.onCreate(state);
        setContentView(R.layout.activity_smartshoot_preview);

        againButton = (RadiusTextView) findViewById(R.id.but_again);
        saveButton = (RadiusTextView) findViewById(R.id.but_save);
        againButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        videoView = (VideoView) findViewById(R.id.videoView);
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without a path nothing is loaded, but both buttons still work.
            String videoPath = bundle.getString("videoPath", null);
            if (videoPath != null) {
                videoView.setVideoURI(Uri.parse(videoPath));
                // The completion and prepared listeners are set before start, so they are in place
                // for the first playback.
                videoView.setOnCompletionListener(new ReplayOnCompletion(this));
                videoView.setOnPreparedListener(new VideoPreparedListener2());
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                videoView.start();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // With no fragments on the back stack, back does nothing, so the user must choose retake
        // or save.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.but_again) {
            // Retake ends with RESULT_CANCELED so it is not taken as a save.
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.but_save) {
            // Only the result code is set; no data intent is returned.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
