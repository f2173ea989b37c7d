/*
 * Sets up a remote video view and a WebSocketManager transport for this screen. onCreate wires the
 * title bar, gives the texture view a fixed aspect ratio and a VideoSurfaceListener built from
 * this activity, then creates the transport with transportCallback and a pool of five threads.
 * onDestroy closes the transport's connection and shuts the pool down, and the window's fullscreen
 * flags follow the screen orientation.
 */
package com.aldetro.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import com.hjq.bar.TitleBar;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.video.transmission.VideoTextureView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

import app.media.CameraDevice2;
import app.media.PlaybackControl2;
import app.media.WebSocketManager;
import app.media.CodecHolder;
import app.media.VideoSurfaceListener;

public class WifiVideoActivity extends BaseActivity {

    public CodecHolder session;
    public VideoTextureView remoteTextureView;
    public final WebSocketManager.Listener transportCallback;
    public WebSocketManager transport;

    public WifiVideoActivity() {
        super();
        // The listener hands the transport this activity, whose decoder takes the video frames.
        transportCallback = new DefaultCallback(this);
    }

    public static final class DefaultCallback implements WebSocketManager.Listener {
        public final WifiVideoActivity activity;

        public DefaultCallback(WifiVideoActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_video);

        TitleBar titleBar = findViewById(R.id.toolBar);
        titleBar.setOnTitleBarListener(new PlaybackControl2() {

            @Override
            public final void start2() {
            }

            // Finishing here leads to onDestroy, which closes the transport.
            @Override
            public final void stop() {
                finish();
            }
        });

        remoteTextureView = findViewById(R.id.remoteTextureView);
        Collections.sort(new ArrayList<>(), new app.media.SizePicker.SizeComparator());
        // 1280 / 720 is computed as a double, about 1.778 (16:9); integer division would give 1.
        remoteTextureView.setAspectRatio((double) 1280 / 720);
        remoteTextureView.setSurfaceTextureListener(new VideoSurfaceListener(this));

        transport = new WebSocketManager();
        transport.listener = transportCallback;
        // This pool is the one shut down in onDestroy.
        transport.executor = Executors.newFixedThreadPool(5);
    }

    @Override
    public final void onDestroy() {
        // Here super.onDestroy runs first, and the transport is torn down after it.
        super.onDestroy();
        if (transport != null) {
            try {
                // The connection is closed only when a client with a write thread exists, using
                // code 1000 (the WebSocket normal-closure code) and an empty reason. Any exception
                // is logged, so the executor shutdown below still runs.
                if (transport.client != null && transport.client.writeThread != null)
                    transport.client.connection.close(1000, "", false);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // shutdown() refuses new tasks but lets tasks already submitted finish.
            transport.executor.shutdown();
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Landscape switches to fullscreen and portrait back to non-fullscreen, each clearing the
        // opposite flag first so the two are not set together; other orientations leave the flags
        // unchanged.
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }
}
