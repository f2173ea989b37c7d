/*
 * Starts live video once the TextureView's surface exists. It creates an H.264 decoder that draws
 * into that surface and stores it on the activity as its session. Only if the decoder started does
 * it open a WebSocket client on the activity's transport. Size changes do nothing, and the destroy
 * callback returns false.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.TextureView;

import com.aldetro.activity.WifiVideoActivity;

import java.io.IOException;
import java.net.URI;

public final class VideoSurfaceListener implements TextureView.SurfaceTextureListener {
    public final WifiVideoActivity activity;

    public VideoSurfaceListener(WifiVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Surface surface = new Surface(surfaceTexture);
        CodecHolder codecHolder = new CodecHolder();
        // The holder is stored before setup, so the activity's session is set even when the
        // decoder fails, with started false.
        activity.session = codecHolder;
        try {
            codecHolder.codec = MediaCodec.createDecoderByType("video/avc");
            // Uses a fixed 1280x720 format with a bitrate of 921600, 20 frames per second and a
            // key-frame interval of 2 seconds.
            MediaFormat videoFormat = MediaFormat.createVideoFormat("video/avc", 1280, 720);
            videoFormat.setInteger("bitrate", 921600);
            videoFormat.setInteger("frame-rate", 20);
            videoFormat.setInteger("color-format", 2135033992);
            videoFormat.setInteger("i-frame-interval", 2);
            codecHolder.codec.configure(videoFormat, surface, null, 0);
            codecHolder.codec.setOnFrameRenderedListener(new FrameCallback2(), null);
            codecHolder.codec.start();
            codecHolder.started = true;
        } catch (IOException e) {
            e.printStackTrace();
            codecHolder.started = false;
        }
        if (this.activity.session.started) {
            WebSocketManager transport = this.activity.transport;
            if (transport != null) {
                try {
                    // The setting "app.wifi.video" (a system property) names the video socket in place of
                    // the camera's address.
                    WebSocketManager.Client webSocketClient = transport.new Client(new URI(System.getProperty("app.wifi.video", "ws://192.168.8.22:12003")));
                    transport.client = webSocketClient;
                    webSocketClient.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Bitmap bitmap = this.activity.remoteTextureView.getBitmap();
        bitmap.getHeight();
        bitmap.getWidth();
        bitmap.getHeight();
    }
}
