/*
 * Tracks a set of playback controls and prepares or releases each one as the play time moves, so
 * resources exist only around their active span. A control is kept alive from PRE_TIME_MS before
 * its position until RELEASE_TIME_MS after getDuration(); outside that window it is stopped.
 * onFrame only queues prepare or stop tasks on the shared GL thread. onFrameBlock and prepareBlock
 * do or queue that work, then poll convertTime until each seekable control has caught up or a
 * round limit is reached. All access to the registered set happens while holding its lock.
 */
package com.aldetro.svkit.edit;

import androidx.annotation.Keep;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.media.DispatchRunnable;
import app.media.EglEnvironment;
import app.media.Logger4;
import app.media.PlaybackControl;
import app.media.VideoDrawable;

// Resource states: -1 prepared, -2 preparing, -3 released.
@Keep
public class ResourcePrepare {
    /**
     * A control is prepared once the play time passes its position minus this value; for example,
     * position 5000 means preparing from time 3501 on.
     */
    public static final int PRE_TIME_MS = 1500;
    /**
     * Grace period after getDuration(): with a duration of 9000, the control stays up through time
     * 9079 and is stopped from 9080.
     */
    public static final int RELEASE_TIME_MS = 80;
    /**
     * Registered controls, which also serves as the lock for every pass over them; as a HashSet,
     * registering the same control twice keeps one entry.
     */
    HashSet<PlaybackControl> mQueue;
    private EglEnvironment glShareEnvironment;
    private PlayerContext mPlayerContext;

    public ResourcePrepare(PlayerContext player_, EglEnvironment egl) {
        glShareEnvironment = egl;
        mPlayerContext = player_;
        mQueue = new HashSet<>();
    }

    /**
     * Stops the control on the calling thread and prints any exception instead of throwing it.
     */
    public static void releaseQuietly(PlaybackControl w) {
        releaseSafely(w);
    }

