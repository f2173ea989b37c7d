/*
 * Plays one video file in a VideoView with a MediaController and a separate play button; the
 * file's path arrives as the "video_path" intent extra. Playback starts in onStart each time the
 * screen becomes visible. onPause remembers the position and releases the player, and onResume
 * reopens the file at that position. The view stays black until the first frame renders, and the
 * play button reappears when playback completes so a tap can start it again.
 */
package com.aldetro.photo.album;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

public class VideoPlayActivity extends BaseActivity implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        View.OnClickListener {
    public ImageView backButton;
    public VideoView videoView;
    public ImageView playButton;
    public MediaController mediaController;
    /**
     * Zero as an ARGB colour is fully transparent, which is how onInfo clears the black
     * background.
     */
    public static final int DEFAULT_ZERO = 0;
    /**
     * Replaced in onCreate by the intent extra, which is null if the extra is absent.
     */
    public String videoPath = "";
    /**
     * -1 means no saved position. onPause stores a position in milliseconds and onResume consumes
     * it.
     */
    public int savedPosition = -1;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context sends audio service lookups to the application context.
        super.attachBaseContext(new AudioContextWrapper(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the values already hold when the base class's onCreate
        // runs.
        fitsSystemWindows = true;
        statusBarColor = R.color.black;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        videoPath = getIntent().getStringExtra("video_path");
        backButton = findViewById(R.id.picture_left_back);
        videoView = findViewById(R.id.video_view);
        videoView.setBackgroundColor(Color.BLACK);
        playButton = findViewById(R.id.iv_play);
        mediaController = new MediaController(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setMediaController(mediaController);
        backButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Runs onClick at once, which hides the play button; the path is set and playback started
        // in onStart, which follows.
        playButton.performClick();
    }

    @Override
    public void onStart() {
        // onStart runs before onResume, so on return from the background the file opens here from
        // the start and onResume then seeks to the saved position.
        videoView.setVideoPath(videoPath);
        videoView.start();
        super.onStart();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shown again so the user can replay, since tapping it calls start on the finished video.
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so the activity keeps no reference to the view or the
        // controller.
        mediaController = null;
        videoView = null;
    }

    @Override
    public void onPause() {
        // Read before stopPlayback, which releases the player and loses the position.
        savedPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        super.onPause();
    }

    @Override
    public void onResume() {
        // A saved position is applied once and then cleared, so a later resume starts fresh unless
        // paused again. onPause released the player, and a pause need not pass through onStart, so
        // the path is set and playback started again here.
        if (savedPosition >= 0) {
            videoView.setVideoPath(videoPath);
            videoView.seekTo(savedPosition);
            videoView.start();
            savedPosition = -1;
        }
        super.onResume();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The info listener is set once the player is prepared. MEDIA_INFO_VIDEO_RENDERING_START
        // marks the first frame on screen, and the black background is cleared only then so no
        // blank frame shows before the video.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    videoView.setBackgroundColor(DEFAULT_ZERO);
                    // Returning true marks this info as handled; other codes return false.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            finish();
        } else if (id == R.id.iv_play) {
            videoView.start();
            // INVISIBLE keeps the button's space in the layout.
            playButton.setVisibility(View.INVISIBLE);
        }
    }
}
