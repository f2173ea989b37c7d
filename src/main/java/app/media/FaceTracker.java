package app.media;

import com.ksyun.media.streamer.publisher.PublisherWrapper;
import com.ksyun.media.streamer.util.AVPacketUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The live push's sender (ScreenRecorderActivity.tracker): sends the recorder's FLV tags (ByteChunk:
 * count 9 video or 8 audio, data the tag body, size the time in ms) to the RTMP URL through the
 * streamer's publisher, one at a time on its own thread. The listener hears how opening
 * (OooO00o), writing (OooO0O0, on a failure) and closing (OooO0OO) went: 0 or a negative code.
 */
public final class FaceTracker {
    public final Object lock = new Object();
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public ResParameter parameter;
    public IntListener listener;
    public PublisherWrapper publisher;
    public boolean open;

    public final void setParameter(ResParameter parameter) {
        this.parameter = parameter;
    }

    public final void setListener(IntListener listener) {
        this.listener = listener;
    }

    public final void setSource(final String url) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int result;
                synchronized (lock) {
                    publisher = new PublisherWrapper();
                    result = publisher.open(url);
                    open = result == 0;
                }
                if (listener != null) {
                    listener.OooO00o(result);
                }
            }
        });
    }

    /** Tags fed after release() are dropped: the microphone's sender may still be running then. */
    public final void feed(final ByteChunk chunk, int type) {
        try {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    int result;
                    synchronized (lock) {
                        if (!open) {
                            return;
                        }
                        result = send(chunk);
                    }
                    if (result < 0 && listener != null) {
                        listener.OooO0O0(result);
                    }
                }
            });
        } catch (RejectedExecutionException released) {
            // dropped
        }
    }

    /**
     * Video bodies: 5 header bytes (0x17 key frame), then the AVC configuration record (byte 1 is
     * 0) or a 4-byte length and the NAL unit. Audio bodies: 2 header bytes (byte 1 is 0 for the AAC
     * configuration), then the data.
     */
    public final int send(ByteChunk chunk) {
        byte[] body = chunk.data;
        if (chunk.count == 9) {
            if (body[1] == 0) {
                int spsLength = ((body[11] & 0xff) << 8) | (body[12] & 0xff);
                int ppsAt = 13 + spsLength + 1;
                int ppsLength = ((body[ppsAt] & 0xff) << 8) | (body[ppsAt + 1] & 0xff);
                ByteBuffer annexB = ByteBuffer.allocate(8 + spsLength + ppsLength);
                annexB.putInt(1).put(body, 13, spsLength).putInt(1).put(body, ppsAt + 2, ppsLength).flip();
                long config = AVPacketUtil.put(annexB);
                // codec 1 (AVC) at the encoder's size (EncoderFactory): minHeight wide, maxWidth high
                int result = publisher.OooO0Oo(1, parameter.minHeight, parameter.maxWidth,
                        parameter.marginRight, parameter.marginLeft, chunk.size, config);
                AVPacketUtil.free(config);
                return result;
            }
            long packet = AVPacketUtil.put(ByteBuffer.wrap(body, 9, body.length - 9));
            int result = publisher.writePacket(true, packet, chunk.size, body[0] == 0x17 ? 1 : 0);
            AVPacketUtil.free(packet);
            return result;
        }
        long packet = AVPacketUtil.put(ByteBuffer.wrap(body, 2, body.length - 2));
        int result = body[1] == 0
                ? publisher.OooO0O0(1, 44100, 16, 1024, 32 * 1024, chunk.size, packet)
                : publisher.writePacket(false, packet, chunk.size, 0);
        AVPacketUtil.free(packet);
        return result;
    }

    public final void release() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (publisher != null) {
                        publisher.OooOO0O();
                    }
                    open = false;
                }
                if (listener != null) {
                    listener.OooO0OO(0);
                }
            }
        });
        worker.shutdown();
    }
}
