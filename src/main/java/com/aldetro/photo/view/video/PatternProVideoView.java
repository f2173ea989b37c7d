/*
 * Shows a video file inside a square, rounded-outline TextureView container and handles rotating
 * that container for portrait or landscape screens. playerVideoView reads the file's width and
 * height, stores them with a 90 or 0 orientation as the current VideoResult, and posts PLAY_VIDEO
 * to a main-thread handler. The handler sizes and transforms the texture view through the shared
 * VideoPlayer, then prepares a reused MediaPlayer asynchronously with VideoPlayer as its listener.
 * That step needs the SurfaceTexture that VideoSurfaceListener hands to the player once the view's
 * surface exists. rotateUI re-lays out the view and rotates the container from the stored
 * orientation and the portrait flag, and releaseMediaPlayer drops both the player and the stored
 * result.
 */
package com.aldetro.photo.view.video;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.video.MyTextureView;

import java.io.File;
import java.io.IOException;

import app.media.ScreenUtils;
import app.media.VideoPlayer;
import app.media.VideoResult;

public class PatternProVideoView extends RelativeLayout {
    private final String TAG = "PatternProVideoView";
    /**
     * Message codes for the handler below; an UPDATE_ORIENTATION message carries a Boolean, where
     * true maps to 270 degrees and false to 0.
     */
    private static final int PLAY_VIDEO = 1000;
    private static final int UPDATE_ORIENTATION = 1100;
    private MyTextureView mMyTextureView;
    private RelativeLayout mRlVideoMiddle;
    private VideoPlayer mVideoPlayerUtils;
    private VideoResult mResultVideo;
    private final Context mContext;
    private boolean isPortraitScreen = false;
    private SurfaceTexture mSurfaceTexture = null;
    long lastTime = 0;

    /**
     * -1 matches neither 0 nor 270, so the first rotateUI call always gets past its same-angle
     * check.
     */
    private int rotate = -1;

    public PatternProVideoView(Context context) {
        super(context);
        mContext = context;
        // Inflating with this view as root attaches the layout's children, so initView can find
        // them afterwards.
        LayoutInflater.from(context).inflate(R.layout.layout_pattern_pro_video_view, this);
        initView();
    }

