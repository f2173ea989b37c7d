// Stand-in for the ksyun streamer's publisher base (com.ksyun.media.streamer.publisher.OooO00o, closed SDK): takes the
// encoded audio and video packets from its two input pins and publishes them through PublisherWrapper on its own thread,
// the steps driven by StreamMessageHandler (1 start, 2 stop, 3 send the queued packets, 4 quit, 5/6 stream headers).
package com.ksyun.media.streamer.publisher;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ksyun.media.streamer.util.AVPacketUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.media.CopyableValue;
import app.media.ListenerRegistry;
import app.media.RefCountedPacket;
import app.media.StreamMessageHandler;

public abstract class OooO00o {
    /** the listener: OooO00o hears events (1 started, 2 audio header, 3 video header, 4 stopped), OooO0O0 errors */
    public interface OooO0o {
        void OooO00o(int event, long value);

        void OooO0O0(int error, long value);
    }

    /** one stream's packets waiting to be sent, and those sent and waiting to be released */
    public static final class PacketQueue {
        public final ArrayDeque<RefCountedPacket> pending = new ArrayDeque<>();
        public final ArrayList<RefCountedPacket> recycled = new ArrayList<>();
    }

    /** 0 idle, 1 starting, 2 publishing, 3 stopping */
    public final AtomicInteger OooO00o_3 = new AtomicInteger();
    public HandlerThread OooO0O0;
    public final Handler OooO0OO;
    public OooO0o OooO0Oo;
    public volatile boolean OooO0o = true;
    public final Handler OooO0o0 = new Handler(Looper.getMainLooper());
    /** the video bitrate range (bps) the stream starts at and may move within */
    public static final class BitrateRange {
        public int initial, min, max;

        public void setBitrates(int initial, int min, int max) {
            this.initial = initial;
            this.min = min;
            this.max = max;
        }
    }

    public final BitrateRange bitrateController = new BitrateRange();
    /** video bitrate, audio bitrate, frame rate */
    public int OooO0oo, OooO;
    public float OooOO0;
    public volatile boolean OooOO0O, OooOO0o, OooOOO0, OooOOO, OooOOOO, OooOOOo, Oooo000, OooOooo, OooOooO;
    public final Object OooOo00 = new Object();
    /** the latest video and audio formats */
    public Object OooOoO0, OooOo;
    public PacketQueue OooOOo0 = new PacketQueue(), OooOOo = new PacketQueue();
    /** the packets of one send pass, in timestamp order */
    public final ArrayList<RefCountedPacket> OooOOoo = new ArrayList<>();
    public PublisherWrapper OooOoo0 = new PublisherWrapper();
    public final ConditionVariable Oooo00O = new ConditionVariable();
    /** the video and audio input pins */
    public final ListenerRegistry<RefCountedPacket> Oooo0 = new Pin(true), Oooo00o = new Pin(false);

    public OooO00o(String name) {
        OooO0O0 = new HandlerThread(name);
        OooO0O0.start();
        OooO0OO = new StreamMessageHandler(this, OooO0O0.getLooper(), 0);
    }

    public abstract void OooO(int event, long value);

    public abstract boolean OooO0o();

    public abstract void OooOO0();

    /** starts publishing to url */
    public void setUrl(String url) {
        OooO0OO.obtainMessage(1, url).sendToTarget();
    }

    /** stops publishing */
    public void OooOOO0() {
        OooO0OO.sendEmptyMessage(2);
    }

    /** opens the link (on the publisher's thread) */
    public int OooO0O0(String url) {
        OooOoo0 = OooOoo0 != null ? OooOoo0 : new PublisherWrapper();
        synchronized (OooOo00) {
            if (OooOOo0 == null) OooOOo0 = new PacketQueue();
            if (OooOOo == null) OooOOo = new PacketQueue();
        }
        return OooOoo0.open(url);
    }

    /** sends one packet */
    public int OooO0OO(RefCountedPacket pkt) {
        long handle = pkt.nativePtr != 0 ? pkt.nativePtr : AVPacketUtil.put(pkt.data);
        int ret = OooOoo0.writePacket(pkt instanceof CopyableValue, handle, pkt.pts, pkt.state & 1);
        if (handle != pkt.nativePtr) AVPacketUtil.free(handle);
        return ret;
    }

    /** sends the queued packets in timestamp order, or with drop only releases them; the first failure ends the pass */
    public int OooO0Oo(boolean drop) {
        int ret = 0;
        OooOOoo.clear();
        synchronized (OooOo00) {
            for (PacketQueue q : new PacketQueue[]{OooOOo0, OooOOo}) {
                if (q == null) continue;
                synchronized (q.pending) {
                    OooOOoo.addAll(q.pending);
                    q.pending.clear();
                }
            }
        }
        OooOOoo.sort((a, b) -> Long.compare(a.pts, b.pts));
        for (RefCountedPacket pkt : OooOOoo) {
            if (!drop && ret == 0) ret = OooO0OO(pkt);
            PacketQueue q = pkt instanceof CopyableValue ? OooOOo : OooOOo0;
            if (q == null) continue;
            synchronized (q.recycled) {
                q.recycled.add(pkt);
            }
        }
        for (PacketQueue q : new PacketQueue[]{OooOOo0, OooOOo}) {
            if (q == null) continue;
            synchronized (q.recycled) {
                for (RefCountedPacket pkt : q.recycled) pkt.flush();
                q.recycled.clear();
            }
        }
        OooOOoo.clear();
        return ret;
    }

    /** a failed step: reported as error */
    public void OooO0oO(int error) {
        OooO0oo(error, 0);
    }

    public void OooO0oo(final int error, final long value) {
        OooO0o0.post(() -> {
            if (OooO0Oo != null) OooO0Oo.OooO0O0(error, value);
        });
    }

    /** a packet pin: a stream's first packets carry its header (message 5/6), the rest are queued and sent */
    private final class Pin extends ListenerRegistry<RefCountedPacket> {
        private final boolean video;

        Pin(boolean video) {
            this.video = video;
        }

        @Override
        public void onResult(Object format) {
            synchronized (OooOo00) {
                if (video) OooOoO0 = format;
                else OooOo = format;
            }
        }

        @Override
        public void onSuccess(RefCountedPacket pkt) {
            if (OooO00o_3.get() != 2 || pkt.data == null && pkt.nativePtr == 0) return;
            if (video ? !OooOOO : !OooOOO0) {
                OooO0OO.obtainMessage(video ? 6 : 5, pkt).sendToTarget();
                return;
            }
            synchronized (OooOo00) {
                PacketQueue q = video ? OooOOo : OooOOo0;
                if (q == null) return;
                pkt.reset();
                synchronized (q.pending) {
                    q.pending.add(pkt);
                }
            }
            OooO0OO.sendEmptyMessage(3);
        }
    }
}