    private static void releaseSafely(PlaybackControl w) {
        try {
            w.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is ignored; adding under the lock keeps the add from overlapping a pass in onFrame,
     * onFrameBlock or prepareBlock.
     */
    public void regist(PlaybackControl svWindow) {
        if (svWindow == null) return;
        synchronized (mQueue) {
            mQueue.add(svWindow);
        }
    }

    public void unRegist(PlaybackControl svWindow) {
        if (svWindow == null) return;
        synchronized (mQueue) {
            mQueue.remove(svWindow);
        }

    }

    /**
     * Non-blocking per-frame check: it queues at most one task per control on the GL thread and
     * returns without waiting, so the state read here does not change until that task runs.
     */
    public void onFrame(long timeMs) {
        synchronized (mQueue) {
            for (PlaybackControl w : mQueue) {
                if (timeMs > w.getPosition() - PRE_TIME_MS && timeMs < w.getDuration() + RELEASE_TIME_MS) {
                    // Inside the window only a released control (-3) needs preparing; a prepared
                    // or preparing one is left alone.
                    if (w.getState() != -3) {
                        continue;
                    }
                    glShareEnvironment.runOnGlThread(new PrepareAtStartTask(w));
                } else {
                    // Outside the window, anything not already released is stopped.
                    if (w.getState() == -3) {
                        continue;
                    }
                    glShareEnvironment.runOnGlThread(new ReleaseTask(w));
                }
            }
        }
    }

    /**
     * Scratch set reused by onFrameBlock; it is only touched while holding the mQueue lock.
     */
    private HashSet<PlaybackControl> tempSet = new HashSet<>();

    /**
     * Blocking variant that prepares or stops each control directly on the calling thread, then
     * waits for controls that can seek to timeMs to reach it.
     */
    public void onFrameBlock(long timeMs) {
        synchronized (mQueue) {
            tempSet.clear();
            for (PlaybackControl w : mQueue) {
                if (timeMs > w.getPosition() - ResourcePrepare.PRE_TIME_MS && timeMs < w.getDuration() + ResourcePrepare.RELEASE_TIME_MS) {
                    if (w.getState() == -3) {
                        w.prepare(w.getPosition());
                    }
                } else {
                    if (w.getState() != -3) {
                        w.stop();
                    }
                }
                // canSeek is checked after the prepare or stop step, so a control that was just
                // prepared can join the wait set.
                if (w.canSeek(timeMs)) {
                    tempSet.add(w);
                }

            }
            // Polls every 2 ms for at most 400 rounds (idx climbs by 2 up to 800), about 0.8 s
            // plus polling cost; controls still behind after that are silently given up on.
            for (int idx = 0;tempSet.size() > 0 && idx < 800;idx += 2) {
                Iterator<PlaybackControl> iterator = tempSet.iterator();
                while (iterator.hasNext()) {
                    PlaybackControl w = iterator.next();
                    long cacheTime = w.convertTime(timeMs);
                    // A control counts as ready when its converted time is non-negative and no
                    // more than 40 ms behind; for example, target 1000 accepts 960 and above.
                    if (cacheTime + 40 >= timeMs && cacheTime >= 0) {
                        Logger4.debug("ResourcePrepare", "onFrameBlock getCacheTime:" + cacheTime + " timeMs:" + timeMs);
                        iterator.remove();
                    }
                }
                // The sleep happens inside the synchronized block, so regist and unRegist wait for
                // the whole poll.
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gets controls ready for a jump or restart to timeMs and blocks until they report being near
     * it; isSeekTo selects the tight 40 ms check, otherwise a 305 ms slack applies.
     */
    public void prepareBlock(long timeMs, boolean isSeekTo) {
        synchronized (mQueue) {
            HashSet<PlaybackControl> tempSet = new HashSet<>();
            for (PlaybackControl w : mQueue) {
                if (w.canSeek(timeMs)) {
                    // Video drawables are prepared when released and prepared again at timeMs when
                    // already prepared; in any other state they are only waited on while the
                    // player is seeking.
                    if (w instanceof VideoDrawable) {
                        if (w.getState() == -3) {
                            tempSet.add(w);
                            glShareEnvironment.runOnGlThread(new PrepareAtTimeInitTask(w, timeMs));
                        } else if (w.getState() == -1) {
                            tempSet.add(w);
                            glShareEnvironment.runOnGlThread(new PrepareAtTimeFallbackTask(w, timeMs));
                        } else if (mPlayerContext.getState() == PlayerDefine.STATE_SEEKTO) {
                            tempSet.add(w);
                        }
                    } else {
                        // Other controls are prepared only when released; a live one is waited on
                        // only while the player is seeking.
                        if (w.getState() != -3) {
                            if (mPlayerContext.getState() == PlayerDefine.STATE_SEEKTO) {
                                tempSet.add(w);
                            }
                        } else {
                            tempSet.add(w);
                            glShareEnvironment.runOnGlThread(new PrepareAtTimeTask(w, timeMs));
                        }

                    }

                } else if (timeMs < w.getPosition() - ResourcePrepare.PRE_TIME_MS || timeMs > w.getDuration() + ResourcePrepare.RELEASE_TIME_MS) {
                    // A control whose window excludes timeMs and is not released is handed to a
                    // DispatchRunnable with argument 1 on the GL thread; a control that cannot
                    // seek but is inside its window is left untouched.
                    if (w.getState() != -3) {
                        glShareEnvironment.runOnGlThread(new DispatchRunnable(w, 1));
                    }
                }
            }
            // Same polling as onFrameBlock, but capped at 900 rounds with a 2 ms sleep each, about
            // 1.8 s.
            for (int idx = 0; tempSet.size() > 0 && idx < 1800;idx += 2) {
                Iterator<PlaybackControl> iterator = tempSet.iterator();
                while (iterator.hasNext()) {
                    PlaybackControl w = iterator.next();
                    long cacheTime = w.convertTime(timeMs);
                    // Not a seek: a control is ready once within 305 ms; for example, target 2000
                    // accepts 1695 or later.
                    if (!isSeekTo) {

                        if (cacheTime + 305 >= timeMs && cacheTime >= 0) {
                            Logger4.debug("ResourcePrepare","1 getCacheTime:" + cacheTime + " timeMs:" + timeMs);
                            iterator.remove();
                            continue;
                        }
                        // A negative converted time keeps the control in the set for the next
                        // round.
                        if (cacheTime < 0) continue;
                        // Waiting on a control stops early when the player context reports both a
                        // seek wait and a pending start-play message.
                        if (mPlayerContext.isSeekingWaiting() && mPlayerContext.hasStartPlayMsg()) {
                            if (PlayerDefine.DEBUG)
                                Logger4.debug("ResourcePrepare","2 getCacheTime:" + cacheTime + " timeMs:" + timeMs);
                            iterator.remove();
                            continue;
                        }
                    } else {
                        // Seek: a control is ready once within 40 ms, the same rule as
                        // onFrameBlock.
                        if (cacheTime + 40 >= timeMs && cacheTime >= 0) {
                            if (PlayerDefine.DEBUG)
                                Logger4.debug("ResourcePrepare","3 getCacheTime:" + cacheTime + " timeMs:" + timeMs);
                            iterator.remove();
                            continue;
                        }
                        if (cacheTime < 0) continue;
                        // During a seek, a seek wait alone is enough to drop the control from the
                        // wait set.
                        if (mPlayerContext.isSeekingWaiting()) {
                            if (PlayerDefine.DEBUG)
                                Logger4.debug("ResourcePrepare","4 getCacheTime:" + cacheTime + " timeMs:" + timeMs);
                            iterator.remove();
                            continue;
                        }
                    }

                }
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops every non-released control on the GL thread and waits up to 3 s for that to finish; on
     * timeout it returns anyway, and the stops may still run later.
     */
    public void reset() {
        final CountDownLatch latch = new CountDownLatch(1);
        glShareEnvironment.runOnGlThread(new Runnable() {
            @Override
            public void run() {
                synchronized (mQueue) {
                    for (PlaybackControl w : mQueue) {
                        if (w.getState() != -3) {
                            w.stop();
                        }
                    }

                }
                // The countdown comes after the loop, so an exception thrown by stop skips it and
                // the caller waits the full 3 s.
                latch.countDown();
            }
        });
        try {
            latch.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

}
