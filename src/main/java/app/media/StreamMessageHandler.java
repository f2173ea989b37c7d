/*
 * Runs on the given Looper and handles messages for one of two targets, picked by mode: an OooO00o
 * publisher or a TimeSync. For the publisher, message 1 starts it, 2 stops it, 3 calls OooO0Oo, 4
 * tears down OooOoo0 and quits the thread passed in the message, and 5 and 6 feed audio and video
 * frames. The publisher's OooO00o_3 value gates these steps: message 1 needs 0, while 2, 5 and 6
 * need 2. For TimeSync, message 1 resolves the server host and posts message 2, message 3 retries
 * after a delay up to a limit, and message 4 quits its thread.
 */
package app.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ksyun.media.streamer.publisher.OooO00o;
import com.ksyun.media.streamer.publisher.PublisherWrapper;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class StreamMessageHandler extends Handler {
    // 0 drives the publisher, any other value drives the time sync
    public final int mode;
    /**
     * Must be an OooO00o when mode is 0 and a TimeSync otherwise, because each branch casts it
     * without a check.
     */
    public final Object target;

    public StreamMessageHandler(Object target, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (this.mode) {
            case 0:
                int ret;
                switch (msg.what) {
                    case 1:
                        // Start runs only from state 0 and moves to state 1 while starting. The
                        // per-start flags are cleared first, so the first audio and video frames
                        // after this start are treated as new.
                        if (((OooO00o) this.target).OooO00o_3.get() == 0) {
                            ((OooO00o) this.target).OooO00o_3.set(1);
                            ((OooO00o) this.target).OooOO0O = false;
                            ((OooO00o) this.target).OooOO0o = false;
                            ((OooO00o) this.target).OooOOO0 = false;
                            ((OooO00o) this.target).OooOOO = false;
                            ((OooO00o) this.target).OooOOOO = false;
                            ((OooO00o) this.target).OooOOOo = false;
                            ((OooO00o) this.target).Oooo000 = false;
                            ((OooO00o) this.target).OooOooo = false;
                            // OooO0O0 receives the string in msg.obj. A zero result sets state 2;
                            // any other result sets state 0, so a later message 1 can try again.
                            ret = ((OooO00o) this.target).OooO0O0((String) msg.obj);
                            ((OooO00o) this.target).OooO00o_3.set(ret != 0 ? 0 : 2);
                            // Oooo00O is opened whenever OooOooO is set, after either a success or
                            // a failure, and before the result is reported.
                            if (((OooO00o) this.target).OooOooO) {
                                ((OooO00o) this.target).Oooo00O.open();
                            }
                            // Success calls OooO(1, 0); a failure passes its nonzero code to
                            // OooO0oO.
                            if (ret == 0) {
                                ((OooO00o) this.target).OooO(1, 0);
                                return;
                            }
                            ((OooO00o) this.target).OooO0oO(ret);
                            return;
                        }
                        return;
                    case 2:
                        // Stop runs only from state 2. State 3 during teardown keeps messages 5
                        // and 6 from sending frames and message 1 from restarting. After the
                        // buffers are released, OooOoo0.OooOO0O() runs, state returns to 0, and
                        // OooO(4, 0) is called.
                        if (((OooO00o) this.target).OooO00o_3.get() == 2) {
                            ((OooO00o) this.target).OooO00o_3.set(3);
                            // release the queued buffers before stopping the wrapper
                            synchronized (((OooO00o) this.target).OooOo00) {
                                ((OooO00o) this.target).OooOoO0 = null;
                                ((OooO00o) this.target).OooOo = null;
                                // Each buffer pool has its pending list cleared, then its recycled
                                // list cleared under that list's own lock, and is then dropped.
                                if (((OooO00o) this.target).OooOOo0 != null) {
                                    ((OooO00o) this.target).OooOOo0.pending.clear();
                                    synchronized (((OooO00o) this.target).OooOOo0.recycled) {
                                        ((OooO00o) this.target).OooOOo0.recycled.clear();
                                    }
                                    ((OooO00o) this.target).OooOOo0 = null;
                                }
                                if (((OooO00o) this.target).OooOOo != null) {
                                    ((OooO00o) this.target).OooOOo.pending.clear();
                                    synchronized (((OooO00o) this.target).OooOOo.recycled) {
                                        ((OooO00o) this.target).OooOOo.recycled.clear();
                                    }
                                    ((OooO00o) this.target).OooOOo = null;
                                }
                                if (((OooO00o) this.target).OooOOoo != null) {
                                    ((OooO00o) this.target).OooOOoo.clear();
                                }
                            }
                            ((OooO00o) this.target).OooOoo0.OooOO0O();
                            ((OooO00o) this.target).OooO00o_3.set(0);
                            ((OooO00o) this.target).OooO(4, 0);
                            return;
                        }
                        return;
                    case 3:
                        // While running, OooO0Oo(false) is called and a nonzero result goes to
                        // OooO0oO. In any other state OooO0Oo(true) runs and its result is
                        // ignored.
                        if (((OooO00o) this.target).OooO00o_3.get() == 2) {
                            ret = ((OooO00o) this.target).OooO0Oo(false);
                            if (ret == 0) {
                                return;
                            }
                            ((OooO00o) this.target).OooO0oO(ret);
                            return;
                        }
                        ((OooO00o) this.target).OooO0Oo(true);
                        return;
                    case 4:
                        // msg.obj must be the HandlerThread to quit. It is quit even when OooOoo0
                        // was already null.
                        if (((OooO00o) this.target).OooOoo0 != null) {
                            ((OooO00o) this.target).OooOoo0.OooO0oo();
                            ((OooO00o) this.target).OooOoo0 = null;
                        }
                        ((HandlerThread) msg.obj).quit();
                        return;
                    case 5:
                        ret = 0;
                        // Audio frames are used only while running. Only the first frame after a
                        // start reaches OooOoo0.OooO0O0, with the channel count, sample rate and
                        // timestamp taken from the frame.
                        if (((OooO00o) this.target).OooO00o_3.get() == 2) {
                            OooO00o pub = (OooO00o) this.target;
                            BufferSegment buf = (BufferSegment) msg.obj;
                            if (!pub.OooOOO0) {
                                FrameSink fmt = buf.source;
                                // AAC takes 16-bit samples, 1024 to a frame
                                ret = pub.OooOoo0.OooO0O0(fmt.channels, fmt.sampleRate, 16, 1024, pub.OooO, buf.timestamp, fmt.format);
                                // Once OooO0O0 returns 0, OooOOO0 is set so later frames skip it.
                                // A nonzero result leaves the flag clear, so the next frame tries
                                // again.
                                if (ret == 0) {
                                    pub.OooO(2, 0);
                                    pub.OooOOO0 = true;
                                }
                            }
                            if (ret != 0) {
                                ((OooO00o) this.target).OooO0oO(ret);
                                return;
                            }
                            return;
                        }
                        return;
                    case 6:
                        ret = 0;
                        // Unlike audio, every video frame while running goes to OooOoo0.OooO0Oo.
                        // OooO(3, 0) runs only on the first success after a start, guarded by
                        // OooOOO.
                        if (((OooO00o) this.target).OooO00o_3.get() == 2) {
                            OooO00o pub2 = (OooO00o) this.target;
                            CopyableValue buf2 = (CopyableValue) msg.obj;
                            VideoParams fmt2 = buf2.extra;
                            ret = pub2.OooOoo0.OooO0Oo(fmt2.width, fmt2.height, fmt2.stride, pub2.OooOO0, pub2.OooO0oo, buf2.timestamp, fmt2.timestampUs);
                            if (ret == 0 && !pub2.OooOOO) {
                                pub2.OooO(3, 0);
                                pub2.OooOOO = true;
                            }
                            // Any nonzero frame result goes to OooO0oO, whether or not an earlier
                            // frame had succeeded.
                            if (ret != 0) {
                                ((OooO00o) this.target).OooO0oO(ret);
                                return;
                            }
                            return;
                        }
                        return;
                    default:
                        return;
                }
            default:
                char ch;
                switch (msg.what) {
                    case 1:
                        int end;
                        TimeSync timeSync = (TimeSync) this.target;
                        int count = 0;
                        "centertime.ksyun.com/time".charAt(7);
                        end = 7;
                        // scan the host part after "http://" up to a port or path separator
                        while (end < 32) {
                            ch = "http://centertime.ksyun.com/time".charAt(end);
                            if (ch != ':' && ch != '/') {
                                if (count < 64) {
                                    count++;
                                    end++;
                                    continue;
                                }
                                count = 0;
                                continue;
                            }
                            // A ':' would make the rest of the URL the port. The fixed URL has
                            // none, so the scan stops at the '/' before the path and port keeps
                            // its previous value.
                            if (ch == ':') {
                                end++;
                                timeSync.port = Long.valueOf("http://centertime.ksyun.com/time".substring(end));
                            }
                            break;
                        }
                        // host is the text from index 7 up to, but not including, the stop
                        // character.
                        timeSync.host = "http://centertime.ksyun.com/time".substring(7, end);
                        if (timeSync.host != null) {
                            // An IP-literal host is used as the address directly; any other host
                            // is looked up through DNS. A failed lookup prints the error and
                            // returns without posting message 2.
                            if (TimeSync.isIpAddress(timeSync.host)) {
                                timeSync.address = new String(timeSync.host);
                            } else {
                                try {
                                    timeSync.address = InetAddress.getByName(timeSync.host).getHostAddress().toString();
                                } catch (UnknownHostException e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            if (!TimeSync.isIpAddress(timeSync.host)) {
                                new String(new StringBuilder("http://").append(timeSync.address != null ? timeSync.address : "").append("/time").toString());
                                if (timeSync.port != 0) {
                                    new String(timeSync.host + ":" + timeSync.port);
                                } else {
                                    new String(timeSync.host);
                                }
                            }
                            // Removing first leaves exactly one message 2 pending.
                            timeSync.handler.removeMessages(2);
                            timeSync.handler.sendEmptyMessage(2);
                            return;
                        }
                        return;
                    case 2:
                        return;
                    case 3:
                        ((TimeSync) this.target).retryCount++;
                        if (((TimeSync) this.target).retryCount < 3) {
                            end = 0;
                            // The 5000 ms wait is taken as 100 ms sleeps on this handler's thread,
                            // blocking its other messages. An interrupted sleep adds nothing, so
                            // that slice is slept again.
                            while (end < 5000) {
                                try {
                                    Thread.sleep(100);
                                    end += 100;
                                } catch (InterruptedException e2) {
                                    e2.printStackTrace();
                                }
                            }
                            ((TimeSync) this.target).handler.removeMessages(2);
                            ((TimeSync) this.target).handler.sendEmptyMessage(2);
                            return;
                        }
                        ((TimeSync) this.target).handler.removeMessages(4);
                        ((TimeSync) this.target).handler.sendEmptyMessage(4);
                        return;
                    case 4:
                        ((TimeSync) this.target).thread.quit();
                        return;
                    default:
                        return;
                }
        }
    }
}
