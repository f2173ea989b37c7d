package app.media;

import android.opengl.GLES20;

import java.util.HashMap;
import java.util.List;

/**
 * The render thread's pool of offscreen framebuffers. Each entry counts its users; an entry whose
 * count is back at 0 is idle and is handed to the next renderer that asks for its size.
 */
public final class FramebufferPool {
    /** Texture ids by size key "WxH". */
    public HashMap<String, List<Integer>> framebuffers;
    /** Entries by texture id. */
    public HashMap<Integer, Entry> textures;

    public static Entry createFramebuffer(int width, int height) {
        int[] fbo = new int[1];
        int[] texture = new int[1];
        ByteStringUtils.createFramebuffer(width, height, fbo, texture);
        return new Entry(texture[0], fbo[0]);
    }

    public synchronized void retain(int textureId) {
        Entry entry = textures.get(textureId);
        if (entry != null) {
            synchronized (entry) {
                ++entry.refCount;
            }
        }
    }

    public synchronized void release(int textureId) {
        Entry entry = textures.get(textureId);
        if (entry != null) {
            synchronized (entry) {
                if (entry.refCount > 0) {
                    --entry.refCount;
                }
            }
        }
    }

    public static final class Entry {
        public final int textureId;
        public final int framebufferId;
        public int refCount;

        public Entry(int textureId, int framebufferId) {
            this.textureId = textureId;
            this.framebufferId = framebufferId;
        }
    }
}
