/*
 * Saves the edited timeline to a file and then plays the result in a VideoView. onCreate takes the
 * output path from FilterConfigManager and flags PlayerHolder's player context to stay alive. It
 * then asks the player context for a frame through BitmapPostListener, shows a loading dialog and
 * starts saveToFile with the shared SaveCallback. SaveCallback forwards progress to the dialog,
 * and dismisses it on finish, failure or cancel. On finish it starts playback after a delay; on
 * failure or cancel it reveals the failure text. Lifecycle methods pause and resume the VideoView
 * only once playback has begun.
 */
package com.aldetro.svplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.aldetro.svkit.edit.videosave.TimelineSaveCallBack;
import com.aldetro.svplayer.common.data.FilterConfigManager;

import java.io.File;

import app.media.BitmapPostListener;
import app.media.LoadingDialog4;
import app.media.PlayerHolder;
import app.media.UiUpdateTask;

public class PublishActivity extends AppCompatActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    /**
     * onCreate overwrites any restored value with the configured output path.
     * onRestoreInstanceState runs after onCreate and can put a saved value back.
     */
    public String videoPath;
    /**
     * Set only once playVideo has given the VideoView a path, so onPause and onResume leave an
     * unused VideoView alone.
     */
    public boolean videoStarted = false;

    public VideoView videoView;
    public TextView failedText;
    public ImageView thumbView;
    public ImageView playButton;

    public LoadingDialog4 progressDialog;

    /**
     * Built during field initialisation with a reference to this activity, which every callback
     * and posted task reaches through.
     */
    public final SaveCallback saveCallback = new SaveCallback(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString("video");
        }

        setContentView(R.layout.activity_simple_video);
        videoView = findViewById(R.id.videoview);
        failedText = findViewById(R.id.tv_failed);
        thumbView = findViewById(R.id.iv_thumb);
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        synchronized (PlayerHolder.getPlayerContext()) {
            PlayerHolder.keepAlive = true;
        }

        // saveToFile writes to this same path, and playVideo later reads it back.
        videoPath = FilterConfigManager.getInstance().outFilePath;

        PlayerHolder.getPlayerContext().saveFrame(1000L, new BitmapPostListener(this));

        if (progressDialog == null) {
            progressDialog = new LoadingDialog4(this);
        }
        // The dialog stays up until a finish, failure or cancel callback dismisses it, or the
        // screen is destroyed.
        progressDialog.show();
        // Started only after the dialog exists, because every SaveCallback method dereferences
        // progressDialog.
        PlayerHolder.getPlayerContext().saveToFile(videoPath, saveCallback);
    }


    /**
     * Returns silently when the path is empty or the file is missing, leaving the play button and
     * thumbnail visible. Called both by the play button and by StartPlaybackTask after a finished
     * save.
     */
    public final void playVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath) || !(new File(videoPath)).exists()) {
            return;
        }
        playButton.setVisibility(View.GONE);
        thumbView.setVisibility(View.GONE);
        videoView.setVideoPath(videoPath);
        videoView.setOnCompletionListener(this);
        videoView.start();
        videoStarted = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            playVideo(videoPath);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Showing the button again through its message queue lets the user replay through onClick.
        playButton.post(new Runnable() {
            @Override
            public void run() {
                playButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A save still running outlives the screen; its dialog must not outlive the window.
        progressDialog.dismiss();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (videoStarted) {
            videoView.pause();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // Because this runs after onCreate, a path kept in the bundle replaces the one onCreate
        // read from FilterConfigManager.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString("video");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (videoStarted) {
            videoView.resume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty path is not stored, so a later getString("video") returns null.
        if (outState != null && !TextUtils.isEmpty(videoPath)) {
            outState.putString("video", videoPath);
        }

    }

    /**
     * Static nested class holding an explicit activity reference. Save events and the tasks it
     * posts all act on that activity's views.
     */
    public static final class SaveCallback implements TimelineSaveCallBack {
        public final PublishActivity activity;

        public SaveCallback(PublishActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCompileFinish() {
            activity.progressDialog.dismiss();
            // Playback is posted 500 ms after the dialog closes. The task reads videoPath when it
            // runs, not when it is posted.
            activity.videoView.postDelayed(new StartPlaybackTask(this), 500L);
        }

        @Override
        public final void onCompileFailed(int code, @Nullable String log, @Nullable Throwable e) {
            activity.progressDialog.dismiss();
            if (activity.failedText != null) {
                activity.failedText.post(new ShowFailedTask(this));
            }
        }

        @Override
        public final void onCompileProgress(int progress) {
            // Progress reaches the dialog through a task posted on its progressText view. The
            // update is skipped when that view is null.
            LoadingDialog4 dialog = activity.progressDialog;
            View view = dialog.progressText;
            if (view != null) {
                view.post(new UiUpdateTask(dialog, progress, 2));
            }
        }

        @Override
        public final void onCompileCancel() {
            activity.progressDialog.dismiss();
            if (activity.failedText != null) {
                activity.failedText.post(new ShowCancelledTask(this));
            }
        }

        public static final class StartPlaybackTask implements Runnable {
            public final SaveCallback saveCallback;

            public StartPlaybackTask(SaveCallback saveCallback) {
                this.saveCallback = saveCallback;
            }

            @Override
            public final void run() {
                saveCallback.activity.playVideo(saveCallback.activity.videoPath);
            }
        }

        public static final class ShowFailedTask implements Runnable {
            public final SaveCallback saveCallback;

            public ShowFailedTask(SaveCallback saveCallback) {
                this.saveCallback = saveCallback;
            }

            @Override
            public final void run() {
                saveCallback.activity.failedText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Unlike ShowFailedTask, which only reveals the view with the layout's text, this task
         * also replaces the text with a fixed cancel message.
         */
        public static final class ShowCancelledTask implements Runnable {
            public final SaveCallback saveCallback;

            public ShowCancelledTask(SaveCallback saveCallback) {
                this.saveCallback = saveCallback;
            }

            @Override
            public final void run() {
                saveCallback.activity.failedText.setVisibility(View.VISIBLE);
                saveCallback.activity.failedText.setText("生成取消");
            }
        }
    }


}
