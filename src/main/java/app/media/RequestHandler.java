/*
 * Runs work for an encoder, a renderer dispatcher or a scheduler on one looper thread, turning
 * message codes into calls on the target. For the encoder, an atomic status field acts as a state
 * machine. Code 1 configures from status 0 to 2, code 5 starts from 2 through 4 to 5, and code 2
 * releases from 2 or 5 back to 0. Input messages 11 and 12 are encoded only while status is 2.
 * Outcomes and errors reach callers as posts to the target's main or error handler, not as return
 * values.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * One handler class serves three kinds of target, picked by kind: 0 casts target to BaseEncoder, 1
 * to Dispatcher, and any other value to Scheduler2. All messages run on the looper given to the
 * constructor.
 */
public final class RequestHandler extends Handler {
    public final int kind;
    public final Object target;

    public RequestHandler(Object obj, Looper looper, int i) {
        super(looper);
        this.kind = i;
        this.target = obj;
    }

    /**
     * Handles one input for the encoder. While status is not 2, the input is only queued and
     * counted. Otherwise it is encoded unless bit 4 of its state is set, and the outcome decides
     * whether it becomes the pending input or is flushed with an error posted.
     */
    public void processRequest(PipelineStage2 input) {
        BaseEncoder baseEncoder = (BaseEncoder) this.target;
        if (baseEncoder.status.get() != 2) {
            baseEncoder.onInputQueued(input);
            baseEncoder.outputCount.incrementAndGet();
            StreamStatsReporter.getInstance().reportMode = baseEncoder.outputCount.get();
            return;
        }
        System.currentTimeMillis();
        int result;
        // A set bit 4 skips encoding and counts as success. For example, state 5 gives 5 & 4 = 4,
        // so result stays 0 and the input is kept as pending.
        if ((input.state & 4) == 0) {
            if (input.isAvailable()) {
                input.reset();
            }
            result = baseEncoder.encodeInput(input);
        } else {
            result = 0;
        }
        System.currentTimeMillis();
        if (baseEncoder.state == 2) {
            StreamStatsReporter.getInstance().getClass();
        }
        BaseEncoder baseEncoder2 = (BaseEncoder) this.target;
        // A nonzero code flushes this input and reports the code on the main handler instead of
        // keeping the input.
        if (result != 0) {
            if (input.isAvailable()) {
                input.flush();
            }
            baseEncoder2.mainHandler.post(new TaskRunnable5(baseEncoder2, result));
            return;
        }
        // Only one pending input is held; the previous one is flushed, when still available,
        // before being replaced.
        PipelineStage2 pending = baseEncoder2.pendingInput;
        if (pending != null && pending.isAvailable()) {
            baseEncoder2.pendingInput.flush();
        }
        baseEncoder2.pendingInput = input;
        baseEncoder2.inputCount.incrementAndGet();
        if (baseEncoder2.state == 2) {
            StreamStatsReporter.getInstance().timeOffset = baseEncoder2.inputCount.get();
        }
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                int i = message.what;
                BaseEncoder baseEncoder = (BaseEncoder) this.target;
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            if (i != 4) {
                                if (i != 5) {
                                    switch (i) {
                                        case 10:
                                            baseEncoder.onDrain(message.obj);
                                            return;
                                        case 11:
                                            processRequest((PipelineStage2) message.obj);
                                            // After processing, opens inputBlock when
                                            // waitForOutput is set. Code 12 does the same work
                                            // without that step.
                                            if (baseEncoder.waitForOutput) {
                                                baseEncoder.inputBlock.open();
                                                return;
                                            }
                                            return;
                                        case 12:
                                            processRequest((PipelineStage2) message.obj);
                                            return;
                                        default:
                                            return;
                                    }
                                }
                                // Code 5 starts only from status 2: status 4 marks the start in
                                // progress and 5 the started state.
                                if (baseEncoder.status.get() == 2) {
                                    baseEncoder.status.set(4);
                                    baseEncoder.onStart();
                                    baseEncoder.status.set(5);
                                    return;
                                }
                                return;
                            } else if (baseEncoder.status.get() == 2) {
                                baseEncoder.configure2(message.arg1);
                                return;
                            } else {
                                return;
                            }
                        } else {
                            baseEncoder.encodeThread.quit();
                            return;
                        }
                    }
                    // Code 2 releases only from a configured or started status, passing through 3
                    // while initCodec runs. The buffer references are cleared even when the status
                    // did not allow the release.
                    if (baseEncoder.status.get() == 2 || baseEncoder.status.get() == 5) {
                        baseEncoder.status.set(3);
                        baseEncoder.initCodec();
                        baseEncoder.status.set(0);
                        baseEncoder.mainHandler.post(new CameraModule(baseEncoder, 2));
                    }
                    baseEncoder.inputBuffer = null;
                    baseEncoder.lastFrame = null;
                    return;
                }
                // Code 1 is accepted only from status 0. Status 1 marks configuration in progress
                // while counters and buffers are cleared. A zero result from checkFormat then
                // moves to status 2; any other code returns to status 0 and is posted as an error.
                if (baseEncoder.status.get() == 0) {
                    baseEncoder.status.set(1);
                    baseEncoder.inputCount.set(0);
                    baseEncoder.outputCount.set(0);
                    baseEncoder.pendingInput = null;
                    baseEncoder.inputBuffer = null;
                    baseEncoder.lastFrame = null;
                    int checkFormat = baseEncoder.checkFormat(message.obj);
                    if (checkFormat == 0) {
                        baseEncoder.status.set(2);
                        baseEncoder.mainHandler.post(new CameraModule(baseEncoder, 1));
                        return;
                    }
                    baseEncoder.status.set(0);
                    baseEncoder.mainHandler.post(new TaskRunnable5(baseEncoder, checkFormat));
                    return;
                }
                return;
            case 1:
                int what = message.what;
                Dispatcher eglRenderer = (Dispatcher) this.target;
                if (what != 1) {
                    if (what != 2) {
                        if (what == 3) {
                            // Code 3 releases the renderer before its thread quits.
                            eglRenderer.release();
                            eglRenderer.thread.quit();
                            return;
                        }
                        return;
                    }
                    try {
                        // Any exception from rendering is posted to errorHandler as error code -2.
                        // The finally opens block whether or not rendering succeeded.
                        Dispatcher.renderFrame(eglRenderer, (TransformNode) message.obj);
                    } catch (Exception e) {
                        eglRenderer.errorHandler.post(new ErrorDispatcher(eglRenderer, -2));
                    } finally {
                        eglRenderer.block.open();
                    }
                    return;
                } else {
                    try {
                        // Setup failures are posted as error code -1, and no block is opened on
                        // this path.
                        Dispatcher.initRenderer(eglRenderer, (Triple) message.obj);
                    } catch (Exception e2) {
                        eglRenderer.errorHandler.post(new ErrorDispatcher(eglRenderer, -1));
                    }
                    return;
                }
            default:
                // Scheduler targets get the base Handler behavior first; then code 51 calls
                // clearPending.
                super.handleMessage(message);
                if (message.what == 51) {
                    ((Scheduler2) this.target).clearPending();
                    return;
                }
                return;
        }
    }
}
