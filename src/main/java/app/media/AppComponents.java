package app.media;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;

import com.aldetro.activity.camera.CameraActivity;

/**
 * What a camera screen runs on: the settings, the camera session (preview and controller, its
 * view put behind the screen's layout), the snapped device rotation (keyState) and the panorama
 * capture; the two orientation listeners run until dispose.
 */
public class AppComponents {
    public static Context appContext;

    public final CameraActivity activity;
    public final Context context;
    public final AppSettings settings;
    public final CameraSession session;
    public final KeyState keyState;
    public final PanoramaCapture panorama;
    public final OrientationWatcher orientationWatcher;
    public final OrientationListener2 orientationListener;
    public final WhiteBalanceNames displayNames = new WhiteBalanceNames();
    public TextToSpeech tts;
    public PreviewOverlay previewOverlay;
    /** The GL view the preview's renderer draws on, when the screen shows one. */
    public GLSurfaceView renderView;
    /** What the preview is drawn with: its size, beauty and filter. */
    public final PreviewRenderer renderer = new PreviewRenderer();
    public boolean disposed;
    /** The screen the session reports to (VoiceController, BitmapUpdateRunnable). */
    public final CameraActivity.SessionListener listener;

    public AppComponents(CameraActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.listener = new CameraActivity.SessionListener(activity);
        init(activity.getApplicationContext());
        this.settings = new AppSettings(this, activity);
        this.session = new CameraSession(activity, settings);
        // The preview goes behind the screen's layout (the subclass has set it before onCreate).
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(session.textureView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.keyState = new KeyState(this);
        this.panorama = new PanoramaCapture(this, new Handler(Looper.getMainLooper()));
        this.orientationWatcher = new OrientationWatcher(this, activity);
        this.orientationListener = new OrientationListener2(session, activity, 0);
        orientationWatcher.enable();
        orientationListener.enable();
    }

    /** The application context the camera parts read preferences and files through. */
    public static void init(Context context) {
        appContext = context;
    }

    public boolean isActive() {
        return !disposed && !session.isCameraClosed();
    }

    /** Re-reads the camera's parameters; force restarts the preview even while it runs. */
    public void refresh(boolean force) {
        if (force || !session.previewStarted) {
            session.refresh();
        }
    }

    /** Reopens the camera with the saved settings (resolution, mode); not while recording unless forced. */
    public void restart(Object unused, boolean force) {
        if (session.isBusy() && !force) {
            return;
        }
        session.stopVideo();
        session.closeCamera();
        session.openCamera();
    }

    /** Opens the camera with the given id (a ScoredItem's priority) in place of the current one. */
    public void switchCamera(int cameraId) {
        if (session.isBusy() || cameraId == session.cameraId) {
            return;
        }
        session.closeCamera();
        session.cameraId = cameraId;
        session.openCamera();
    }

    public void dispose() {
        disposed = true;
        orientationWatcher.disable();
        orientationListener.disable();
        if (tts != null) {
            tts.shutdown();
        }
    }
}