    public PatternProVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_pattern_pro_video_view, this);
        initView();
    }

    public PatternProVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_pattern_pro_video_view, this);
        initView();
    }

    private void initView() {
        mRlVideoMiddle = findViewById(R.id.rl_video_middle);
        mMyTextureView = findViewById(R.id.myTextureView);

        // The container is a square 1.2 times the screen width, for example 1080 px gives 1296 x
        // 1296.
        int videoViewWidth = (int) (ScreenUtils.getScreenWidth(mContext) * 1.2);
        ScreenUtils.getScreenHeight(mContext);

        int videoViewHeight = videoViewWidth;

        ViewGroup.LayoutParams layoutParams = mRlVideoMiddle.getLayoutParams();
        layoutParams.width = videoViewWidth;
        layoutParams.height = videoViewHeight;
        mRlVideoMiddle.setLayoutParams(layoutParams);

        mMyTextureView.setSurfaceTextureListener(new VideoSurfaceListener());
        mMyTextureView.setOutlineProvider(new RoundOutlineProvider());
        mMyTextureView.setClipToOutline(true);

        // VideoPlayer starts with videoHeight set to the container width and videoWidth set to
        // 9/16 of it, for example 1296 and 729. Its surfaceTexture is filled in later by
        // VideoSurfaceListener.
        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.textureView = mMyTextureView;
        videoPlayer.context = mContext;
        mVideoPlayerUtils = videoPlayer;
        videoPlayer.videoHeight = videoViewWidth;
        videoPlayer.videoWidth = videoViewWidth * 9 / 16;
        videoPlayer.soundEnabled = true;
    }

    /**
     * Has no effect when the file does not exist; only an existing file updates the portrait flag,
     * the stored result and the pending message.
     */
    public void playerVideoView(String videoPath, boolean isPortrait) {
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            videoFile.getPath();
        } else {
            setPortraitScreen(isPortrait);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int width;
            int height;
            try {
                retriever.setDataSource(mContext, Uri.parse(videoFile.getPath()));

                // extractMetadata returns null when the key is absent, and parseInt then throws to
                // the caller once the finally block has released the retriever.
                width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } finally {
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
            int videoOrientation = 0;

            // The 90/0 value later selects videoOrationForPortrait or videoOrationForLandscape in
            // rotateUiOperation.
            if (isPortrait) {
                videoOrientation = 90;
            } else {
                videoOrientation= 0;
            }

            VideoResult result = new VideoResult();
            result.width = width;
            result.height = height;
            result.orientation = videoOrientation;
            result.path = videoPath;
            mResultVideo = result;
            // Dropping an already queued PLAY_VIDEO means that fast repeated calls start only one
            // playback, for the latest result.
            handler.removeMessages(PLAY_VIDEO);
            Message message = handler.obtainMessage();
            message.what = PLAY_VIDEO;
            message.obj = result;
            handler.sendMessage(message);
        }
    }

    /**
     * Uses the main looper, so playback setup and view changes run on the UI thread whichever
     * thread calls playerVideoView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == PLAY_VIDEO) {
                if (mVideoPlayerUtils != null) {
                    // Reads the field rather than msg.obj, so a later playerVideoView or
                    // releaseMediaPlayer changes or cancels what gets played.
                    VideoResult result = mResultVideo;
                    VideoPlayer videoPlayer = mVideoPlayerUtils;
                    // If the surface texture is not available yet, this message does nothing and
                    // nothing here posts it again.
                    if (result != null && videoPlayer.surfaceTexture != null && new File(result.path).exists()) {
                        videoPlayer.applyVideoInfo(result);
                        // Both sizes take videoHeight as their first (width) component, for
                        // example 1296 x 729 with the initial values.
                        Size videoSize = new Size(videoPlayer.videoHeight, videoPlayer.videoWidth);
                        Point size;
                        size = new Point(videoPlayer.videoHeight, videoPlayer.videoWidth);

                        MyTextureView view = videoPlayer.textureView;

                        view.setVideoSize(size);
                        view.setLayoutWidthOrHeight(videoPlayer.videoHeight, videoPlayer.videoWidth);
                        // The buffer follows the player's videoSize, and the transform below maps
                        // the view size onto that buffer size.
                        videoPlayer.surfaceTexture.setDefaultBufferSize(videoPlayer.videoSize.getWidth(), videoPlayer.videoSize.getHeight());
                        view.setTransform(videoPlayer.getTransformMatrix(videoSize, videoPlayer.videoSize));
                        SurfaceTexture texture = videoPlayer.surfaceTexture;
                        String path = result.path;
                        MediaPlayer mediaPlayer;
                        try {
                            if (texture != null) {
                                // One MediaPlayer is reused across calls; reset after stop puts it
                                // back in the Idle state that setDataSource requires.
                                if (videoPlayer.mediaPlayer == null) {
                                    videoPlayer.mediaPlayer = new MediaPlayer();
                                }
                                mediaPlayer = videoPlayer.mediaPlayer;
                                mediaPlayer.stop();
                                videoPlayer.mediaPlayer.reset();
                                videoPlayer.mediaPlayer.setDataSource(path);
                                // The Surface wrapper is only needed to hand the texture to the
                                // player, and the local handle is released right after.
                                Surface surface = new Surface(texture);
                                videoPlayer.mediaPlayer.setSurface(surface);
                                surface.release();
                                mediaPlayer = videoPlayer.mediaPlayer;
                                // prepareAsync returns at once; the player was created on this
                                // main thread, so its callbacks are delivered through this looper
                                // after this method returns, which is why setting the listeners
                                // afterwards still catches onPrepared.
                                mediaPlayer.prepareAsync();
                                videoPlayer.mediaPlayer.setOnBufferingUpdateListener(videoPlayer);
                                videoPlayer.mediaPlayer.setOnCompletionListener(videoPlayer);
                                videoPlayer.mediaPlayer.setOnPreparedListener(videoPlayer);
                            }
                            return;
                        } catch (Exception e) {
                            e.getMessage();
                            return;
                        }
                    }
                }
                return;
            }
            if (msg.what == UPDATE_ORIENTATION) {
                rotateUI(((boolean) msg.obj) ? 270 : 0);
            }
        }
    };

    /**
     * Records the SurfaceTexture once the view's surface is ready and passes it to the player,
     * which PLAY_VIDEO handling depends on. Under the TextureView contract, returning false from
     * onSurfaceTextureDestroyed leaves releasing the texture to the app.
     */
    public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            String.format("width is %d,height is %d ", width, height);
            mSurfaceTexture = surfaceTexture;
            if (mVideoPlayerUtils != null) {
                mVideoPlayerUtils.surfaceTexture = mSurfaceTexture;
            }
        }

        @Override
        public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
            return false;
        }

        @Override
        public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
        }
    }

    /**
     * With the radius fixed at 0, the outline clips the texture view to a plain rectangle. Its
     * size comes from the view's globally visible rect, so a view partly off screen gets an
     * outline only as large as its visible part, for example 800 x 600.
     */
    public final class RoundOutlineProvider extends ViewOutlineProvider {
        public final float cornerRadius;

        public RoundOutlineProvider() {
            cornerRadius = 0f;
        }

        @Override
        public final void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            Rect outRoundRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
            outline.setRoundRect(outRoundRect, this.cornerRadius);
        }
    }

    /**
     * Nulling the player makes the next PLAY_VIDEO create a new one; clearing the result makes a
     * pending PLAY_VIDEO do nothing and makes rotateUI skip the container rotation.
     */
    public void releaseMediaPlayer() {
        if (mVideoPlayerUtils != null) {
            if (mVideoPlayerUtils.mediaPlayer != null) {
                mVideoPlayerUtils.mediaPlayer.release();
                mVideoPlayerUtils.mediaPlayer = null;
            }
            mResultVideo = null;
        }
    }

    /**
     * The angle argument is used only for the same-angle check; the container rotation comes from
     * isPortraitScreen and the stored orientation.
     */
    public void rotateUI(int rotate) {

        if (this.rotate == rotate) {
            return;
        }
        this.rotate = rotate;
        VideoPlayer videoPlayer = this.mVideoPlayerUtils;
        videoPlayer.applyVideoInfo(this.mResultVideo);

        // The scale factor is 1, so both sizes pass through unchanged, and they are then swapped
        // into width and height as in the handler.
        int videoHeight = (int) (videoPlayer.videoHeight * 1.0f);
        int videoWidth = (int) (videoPlayer.videoWidth * 1.0f);
        Size rotationSize = new Size(videoHeight, videoWidth);
        rotationSize.toString();

        int width = rotationSize.getWidth();
        int height = rotationSize.getHeight();

        // View size, buffer and transform are updated only once the player has both a video size
        // and a surface texture.
        if (videoPlayer.videoSize != null && videoPlayer.surfaceTexture != null) {
            Point point = new Point(width, height);
            MyTextureView view = videoPlayer.textureView;
            view.setVideoSize(point);
            view.setLayoutWidthOrHeight(width, height);

            videoPlayer.surfaceTexture.setDefaultBufferSize(videoPlayer.videoSize.getWidth(), videoPlayer.videoSize.getHeight());
            videoPlayer.videoSize.toString();

            view.setTransform(videoPlayer.getTransformMatrix(rotationSize, videoPlayer.videoSize));
        }

        if (this.mResultVideo != null) {
            int rotateUIDegree = 0;
            if (isPortraitScreen) {
                rotateUIDegree = 270;
            } else {
                rotateUIDegree = 0;
            }
            // Traced through the helpers: video 90 with a portrait screen gives 0°, video 90 with
            // a landscape screen gives 90°, video 0 with a portrait screen gives 270°, and video 0
            // with a landscape screen gives 0°.
            rotateUiOperation(this.mResultVideo.orientation, rotateUIDegree);
        }
    }


    private void rotateUiOperation(int videoRatation, int degree) {
        if (videoRatation == 90) {
            videoOrationForPortrait(degree);
        } else {
            videoOrationForLandscape(degree);
        }
    }

    /**
     * An orientation of 0 counts as portrait and rotates with 0; any other value counts as
     * landscape and rotates with 270.
     */
    private void setPhoneOrientation(int orientation) {
        isPortraitScreen = orientation == 0;

        if (orientation == 0) {
            rotateUI(0);
        } else {
            rotateUI(270);
        }
    }

    private void videoOrationForLandscape(int orientation) {
        if (orientation == 270) {
            mRlVideoMiddle.setRotation(270.0f);
        } else {
            mRlVideoMiddle.setRotation(0.0f);
        }

    }

    private void videoOrationForPortrait(int orientation) {
        if (orientation == 270) {
            mRlVideoMiddle.setRotation(0.0f);
        } else {
            mRlVideoMiddle.setRotation(90.0f);
        }

    }

    /**
     * Sets only the flag; the layout changes at the next rotateUI call that passes its same-angle
     * check.
     */
    public void setPortraitScreen(boolean isPortraitScreen) {
        this.isPortraitScreen = isPortraitScreen;
    }
}
