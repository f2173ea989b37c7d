/*
 * Composites frames from several input slots into one offscreen framebuffer and hands the result
 * to downstream listeners. Each RenderSlot is an upstream listener: slots other than 0 only keep
 * their latest frame in layers, while a frame arriving on slot 0 triggers a full draw of all
 * layers. The drawing borrows a same-sized framebuffer from the host's FramebufferPool and wraps
 * it in a new TransformNode for the FrameDispatcher returned by getConfig(). reset() tears this
 * down by dropping downstream listeners and flushing held layers on the GL thread.
 */
package app.media;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class FrameRenderer extends ClipBase {
    /**
     * Pooled texture id borrowed for the current composite, or -1 when none is held; it is set to
     * -1 again after each dispatch, on failure and when the host becomes ready.
     */
    public int bufferId = -1;
    public final GlRenderThread host;
    public final boolean useCache;
    /**
     * One RenderSlot per input, created in index order, so getItemAt(i) returns the slot whose
     * frames land in layers[i].
     */
    public final LinkedList slots = new LinkedList<>();
    public final FrameDispatcher dispatcher;
    /**
     * Latest frame received per slot; entries are flushed before being replaced, and layers[0] is
     * only set for the duration of one composite.
     */
    public final TransformNode[] layers;
    /**
     * True for a slot whose source is another FrameDispatcher, which has already given that slot
     * its own share of each frame, so the slot must not take one more and slot 0 must flush it
     * after drawing.
     */
    public final boolean[] layerLocked;
    public boolean pending;
    public Triple lastSize;
    public final Handler mainHandler;
    public final int[] savedViewport = new int[4];
    public Thread workerThread = null;

    public FrameRenderer(GlRenderThread host) {
        this.useCache = true;

        // getCount() is called here, before any subclass constructor body has run, and the same
        // count sizes slots, layers and layerLocked.
        for (int i = 0; i < this.getCount(); ++i) {
            this.slots.add(new RenderSlot(i));
        }

        this.dispatcher = new FrameDispatcher();
        this.layers = new TransformNode[this.getCount()];
        this.layerLocked = new boolean[this.getCount()];
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.host = host;
        // Registering with the host lets readyCallback clear the cached buffer id and layers;
        // reset() removes this registration.
        host.addReadyListener(this.readyCallback);
    }

    @Override
    public final ListenerRegistry<TransformNode> getItemAt(int index) {
        return (ListenerRegistry) this.slots.get(index);
    }

    @Override
    public final GifLibraryLoader getConfig() {
        return this.dispatcher;
    }

    @Override
    public final void reset() {
        this.dispatcher.removeAllListeners(true);
        this.host.post(new Runnable() {
            @Override
            public final void run() {
                FrameRenderer.this.drawLayers();
            }
        });
        this.host.removeReadyListener(this.readyCallback);
        // Only a live worker is interrupted; the field is then cleared so a later reset() does not
        // touch it again.
        Thread thread = this.workerThread;
        if (thread != null && thread.isAlive()) {
            this.workerThread.interrupt();
            this.workerThread = null;
        }

    }

    /**
     * Must run on the host's GL thread; it is posted there from reset(). Each available layer is
     * flushed but the array entries are left in place.
     */
    public void drawLayers() {
        for (TransformNode layer : this.layers) {
            if (layer != null && layer.isAvailable()) {
                layer.flush();
            }
        }

        if (!this.useCache) {
            this.host.glStateCache.release(this.bufferId);
            this.bufferId = -1;
        }

    }

    /**
     * Output size of the composite, read from its second and third fields as width and height.
     */
    public abstract Triple computeSize();

    public abstract void onSlotSize(int index, Triple size);

    /**
     * Called with the framebuffer already bound, cleared and sized to computeSize(); it draws
     * every slot's current layer.
     */
    public abstract void drawFrames(TransformNode[] frames);

    /**
     * When the host signals ready, layers and the buffer id are dropped without flushing.
     */
    public final GlRenderThread.ReadyListener readyCallback = new GlRenderThread.ReadyListener() {
        @Override
        public final void onReady() {
            FrameRenderer.this.pending = false;
            FrameRenderer.this.bufferId = -1;
            for (int i = 0; i < FrameRenderer.this.layers.length; i++) {
                FrameRenderer.this.layers[i] = null;
            }
        }
    };

    public final class RenderSlot extends ListenerRegistry {
        public final int index;

        public RenderSlot(int index) {
            this.index = index;
        }

        @Override
        public final synchronized void addListener(GifLibraryLoader source) {
            super.addListener(source);
            // A slot becomes locked when its source is another renderer's FrameDispatcher, and
            // unlocked again when a different kind of source is added.
            FrameRenderer.this.layerLocked[this.index] = source instanceof FrameRenderer.FrameDispatcher;
        }

        @Override
        public final void onResult(Object value) {
            Triple size = (Triple) value;
            FrameRenderer.this.onSlotSize(this.index, size);
            if (this.index == 0) {
                Triple computed = FrameRenderer.this.computeSize();
                FrameRenderer.this.dispatcher.publish(computed);
                FrameRenderer.this.lastSize = computed;
            }

        }

        @Override
        public final synchronized void onAllListenersRemoved(boolean removeAll) {
            // A non-zero slot losing its listeners releases its stored layer on the GL thread;
            // slot 0 losing them with removeAll shuts the whole renderer down.
            if (this.index != 0) {
                FrameRenderer.this.host.post(new Runnable() {
                    @Override
                    public final void run() {
                        TransformNode layer = FrameRenderer.this.layers[RenderSlot.this.index];
                        if (layer != null && layer.isAvailable()) {
                            FrameRenderer.this.layers[RenderSlot.this.index].flush();
                        }

                        FrameRenderer.this.layers[RenderSlot.this.index] = null;
                    }
                });
            } else if (removeAll) {
                FrameRenderer.this.reset();
            }

        }

        @Override
        public final void onSuccess(PipelineStage2 value) {
            TransformNode frame = (TransformNode) value;
            if (this.index != 0) {
                // The previous layer's share is released before it is overwritten, so each
                // non-zero slot holds at most one frame.
                TransformNode previous = FrameRenderer.this.layers[this.index];
                if (previous != null && previous.isAvailable()) {
                    FrameRenderer.this.layers[this.index].flush();
                }

                // An unlocked slot takes its own share with reset() so the frame outlives the
                // upstream dispatch; a locked slot already owns the share its dispatcher gave it.
                if (!FrameRenderer.this.layerLocked[this.index] && frame.isAvailable()) {
                    frame.reset();
                }

                FrameRenderer.this.layers[this.index] = frame;
            } else {
                FrameRenderer.this.layers[this.index] = frame;
                GifLibraryLoader source = FrameRenderer.this.dispatcher;
                boolean hasListeners;
                synchronized (source) {
                    hasListeners = !((LinkedList) source.listeners).isEmpty();
                }
                // With no downstream listeners no size is computed and nothing is drawn; only a
                // locked frame is released.
                Triple size = hasListeners ? FrameRenderer.this.computeSize() : null;
                if (size != null) {
                    Triple last = FrameRenderer.this.lastSize;
                    // A new size is published only on a change after a first size exists, e.g.
                    // lastSize 640x480 and size 1280x720 publishes, while 640x480 again does not.
                    if (last != null && (last.second != size.second || last.third != size.third) && this.index == 0) {
                        FrameRenderer.this.dispatcher.publish(size);
                    }

                    FrameRenderer.this.lastSize = size;
                    // A buffer is borrowed only if none is held; after a successful dispatch the
                    // id is reset to -1, so each composite borrows afresh.
                    if (FrameRenderer.this.bufferId == -1) {
                        FramebufferPool pool = FrameRenderer.this.host.glStateCache;
                        int width = size.second;
                        int height = size.third;
                        int acquiredId = -1;
                        // Reuse an idle pooled framebuffer of this size, or create a new one
                        synchronized (pool) {
                            // Pool lists are keyed by size text, e.g. width 640 and height 480
                            // give "640x480", so only same-sized framebuffers are reused.
                            String key = width + "x" + height;
                            List<Integer> ids = pool.framebuffers.get(key);
                            if (ids == null) {
                                ids = new LinkedList<>();
                                pool.framebuffers.put(key, ids);
                            }

                            boolean found = false;
                            // The first entry with refCount 0 is claimed by raising its count to
                            // 1; entries in use by earlier outputs are skipped.
                            for (Integer id : ids) {
                                FramebufferPool.Entry entry = pool.textures.get(id);
                                boolean busy;
                                synchronized (entry) {
                                    busy = entry.refCount != 0;
                                }
                                if (!busy) {
                                    synchronized (entry) {
                                        ++entry.refCount;
                                    }
                                    acquiredId = id;
                                    found = true;
                                    break;
                                }
                            }

                            // With no idle entry of this size a new framebuffer is created,
                            // claimed and registered under both its texture id and its size key.
                            if (!found) {
                                FramebufferPool.Entry created = FramebufferPool.createFramebuffer(width, height);
                                synchronized (created) {
                                    ++created.refCount;
                                }

                                pool.textures.put(created.textureId, created);
                                ids.add(Integer.valueOf(created.textureId));
                                acquiredId = created.textureId;
                            }
                        }

                        FrameRenderer.this.bufferId = acquiredId;
                    }

                    FramebufferPool pool = FrameRenderer.this.host.glStateCache;
                    int cachedId = FrameRenderer.this.bufferId;
                    int framebufferId;
                    synchronized (pool) {
                        // An id missing from the pool yields -1, which is passed unchanged to
                        // glBindFramebuffer.
                        FramebufferPool.Entry entry = pool.textures.get(cachedId);
                        framebufferId = entry != null ? entry.framebufferId : -1;
                    }

                    // Save the current viewport so it can be restored after offscreen drawing
                    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, FrameRenderer.this.savedViewport, 0);
                    // The viewport is set to the output size so drawFrames covers the whole
                    // framebuffer; savedViewport restores the caller's viewport on every exit
                    // path.
                    GLES20.glViewport(0, 0, size.second, size.third);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);

                    try {
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        FrameRenderer.this.drawFrames(FrameRenderer.this.layers);
                        // A locked slot-0 frame is released as soon as it has been drawn, since
                        // the composite no longer needs it.
                        if (FrameRenderer.this.layerLocked[this.index]) {
                            frame.flush();
                        }
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        GLES20.glViewport(FrameRenderer.this.savedViewport[0], FrameRenderer.this.savedViewport[1], FrameRenderer.this.savedViewport[2], FrameRenderer.this.savedViewport[3]);
                        FramebufferPool outputPool = FrameRenderer.this.useCache ? FrameRenderer.this.host.glStateCache : null;

                        // The output node carries the borrowed buffer, slot 0's timestamp and
                        // state; its listener is the pool when useCache is set.
                        TransformNode output = new TransformNode(size, FrameRenderer.this.bufferId, null, frame.timestamp);
                        output.listener = outputPool;
                        output.state = frame.state;
                        FrameRenderer.this.dispatcher.dispatch(output);
                        // The buffer now belongs to the dispatched node, so the renderer forgets
                        // its id instead of releasing it.
                        if (FrameRenderer.this.useCache) {
                            FrameRenderer.this.bufferId = -1;
                        }
                    } catch (Exception e) {
                        // On a failed draw or dispatch the borrowed buffer goes straight back to
                        // the pool.
                        if (FrameRenderer.this.useCache) {
                            FrameRenderer.this.host.glStateCache.release(FrameRenderer.this.bufferId);
                            FrameRenderer.this.bufferId = -1;
                        }

                        Handler handler;
                        DispatchRunnable2 errorTask;
                        // The error task gets -1 for an AppException2 and -2 for any other
                        // exception and runs on the main thread.
                        if (e instanceof AppException2) {
                            handler = FrameRenderer.this.mainHandler;
                            errorTask = new DispatchRunnable2(FrameRenderer.this, -1, 7);
                        } else {
                            handler = FrameRenderer.this.mainHandler;
                            errorTask = new DispatchRunnable2(FrameRenderer.this, -2, 7);
                        }

                        handler.post(errorTask);
                        e.printStackTrace();
                        if (FrameRenderer.this.layerLocked[this.index]) {
                            frame.flush();
                        }

                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        GLES20.glViewport(FrameRenderer.this.savedViewport[0], FrameRenderer.this.savedViewport[1], FrameRenderer.this.savedViewport[2], FrameRenderer.this.savedViewport[3]);
                    } catch (Throwable e) {
                        if (FrameRenderer.this.layerLocked[this.index]) {
                            frame.flush();
                        }

                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        GLES20.glViewport(FrameRenderer.this.savedViewport[0], FrameRenderer.this.savedViewport[1], FrameRenderer.this.savedViewport[2], FrameRenderer.this.savedViewport[3]);
                        throw e;
                    }
                } else if (FrameRenderer.this.layerLocked[this.index]) {
                    frame.flush();
                }

                // Slot 0's frame is never kept between composites, unlike the other layers.
                FrameRenderer.this.layers[this.index] = null;
            }

        }
    }

    /**
     * Output side of the renderer: downstream consumers attach here and receive each composite
     * frame.
     */
    public final class FrameDispatcher extends GifLibraryLoader {
        @Override
        public final void dispatch(PipelineStage2 value) {
            TransformNode frame = (TransformNode) value;
            synchronized (this) {
                if (frame != null) {
                    // With useCache there is one reset() per listener, then one flush(), so
                    // three listeners give three reset() calls and one flush(). Callbacks other
                    // than RenderSlot get a flush() after onSuccess, so a RenderSlot keeps its
                    // share while it stores the frame as a layer.
                    if (FrameRenderer.this.useCache) {
                        // Example: with three listeners the frame gets three reset() calls and one
                        // flush(), leaving one extra share per listener after the dispatcher's own
                        // is dropped.
                        for (int i = 0; i < ((LinkedList) this.listeners).size(); ++i) {
                            frame.reset();
                        }

                        frame.flush();
                    }

                    for (ListenerRegistry callback : (LinkedList<ListenerRegistry>) this.listeners) {
                        try {
                            // Each callback gets onResult with owner once, before its first frame;
                            // states records it as done so the call is not repeated.
                            if (!(Boolean) ((LinkedHashMap) this.states).get(callback)) {
                                callback.onResult(this.owner);
                                ((LinkedHashMap) this.states).put(callback, Boolean.TRUE);
                            }

                            callback.onSuccess(frame);
                            // The share taken for this callback is released right after it
                            // returns, except for a RenderSlot, which keeps it as a layer.
                            if (FrameRenderer.this.useCache && !(callback instanceof RenderSlot)) {
                                frame.flush();
                            }
                        } catch (Exception e) {
                            // A failing callback is logged and its share released, and the loop
                            // goes on to the remaining listeners.
                            e.printStackTrace();
                            if (FrameRenderer.this.useCache && !(callback instanceof RenderSlot)) {
                                frame.flush();
                            }
                        } catch (Throwable e) {
                            if (FrameRenderer.this.useCache && !(callback instanceof RenderSlot)) {
                                frame.flush();
                            }
                            throw e;
                        }
                    }
                }
            }
        }

        public FrameDispatcher() {
            super(1);
        }
    }
}
