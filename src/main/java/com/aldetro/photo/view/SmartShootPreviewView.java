/*
 * A full-screen overlay that previews a recorded clip in a looping VideoView, optionally with
 * background audio from an AudioPlayer. After XML inflation, initView wires the two buttons and
 * creates the audio player. Callers then use show() and playerVideoView with a file path, and
 * dismiss() stops audio and video and hides the overlay. The "again" button dismisses and asks the
 * host behind the registered PreviewClickListener to refresh its preview, while "save" only pauses
 * playback. getFrameRate and getVideoDuration read metadata straight from a file and do not depend
 * on the view's state.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.radius.RadiusTextView;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.template.Template;
import com.aldetro.svplayer.preview.fragment.PreviewControlFragment;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.media.AudioPlayer;
import app.media.CameraSession;
import app.media.DeleteConfirmDialog;
import app.media.Disposable;
import app.media.LoadingDialog3;
import app.media.PreviewClickHandler;
import app.media.ValueCallback;

public class SmartShootPreviewView extends RelativeLayout implements View.OnClickListener {

    private VideoView mVideoView;
    ImageView saveIv;
    private String videoPath;

    private Template mTemplate;

    private AudioPlayer mAudioProvider;

    private String musicPath;

    private RadiusTextView but_again, but_save;

    private LinearLayout mFunContainer;

    private ViewGroup mRoot;

    private ImageView mBackIv;

    ViewGroup mBottomControlPanel;

    private PowerManager.WakeLock mWakeLock;

    private Context mContext;

    private Draft mDraft;

    private static String EXTRA_PARAM = "EXTRA_PARAM";
    private static String EXTRA_PARAM_TEMPLATE = "EXTRA_PARAM_TEMPLATE";

    public static final int TICK_INTERVAL = 33;

    DeleteConfirmDialog dialog;
    Disposable disposable, dpTimer;
    private PreviewClickListener onViewClick;
    private final String TAG = "SmartShootPreviewView";
    Button publishBtnEdit;
    PreviewControlFragment previewControlFragment;
    VideoFragment videoFragment = null;
    LoadingDialog3 mWaitingDialog;
    TextView tvNext;
    private CameraSession.VideoFileInfo outVideoFileInfo;
    Map<String, ValueCallback> listener = new HashMap<>();

    /**
     * Declares no methods; onClick casts whatever listener is registered to PreviewClickHandler,
     * so the registered object must be of that type for the again button to work.
     */
    public interface PreviewClickListener {

    }

    public SmartShootPreviewView(Context context) {
        super(context);
        mContext = context;
    }

    public SmartShootPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SmartShootPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The child views exist only after inflation, so fields stay null until this runs; the view
     * must come from XML before show, playerVideoView or dismiss are used.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        but_again = findViewById(R.id.but_again);
        but_save = findViewById(R.id.but_save);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        but_again.setOnClickListener(this);
        but_save.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mVideoView = findViewById(R.id.videoView);
        mAudioProvider = new AudioPlayer();
    }

    /**
     * Returning true claims every touch stream, so while the overlay is visible touches do not
     * reach views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setOnViewClick(PreviewClickListener onViewClick) {
        this.onViewClick = onViewClick;
    }

    /**
     * Only makes the overlay visible; playback is started separately through playerVideoView.
     */
    public void show() {
        if (isShowing()) return;
        this.setVisibility(VISIBLE);
    }

    /**
     * The path is recorded in musicPath after play is requested.
     */
    public void startAudio(String path) {
        mAudioProvider.play(path);
        musicPath = path;
    }

    public void stopAudio() {
        if (mAudioProvider != null) {
            mAudioProvider.stop();
        }
    }

    /**
     * The completion listener restarts the clip, which adds a second loop path alongside the
     * setLooping(true) applied by LoopingPreparedListener once the player is prepared.
     */
    public void playerVideoView( String path,CameraSession.VideoFileInfo outVideoFileInfo) {
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(path));
        this.videoPath = path;
        this.outVideoFileInfo = outVideoFileInfo;
        mVideoView.setOnCompletionListener(mp -> {
            mVideoView.start();
        });

        mVideoView.setOnPreparedListener(new LoopingPreparedListener());
        // A clip still reported as playing is paused before start is requested for the new URI.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        mVideoView.start();
    }

    /**
     * Does nothing when already hidden. stopPlayback runs only if the video is playing, and the
     * VideoView is hidden along with the overlay.
     */
    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            stopAudio();
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mVideoView.stopPlayback();
            }
            mVideoView.setVisibility(View.GONE);
            this.setVisibility(GONE);
        }
    }

    /**
     * Scans every track and keeps the frame rate of the last video track that declares
     * KEY_FRAME_RATE. For example, an audio track plus a 30 fps video track gives 30, and a file
     * whose data source fails with IOException gives 24.
     */
    public int getFrameRate(String videoPath) {
        MediaExtractor extractor = new MediaExtractor();
        int frameRate = 24; // used when no video track reports a frame rate
        try {
            extractor.setDataSource(videoPath);

            int numTracks = extractor.getTrackCount();

            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The extractor is released on both success and failure, so each call leaves no native
            // resources behind.
            extractor.release();
        }
        return frameRate;
    }

    /**
     * Returns the METADATA_KEY_DURATION value (milliseconds) parsed as an int; for example,
     * "12345" becomes 12345. Exceptions from setDataSource reach the caller after the retriever
     * has been released.
     */
    public int getVideoDuration(String path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        String timeString;
        try {
            retr.setDataSource(path);
            timeString =
                    retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            // A failure while releasing is printed and swallowed, so it cannot hide the duration
            // or an earlier exception.
            try {
                retr.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return Integer.parseInt(timeString);
    }

    @Override
    public void onClick(View view) {
        // Again: the overlay closes, and the host activity's preview is refreshed only when a
        // listener has been registered.
        if (view.getId() == R.id.but_again) {
            dismiss();
            if (onViewClick != null) {
                unwrap().host.activityRef.get().refreshPreview();
            }
        } else if (view.getId() == R.id.but_save) {
            if (mVideoView.isPlaying()) {
                mVideoView.pause();
            }
        }
    }

    private PreviewClickHandler unwrap() {
        return ((PreviewClickHandler) onViewClick);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
