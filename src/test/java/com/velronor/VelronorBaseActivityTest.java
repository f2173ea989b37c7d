package com.velronor;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.media.ConnectState;
import app.media.EventBus;
import app.media.StatusEvent;

@RunWith(RobolectricTestRunner.class)
public class VelronorBaseActivityTest {
    public static class Screen extends VelronorBaseActivity {
        int refreshes;

        @Override
        public void refreshConnectionState() {
            refreshes++;
        }
    }

    @Test
    public void aScreenRedrawsItsConnectionWhenTheGimbalConnectsOrDropsWhileItLives() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectSmoothly));
        EventBus.getDefault().post(new StatusEvent(ConnectState.StartConnect));
        EventBus.getDefault().post(new StatusEvent(ConnectState.DisConnected));
        ShadowLooper.idleMainLooper();
        assertEquals(2, screen.refreshes);

        controller.pause().stop().destroy();
        EventBus.getDefault().post(new StatusEvent(ConnectState.ConnectSmoothly));
        ShadowLooper.idleMainLooper();
        assertEquals(2, screen.refreshes);
    }
}
