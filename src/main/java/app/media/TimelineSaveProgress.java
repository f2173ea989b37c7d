/*
 * Wraps a TimelineSaveCallBack and reports a blended save progress through a HandlerBridge2. Frame
 * counts from onFrame and engine progress from onCompileProgress are each capped at 99 and stored
 * by posted runnables; each message 1 then reports the floor of their average. onCompileFinish
 * sets the engine side to 100 and finishRequested, and the wrapped finish call happens only when a
 * report reaches 100 with that flag set. Finish and failure detach and clear the handler, as
 * cancel does when a callback exists, after which later events skip their posts.
 */
package app.media;

import android.os.Message;

import androidx.annotation.Nullable;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.videosave.TimelineSaveCallBack;

public final class TimelineSaveProgress implements TimelineSaveCallBack, ConfigMarker {
    public final TimelineSaveCallBack callback;
    public boolean compileFinished = false;
    public int currentProgress = 0;
    public boolean finishRequested;
    public HandlerBridge2 handler;
    public final Object lock = new Object();
    public int smoothedProgress = 0;

    public TimelineSaveProgress(PlayerContext.TempFileCallBack cb) {
        this.callback = cb;
        this.handler = new HandlerBridge2(new EmptyListener() {
            @Override
            public final void handleMessage(Message msg) {
                // Example: smoothedProgress 60 and currentProgress 80 report floor(140 / 2) = 70.
                if (msg.what == 1 && TimelineSaveProgress.this.callback != null) {
                    int temp = (int) Math.floor(((float) (TimelineSaveProgress.this.smoothedProgress + TimelineSaveProgress.this.currentProgress)) / 2.0f);
                    TimelineSaveProgress.this.callback.onCompileProgress(temp);
                    if (temp >= 100 && TimelineSaveProgress.this.finishRequested) {
                        synchronized (TimelineSaveProgress.this.lock) {
                            TimelineSaveProgress.this.compileFinished = true;
                        }
                        TimelineSaveProgress.this.callback.onCompileFinish();
                        if (TimelineSaveProgress.this.handler != null) {
                            TimelineSaveProgress.this.handler.detach();
                            TimelineSaveProgress.this.handler = null;
                        }
                    }
                }
            }
        });
        this.finishRequested = false;
    }

    /**
     * Each event clears a pending report, posts the state update, then sends message 1, so one
     * report follows the latest value.
     */
    public final void onFrame(long current, long total) {
        Logger4.debug("SaveProgressAve", "onFrame：" + current + ";" + total);
        if (this.handler != null) {
            this.handler.removeMessages(1);
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    // A zero or negative total keeps the previous value; 45 of 300 frames gives
                    // 15, and anything at or over 100 is held at 99.
                    if (total > 0) {
                        int progress = (int) ((((float) current) * 100.0f) / ((float) total));
                        TimelineSaveProgress.this.smoothedProgress = progress;
                        TimelineSaveProgress.this.smoothedProgress = progress >= 100 ? 99 : progress;
                    }
                }
            });
            this.handler.sendMessage(1);
        }
    }

    @Override
    public final void onCompileFinish() {
        Logger4.info("SaveProgressAve", "onCompileFinish");
        // Read once: a failure on the save thread may clear the field meanwhile.
        HandlerBridge2 handler = this.handler;
        // Finish only raises currentProgress to 100 and sets finishRequested; the wrapped
        // onCompileFinish is called from handleMessage.
        if (handler != null) {
            handler.removeMessages(1);
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    TimelineSaveProgress.this.currentProgress = 100;
                    TimelineSaveProgress.this.finishRequested = true;
                }
            });
            handler.sendMessage(1);
        }
    }

    @Override
    public final void onCompileCancel() {
        Logger4.info("SaveProgressAve", "onCompileCancel");
        // Unlike finish, cancel clears no pending report; the wrapped call and detach run only
        // when a callback exists, while compileFinished is set either way.
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (TimelineSaveProgress.this.callback != null) {
                        TimelineSaveProgress.this.callback.onCompileCancel();
                        if (TimelineSaveProgress.this.handler != null) {
                            TimelineSaveProgress.this.handler.detach();
                            TimelineSaveProgress.this.handler = null;
                        }
                    }
                    synchronized (TimelineSaveProgress.this.lock) {
                        TimelineSaveProgress.this.compileFinished = true;
                    }
                }
            });
        }
    }

    @Override
    public final void onCompileFailed(final int error, @Nullable final String errorMsg, @Nullable final Throwable tr) {
        Logger4.info("SaveProgressAve", "onCompileFailed：" + error + ";" + (errorMsg == null ? "null" : errorMsg));
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (TimelineSaveProgress.this.callback != null) {
                        TimelineSaveProgress.this.callback.onCompileFailed(error, errorMsg, tr);
                    }
                    // The handler is detached here even without a callback.
                    if (TimelineSaveProgress.this.handler != null) {
                        TimelineSaveProgress.this.handler.detach();
                        TimelineSaveProgress.this.handler = null;
                    }
                    synchronized (TimelineSaveProgress.this.lock) {
                        TimelineSaveProgress.this.compileFinished = true;
                    }
                }
            });
        }
    }

    @Override
    public final void onCompileProgress(final int progress) {
        Logger4.debug("SaveProgressAve", "onCompileProgress:" + progress);
        // Read once: a failure on the save thread may clear the field meanwhile.
        HandlerBridge2 handler = this.handler;
        if (handler != null) {
            handler.removeMessages(1);
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    // Engine progress is capped at 99 so only onCompileFinish raises it to 100.
                    TimelineSaveProgress.this.currentProgress = progress >= 100 ? 99 : progress;
                }
            });
            handler.sendMessage(1);
        }
    }
}
