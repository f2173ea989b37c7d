/*
 * Base for encoders that take input items through InputCallback and hand them, as handler
 * messages, to encodeHandler on its own EncodeThread. setCurrentFrame stores a configuration
 * payload in pendingOutput and fixes state the first time, and sendFrame then posts that payload
 * as message 1 while status is 0 or 3. While status is 2, onSuccess throttles items to the
 * VideoParams frame rate and posts them as message 11. Subclasses emit packets through
 * queueOutput, which remembers the last flagged packet for cloneLastFrame. cancelPending posts
 * message 2, and stop posts MSG_RELEASE and joins the thread.
 */
package app.media;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseEncoder<I extends PipelineStage2, O extends RefCountedPacket> {
    protected static final int MSG_RELEASE = 3;
    public final InputCallback inputCallback;
    public final AtomicInteger inputCount;
    public final ConditionVariable inputBlock;
    public ByteBuffer inputBuffer;
    /**
     * 0 until setCurrentFrame sees a FrameSink (1) or a VideoParams (2); onSuccess applies
     * frame-rate limiting only in state 2.
     */
    public int state;
    /**
     * Incremented by onSuccess for each input it drops because a message 11 is already pending or
     * shouldDrop returned true.
     */
    public final AtomicInteger outputCount;
    public final GifLibraryLoader outputQueue;
    public I pendingInput;
    public Object pendingOutput;
    public volatile boolean stopped;
    /**
     * Read as 2 while encoding; sendFrame only posts while it is 0 or 3, and cancelPending only
     * acts outside those two values.
     */
    public final AtomicInteger status;
    public Timer timeoutTimer;
    public EncoderListener listener;
    public boolean waitForOutput;
    public RefCountedPacket lastFrame;
    public HandlerThread encodeThread;
    public final Handler mainHandler;
    public final RequestHandler encodeHandler;
    /**
     * Throttling window for onSuccess: angle holds the target fps, timestamp the window start and
     * count the frames accepted since then.
     */
    public final PositionData fpsLimiter;

    public final class InputCallback extends ListenerRegistry<I> {
        InputCallback() {
        }

        @Override
        public final void onResult(Object result) {
            // Results go to the encode thread as message 10, and are dropped once stop has cleared
            // encodeThread.
            status.get();
            if (encodeThread != null) {
                encodeHandler.sendMessage(encodeHandler.obtainMessage(10, result));
            }
        }

        @Override
        public final void onSuccess(I item) {
            if (isEncoding()) {
                boolean drop = false;
                // Throttling applies to video items whose state lacks bit 4; a zero or negative
                // scaleX turns it off. Example at 30 fps with the window at T: the first item is
                // kept (count 1); at T+10 expectMs is 33 and 10 < 33-15 drops it; T+20 is kept; at
                // T+100 expectMs is 66 and 100 > 33.3+66, so the window restarts from that item.
                if (state == 2 && (item.state & 4) == 0) {
                    float fps = ((VideoParams) pendingOutput).scaleX;
                    if (fps > 0.0f) {
                        long currentTimeMs = item.timestamp;
                        PositionData param = fpsLimiter;
                        if (inputCount.get() == 0) {
                            param.angle = fps;
                            param.timestamp = currentTimeMs;
                            param.count = 0;
                        }
                        float f = param.angle;
                        long expectMs = (long) (((float) (param.count * 1000)) / f);
                        // Restart the frame window when the input fell too far behind
                        if (currentTimeMs - param.timestamp > 1000.0f / f + expectMs) {
                            param.timestamp = currentTimeMs;
                            param.count = 0;
                            expectMs = 0L;
                        }
                        // Skip frames arriving faster than the target frame rate
                        if (currentTimeMs - param.timestamp < expectMs - 15L) {
                            return;
                        }
                        param.count++;
                    }
                }
                // In state 2 at most one message 11 waits in the queue; a newer item that finds
                // one pending is counted and discarded instead of queued.
                if (state == 2 && encodeHandler.hasMessages(11) || shouldDrop(item)) {
                    outputCount.incrementAndGet();
                } else {
                    if (waitForOutput && (item.state & 4) == 0) {
                        drop = true;
                    }
                    // The condition is closed before the message is sent so that an open arriving
                    // from the encode thread still releases the caller; closing afterwards could
                    // undo that open and leave the caller blocked. cancelPending also opens it.
                    if (drop) {
                        inputBlock.close();
                    }
                    encodeHandler.sendMessage(encodeHandler.obtainMessage(11, item));
                    if (drop) {
                        inputBlock.block();
                    }
                }
            }
        }

        @Override
        public final void onAllListenersRemoved(boolean synchronous) {
            if (synchronous) {
                BaseEncoder.this.stop();
            }
        }
    }

    public interface EncoderListener {
        void onError(BaseEncoder encoder, int err);
    }

    public abstract int checkFormat(Object payload);

    public abstract void configure2(int i);

    public abstract int encodeInput(I payload);

    public abstract void initCodec();

    public void onDrain(Object param) {
    }

    public void onInputQueued(I payload) {
    }

    public void onStart() {
    }

    public abstract boolean shouldDrop(I payload);

    public BaseEncoder() {
        state = 0;
        inputCount = new AtomicInteger(0);
        outputCount = new AtomicInteger(0);
        status = new AtomicInteger(0);
        inputBlock = new ConditionVariable();
        stopped = false;
        inputCallback = new InputCallback();
        outputQueue = new GifLibraryLoader(1);
        mainHandler = new Handler(Looper.getMainLooper());
        fpsLimiter = new PositionData();
        waitForOutput = false;
        // The thread has to be started before getLooper, which waits for its looper to exist.
        HandlerThread handlerThread = new HandlerThread("EncodeThread");
        this.encodeThread = handlerThread;
        handlerThread.start();
        this.encodeHandler = new RequestHandler(this, this.encodeThread.getLooper(), 0);
    }

    /**
     * For packets with bit 2 set and data present, the data is copied into inputBuffer, which is
     * reused and only regrown when a packet's limit exceeds its capacity (4096 then 3000 bytes
     * keeps the 4096 buffer). The source is rewound after the put so outputQueue listeners read it
     * from the start. lastFrame becomes a new object of the same type whose data is inputBuffer,
     * so a later flagged packet that fits overwrites what it holds. Every packet is dispatched,
     * flagged or not.
     */
    public final void queueOutput(O output) {
        if ((((RefCountedPacket) output).state & 2) != 0 && ((RefCountedPacket) output).data != null) {
            ((RefCountedPacket) output).data.limit();
            ByteBuffer byteBuffer = this.inputBuffer;
            if (byteBuffer == null || byteBuffer.capacity() < ((RefCountedPacket) output).data.limit()) {
                this.inputBuffer = ByteBuffer.allocateDirect(((RefCountedPacket) output).data.limit());
                this.inputBuffer.order(ByteOrder.nativeOrder());
            }
            ((Buffer) this.inputBuffer).clear();
            this.inputBuffer.put(((RefCountedPacket) output).data);
            ((Buffer) this.inputBuffer).flip();
            ((Buffer) ((RefCountedPacket) output).data).rewind();
            RefCountedPacket refCountedPacket = output;
            if (refCountedPacket instanceof CopyableValue) {
                RefCountedPacket lastFrame2 = new CopyableValue((CopyableValue) refCountedPacket);
                this.lastFrame = lastFrame2;
                lastFrame2.data = this.inputBuffer;
            } else if (refCountedPacket instanceof BufferSegment) {
                RefCountedPacket lastFrame3 = new BufferSegment((BufferSegment) refCountedPacket);
                this.lastFrame = lastFrame3;
                lastFrame3.data = this.inputBuffer;
            }
        }
        this.outputQueue.dispatch(output);
    }

    /**
     * LegacyHolder becomes a zeroed FrameSink and TextStyleConfig a VideoParams copied field by
     * field; strokeWidth lands in scaleX, which onSuccess reads as the target fps. pendingOutput
     * is always replaced, but state is set only while it is still 0, and other payload types leave
     * it unchanged.
     */
    public final void setCurrentFrame(Object payload) {
        Object current = payload;
        Objects.toString(current);
        if (current instanceof LegacyHolder) {
            FrameSink sink = new FrameSink();
            sink.mode = 0;
            sink.sampleRate = 0;
            sink.bitrate = 0;
            sink.channels = 0;
            sink.codecId = 0;
            sink.format = 0L;
            current = sink;
        } else if (current instanceof TextStyleConfig) {
            TextStyleConfig config = (TextStyleConfig) current;
            VideoParams param = new VideoParams();
            param.width = config.radius;
            param.height = config.color;
            param.stride = config.shadowColor;
            param.frameRate = config.gravity;
            param.scaleX = config.strokeWidth;
            param.scaleY = config.shadowRadius;
            param.offsetX = config.style;
            param.offsetY = config.spacing;
            param.rotation = config.sides;
            param.quality = config.textSize;
            param.mirrored = config.bold;
            param.orientation = config.alignmentMode;
            param.timestampUs = 0;
            current = param;
        }
        this.pendingOutput = current;
        if (this.state != 0) {
            return;
        }
        int newState;
        if (current instanceof FrameSink) {
            newState = 1;
        } else {
            if (!(current instanceof VideoParams)) {
                return;
            }
            newState = 2;
        }
        this.state = newState;
    }

    /**
     * Returns a fresh wrapper of the same type as lastFrame, or null when none was recorded or its
     * type is neither CopyableValue nor BufferSegment.
     */
    public final RefCountedPacket cloneLastFrame() {
        RefCountedPacket frame = this.lastFrame;
        if (frame == null) {
            return null;
        }
        if (frame instanceof CopyableValue) {
            return new CopyableValue((CopyableValue) frame);
        }
        if (frame instanceof BufferSegment) {
            return new BufferSegment((BufferSegment) frame);
        }
        return null;
    }

    /**
     * join waits for EncodeThread to end; encodeThread is cleared even if the wait is interrupted,
     * after which onResult, sendFrame and cancelPending stop posting.
     */
    public void stop() {
        cancelPending();
        this.outputQueue.removeAllListeners(true);
        if (this.encodeThread != null) {
            this.encodeHandler.sendEmptyMessage(MSG_RELEASE);
            try {
                this.encodeThread.join();
            } catch (InterruptedException e) {
            }
            this.encodeThread = null;
        }
    }

    public final boolean isEncoding() {
        return this.status.get() == 2;
    }

    public final void sendFrame() {
        if ((this.status.get() == 0 || this.status.get() == 3) && this.encodeThread != null) {
            Handler handler = this.encodeHandler;
            handler.sendMessage(handler.obtainMessage(1, this.pendingOutput));
        }
    }

    /**
     * Opening inputBlock releases a caller blocked in onSuccess before message 2 is queued;
     * nothing happens while status is 0 or 3.
     */
    public final void cancelPending() {
        if (this.status.get() != 0 && this.status.get() != 3) {
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
                this.timeoutTimer = null;
            }
            if (this.waitForOutput) {
                this.inputBlock.open();
            }
            if (this.encodeThread != null) {
                this.encodeHandler.sendEmptyMessage(2);
            }
        }
    }
}
