package app.media;

import android.opengl.GLES20;

import java.util.LinkedList;

/**
 * The video decoder's frame textures: free ones to draw decoded frames into, and the drawn ones in
 * presentation order. Each is a SizeRecord holding the texture id (count) and the frame's time in
 * microseconds (timestampMillis). Lock order: bufferedQueue, then freeQueue.
 */
public final class TextureQueue {
    public final Object tag = "TextureQueue";
    public final LinkedList<SizeRecord> freeQueue = new LinkedList<>();
    public final LinkedList<SizeRecord> bufferedQueue = new LinkedList<>();

    /**
     * Makes three RGBA textures of the frame size in the current GL context.
     */
    public TextureQueue(int width, int height) {
        int[] textures = new int[3];
        GLES20.glGenTextures(textures.length, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            SizeRecord record = new SizeRecord();
            record.count = texture;
            freeQueue.add(record);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * A free texture, waiting up to 100 ms for one; null when none came free.
     */
    public final SizeRecord dequeue() {
        synchronized (freeQueue) {
            if (freeQueue.isEmpty()) {
                try {
                    freeQueue.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return freeQueue.poll();
        }
    }

    public final void queueBuffered(SizeRecord record) {
        synchronized (bufferedQueue) {
            bufferedQueue.add(record);
            bufferedQueue.notifyAll();
        }
    }

    /**
     * The time of the first buffered frame, -1 with none.
     */
    public final long getFirstTimestamp() {
        synchronized (bufferedQueue) {
            return bufferedQueue.isEmpty() ? -1 : bufferedQueue.getFirst().timestampMillis;
        }
    }

    /**
     * The time of the last buffered frame, -1 with none.
     */
    public final long getLastTimestamp() {
        synchronized (bufferedQueue) {
            return bufferedQueue.isEmpty() ? -1 : bufferedQueue.getLast().timestampMillis;
        }
    }

    /**
     * Frees the buffered frames before the last one not later than the time.
     */
    public final void dequeueForSeek(long timeUs) {
        synchronized (bufferedQueue) {
            synchronized (freeQueue) {
                while (bufferedQueue.size() > 1 && bufferedQueue.get(1).timestampMillis <= timeUs) {
                    freeQueue.add(bufferedQueue.removeFirst());
                }
                freeQueue.notifyAll();
            }
        }
    }

    /**
     * Frees every buffered frame.
     */
    public final void recycleBuffered() {
        synchronized (bufferedQueue) {
            synchronized (freeQueue) {
                freeQueue.addAll(bufferedQueue);
                bufferedQueue.clear();
                freeQueue.notifyAll();
            }
        }
    }

    public final void deleteTextures() {
        synchronized (bufferedQueue) {
            synchronized (freeQueue) {
                for (SizeRecord record : bufferedQueue) {
                    GLES20.glDeleteTextures(1, new int[]{record.count}, 0);
                }
                for (SizeRecord record : freeQueue) {
                    GLES20.glDeleteTextures(1, new int[]{record.count}, 0);
                }
                bufferedQueue.clear();
                freeQueue.clear();
            }
        }
    }
}
