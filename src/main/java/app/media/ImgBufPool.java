/*
 * Abstract pool of image-buffer input slots that collects frames and formats from upstream and
 * republishes them through one GifLibraryLoader. Each FrameSlot stores what arrives at its own
 * index, but only slot 0 drives output: its format callback publishes a freshly built key, and its
 * frame callback calls prepareOutput, publishes the current frame's format when it changed, then
 * dispatches currentFrame. Subclasses supply the pool size, key construction, per-index key
 * storage and the preparation that fills currentFrame. Release clears the slots and drops all
 * output listeners.
 */
package app.media;

import com.ksyun.media.streamer.filter.imgbuf.ImgPreProcessWrap;
import com.ksyun.media.streamer.framework.ImgBufFrame;

import java.util.LinkedList;

public abstract class ImgBufPool {
    public ImgBufFrame currentFrame;
    public FrameFormat currentKey;
    public final ImgBufFrame[] frames;
    public final LinkedList freeSlots;
    public boolean released;
    public final GifLibraryLoader outputDispatcher;
    public final ImgPreProcessWrap preProcessor;

    public final class FrameSlot extends ListenerRegistry {
        public final int index;

        public FrameSlot(int i) {
            this.index = i;
        }

        @Override
        public final void onResult(Object o) {
            FrameFormat key = (FrameFormat) o;
            ImgBufPool.this.setKeyAt(this.index, key);
            if (this.index == 0) {
                ImgBufPool.this.outputDispatcher.publish(ImgBufPool.this.createKey());
            }
        }

        @Override
        public final void onSuccess(PipelineStage2 imgBufFrame) {
            ImgBufPool.this.frames[this.index] = (ImgBufFrame) imgBufFrame;
            if (this.index == 0) {
                ImgBufPool.this.prepareOutput();
                FrameFormat key = ImgBufPool.this.currentFrame.format;
                // The first frame always publishes because currentKey starts null; later frames
                // republish only when their format differs, so an unchanged key is not resent with
                // every frame.
                if (ImgBufPool.this.currentKey == null || !key.equals(ImgBufPool.this.currentKey)) {
                    ImgBufPool.this.currentKey = key;
                    ImgBufPool.this.outputDispatcher.publish(key);
                }
                ImgBufPool.this.outputDispatcher.dispatch(ImgBufPool.this.currentFrame);
            }
        }

        @Override
        public final void onAllListenersRemoved(boolean z) {
            // Only slot 0 losing all its listeners with the flag set releases the pool; the same
            // event on other slots is ignored.
            if (this.index == 0 && z) {
                ImgBufPool.this.release();
            }
        }
    }

    public abstract FrameFormat createKey();

    public abstract int getPoolSize();

    public abstract void prepareOutput();

    public abstract void setKeyAt(int i, FrameFormat key);

    public ImgBufPool(ImgPreProcessWrap imgPreProcessWrap) {
        this.freeSlots = new LinkedList();
        this.outputDispatcher = new GifLibraryLoader(1);
        this.released = false;
        // getPoolSize runs inside the constructor, so subclass implementations cannot rely on
        // their own fields, which are not yet initialised at this point.
        for (int i = 0; i < getPoolSize(); i++) {
            this.freeSlots.add(new FrameSlot(i));
        }
        this.frames = new ImgBufFrame[getPoolSize()];
        this.preProcessor = imgPreProcessWrap;
    }

    /**
     * Hands out slot 0 whenever any slot exists; after release the list is empty and null is
     * returned.
     */
    public final ListenerRegistry getInput() {
        if (this.freeSlots.size() > 0) {
            return (ListenerRegistry) this.freeSlots.get(0);
        }
        return null;
    }

    /**
     * Synchronized and guarded by released, so repeated calls clear the slots and notify listeners
     * only once.
     */
    public synchronized void release() {
        if (!this.released) {
            this.freeSlots.clear();
            this.outputDispatcher.removeAllListeners(true);
            this.released = true;
        }
    }
}
