package app.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import app.host.RtmpReceiver;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screen push's sender: the recorder's FLV tags reach the RTMP URL as they are; a bare "rtmp://" fails to open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LivePushTest {
    final List<String> heard = new CopyOnWriteArrayList<>();

    FaceTracker sender() {
        ResParameter live = new ResParameter();
        live.maxWidth = 640;
        live.minHeight = 480;
        live.marginLeft = 614400;
        live.marginRight = 24;
        FaceTracker sender = new FaceTracker();
        sender.setParameter(live);
        sender.setListener(new IntListener() {
            public void OooO00o(int result) { heard.add("open " + result); }
            public void OooO0O0(int error) { heard.add("write " + error); }
            public void OooO0OO(int result) { heard.add("close " + result); }
        });
        return sender;
    }

    static ByteChunk tag(int type, int time, byte[] body) {
        ByteChunk chunk = new ByteChunk();
        chunk.count = type;
        chunk.size = time;
        chunk.data = body;
        return chunk;
    }

    @Test
    public void pushesTheScreensTagsToTheRtmpUrl() throws Exception {
        try (RtmpReceiver receiver = new RtmpReceiver()) {
            FaceTracker sender = sender();
            sender.setSource(receiver.url("screen"));
            MediaFormat format = new MediaFormat();
            format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0x11}));
            format.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x68, 0x0e, 0x3c}));
            byte[] record = AppInitializer.extractCodecConfig(format);
            byte[] header = ByteBuffer.allocate(5 + record.length).put(new byte[]{0x17, 0, 0, 0, 0}).put(record).array();
            byte[] frame = {0x17, 1, 0, 0, 0, 0, 0, 0, 4, 0x65, 1, 2, 3};
            sender.feed(tag(9, 0, header), 6);
            sender.feed(tag(9, 40, frame), 6);
            sender.release();
            assertTrue(receiver.closed.await(5, TimeUnit.SECONDS));
            assertTrue(sender.worker.awaitTermination(5, TimeUnit.SECONDS));

            assertEquals("live", receiver.app);
            assertEquals("screen", receiver.stream);
            List<RtmpReceiver.Tag> tags = receiver.tags;
            assertEquals(18, tags.get(0).type);
            assertArrayEquals(header, tags.get(1).body);
            assertArrayEquals(frame, tags.get(2).body);
            assertEquals(40, tags.get(2).time);
            assertEquals(List.of("open 0", "close 0"), heard);
        }
    }

    @Test
    public void aBareRtmpUrlFailsToOpen() throws Exception {
        FaceTracker sender = sender();
        sender.setSource("rtmp://");
        sender.feed(tag(9, 0, new byte[]{0x27, 1, 0, 0, 0, 0, 0, 0, 1, 0x41}), 6);
        sender.release();
        assertTrue(sender.worker.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(List.of("open -1", "close 0"), heard);
    }
}
