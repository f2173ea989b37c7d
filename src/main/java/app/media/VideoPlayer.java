/*
 * Drives MediaPlayer playback into a texture view. It sizes the view from the video info, builds a
 * rotation transform, sets the volume and starts playback once prepared, and starts again on
 * completion while a surface texture exists.
 */
package app.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Size;

import com.aldetro.photo.video.MyTextureView;

public final class VideoPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    public MyTextureView textureView;
    public Context context;
    public SurfaceTexture surfaceTexture;
    public MediaPlayer mediaPlayer;
    public int videoWidth, videoHeight;
    public int rotation;
    public Size videoSize;
    public boolean soundEnabled;

    public Matrix getTransformMatrix(Size viewSize, Size videoSize) {
        viewSize.toString();
        videoSize.toString();
        // A rotation of 0 needs no transform, which is signaled by null rather than an identity
        // matrix.
        if (rotation == 0) {
            return null;
        } else {
            Matrix matrix = new Matrix();

            float w = ((float) videoSize.getWidth()) / videoSize.getHeight();
            float h = ((float) videoSize.getHeight()) / videoSize.getWidth();

            float h4 =  ((float)viewSize.getWidth()) / videoSize.getWidth() ;
            float w4 = ((float)videoSize.getWidth()) / viewSize.getWidth()  ;
            //进行旋转
            matrix.postRotate(-90, viewSize.getWidth() / 2f, viewSize.getHeight() / 2f);

            String.format("getMatrix: %f, %f" ,w, h);
            // After the -90 degree turn, x is scaled by width/height and y by height/width about
            // the view center; for a 1920x1080 video that gives about 1.78 and 0.5625, which swaps
            // the aspect ratio.
            matrix.postScale(w,  h, viewSize.getWidth() / 2f, viewSize.getHeight() / 2f);
            return matrix;
        }
    }

    public void applyVideoInfo(VideoResult videoResult) {
        // videoSize takes the result's height as its width and the result's width as its height.
        videoSize = new Size(videoResult.height, videoResult.width);
        rotation = videoResult.orientation;

        int ww = ScreenUtils.getScreenWidth(textureView.getContext());
        textureView.setLayoutWidthOrHeight(ww * videoWidth / videoHeight, ww);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Volume stays 0, muting playback, unless soundEnabled is set; then the current
        // music-stream volume is used for both channels.
        float volume = 0;
        if (soundEnabled) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        player.setVolume(volume, volume);
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Starts again after completion only while a surface texture is set, so playback loops for
        // as long as one is present.
        if (surfaceTexture != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }
}
