package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import app.host.RtmpReceiver;
import app.media.PrefsHelper;

import com.aldetro.photo.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

/** Screen recording pushed live: the RTMP URL of the setting sp_live_rtmp_path, once the user allows the capture. */
@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderActivityTest {
    /** The system's projection, as the consent answer carries it. */
    public static Intent consent() {
        Intent data = new Intent();
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new IMediaProjection.Stub() {
            public void start(IMediaProjectionCallback c) {}
            public void stop() {}
            public boolean canProjectAudio() { return false; }
            public boolean canProjectVideo() { return true; }
            public boolean canProjectSecureVideo() { return false; }
            public int applyVirtualDisplayFlags(int flags) { return flags; }
            public void registerCallback(IMediaProjectionCallback c) {}
            public void unregisterCallback(IMediaProjectionCallback c) {}
            public android.app.ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
            public int getTaskId() { return -1; }
            public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) {}
            public void setTaskId(int id) {}
            public boolean isValid() { return true; }
            public void notifyVirtualDisplayCreated(int id) {}
        }.asBinder());
        return data;
    }

    /** An encoder whose output format carries the codec configuration, as the device's encoders give it (and no frames:
     *  the shadow's microphone gives silence without pause). */
    static ShadowMediaCodec.CodecConfig encoder(byte[] csd0, byte[] csd1, MediaFormat[] configured) {
        return new ShadowMediaCodec.CodecConfig(1 << 14, 1 << 14, new ShadowMediaCodec.CodecConfig.Codec() {
            public void process(ByteBuffer in, ByteBuffer out) { in.position(in.limit()); }
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                configured[0] = new MediaFormat(format);
                format.setByteBuffer("csd-0", ByteBuffer.wrap(csd0));
                if (csd1 != null) format.setByteBuffer("csd-1", ByteBuffer.wrap(csd1));
            }
        });
    }

    static void setting(String url) {
        PrefsHelper.getInstance(MyApplication.instance);
        PrefsHelper.putString("sp_live_rtmp_path", url);
    }

    // the settings' live row opens the screen recorder
    static ScreenRecorderActivity open() {
        VelronorSettingActivity settings = Robolectric.buildActivity(VelronorSettingActivity.class).setup().get();
        settings.liveRtmpLayout.performClick();
        ScreenRecorderActivity screen = Robolectric.buildActivity(ScreenRecorderActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // the overlay and battery settings it asks for on opening
        }
        return screen;
    }

    @Test
    public void allowedCapturePublishesToTheSettingsRtmpUrl() throws Exception {
        MediaFormat[] video = new MediaFormat[1];
        ShadowMediaCodec.addEncoder("video/avc", encoder(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1f}, new byte[]{0, 0, 0, 1, 0x68, 0x0e}, video));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", encoder(new byte[]{0x12, 0x08}, null, new MediaFormat[1]));
        try (RtmpReceiver receiver = new RtmpReceiver()) {
            setting(receiver.url("screen"));
            ScreenRecorderActivity screen = open();
            screen.toggleButton.performClick();
            Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(screen.projectionManager.createScreenCaptureIntent().getComponent(), ask.getComponent());
            shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, consent());
            // the screen's AVC configuration, and the microphone's AAC configuration
            Predicate<RtmpReceiver.Tag> screenConfig = t -> t.type == 9 && t.body[0] == 0x17 && t.body[1] == 0;
            Predicate<RtmpReceiver.Tag> microphoneConfig = t -> t.type == 8 && t.body[1] == 0 && t.body[2] == 0x12 && t.body[3] == 0x08;
            for (int wait = 0; wait < 250 && !(receiver.tags.stream().anyMatch(screenConfig) && receiver.tags.stream().anyMatch(microphoneConfig)); wait++) {
                Thread.sleep(20);
            }
            assertEquals("live", receiver.app);
            assertEquals("screen", receiver.stream);
            assertTrue(receiver.tags.stream().anyMatch(screenConfig));
            assertTrue(receiver.tags.stream().anyMatch(microphoneConfig));
            // announced as the encoder runs: its size, and FLV's codec id of its H.264 (7)
            assertEquals(MediaFormat.MIMETYPE_VIDEO_AVC, video[0].getString(MediaFormat.KEY_MIME));
            assertEquals(7.0, receiver.metadata().get("videocodecid"));
            assertEquals((double) video[0].getInteger(MediaFormat.KEY_WIDTH), receiver.metadata().get("width"));
            assertEquals((double) video[0].getInteger(MediaFormat.KEY_HEIGHT), receiver.metadata().get("height"));

            screen.toggleButton.performClick();
            assertTrue(receiver.closed.await(5, TimeUnit.SECONDS));
            assertEquals("开始推流", screen.toggleButton.getText().toString());
        }
    }

    @Test
    public void aDeclinedCaptureLetsTheNextTapAskAgain() throws Exception {
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", encoder(new byte[]{0x12, 0x08}, null, new MediaFormat[1]));
        setting("rtmp://127.0.0.1/live/screen");
        ScreenRecorderActivity screen = open();
        screen.toggleButton.performClick();
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // what the tap started is let go (after the teardown's second), and the next tap asks again
        for (int wait = 0; wait < 150 && screen.tracker != null; wait++) {
            Thread.sleep(20);
        }
        screen.toggleButton.performClick();
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult());
        assertEquals("开始推流", screen.toggleButton.getText().toString());
    }

    @Test
    public void anEmptyUrlStartsNothing() {
        setting("");
        ScreenRecorderActivity screen = open();
        screen.toggleButton.performClick();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        assertNull(screen.tracker);
    }
}
