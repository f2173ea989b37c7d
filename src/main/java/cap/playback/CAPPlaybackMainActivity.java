package cap.playback;

import android.os.Bundle;
import android.os.Handler;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionType;
import app.media.DeviceMessageEvent;
import app.media.EventBusSubscribe;
import app.media.ImageLoader3;
import app.media.MediaUtils;

public class CAPPlaybackMainActivity extends BaseActivity {
    public static final int initialState = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        // Set before super.onCreate, so it is already in place when the base class's onCreate
        // runs.
        this.hideNavigationBar = false;
        super.onCreate(bundle);
        setContentView(R.layout.v2_playbackmain_activity);
        // The global flag stays raised for this activity's lifetime and is cleared again in
        // onDestroy.
        MyApplication.debugMode = true;
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceMessageEvent(DeviceMessageEvent deviceMessageEvent) {
        // Only an OpenAlbum device message closes this screen; other actions are ignored.
        if (deviceMessageEvent.action.equals(ActionType.OpenAlbum)) {
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        ImageLoader3 imageLoader = ImageLoader3.Holder.INSTANCE;
        // Drop any pending work of the loader's handlers
        Handler mainHandler = imageLoader.mainHandler;
        // Either handler may be null; a null token removes every pending callback and message.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        Handler backgroundHandler = imageLoader.backgroundHandler;
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MyApplication.debugMode = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered in onStart and dropped in onStop, so events arrive only while the activity is
        // started.
        MediaUtils.registerBus(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        MediaUtils.unregisterBus(this);
    }
}
