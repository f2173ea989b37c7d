// Stand-in for gpuimage-plus's video player (org.wysaid.nativePort.SvVideoPlayer): frames decoded with Android's MediaMetadataRetriever, drawn into a GL texture.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * The calls take the player's handle (OooO00o), as the native player's did; this player is its own.
 */
public class SvVideoPlayer {
    public final long OooO00o = System.identityHashCode(this);
    private MediaMetadataRetriever retriever;
    private int width;
    private int height;
    private int texture;

    /** Opens the file; a file that can't be opened leaves the size 0 and no frames. */
    public boolean initPlayer(long handle, String path) {
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return true;
        } catch (RuntimeException e) {
            retriever = null;
            return false;
        }
    }

    public int videoWidth(long handle) {
        return width;
    }

    public int videoHeight(long handle) {
        return height;
    }

    /** Uploads the frame at the position (ms) into the player's texture and returns the texture id. */
    public int updateVideo(long handle, long positionMs) {
        if (texture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
        }
        Bitmap frame = retriever == null ? null : retriever.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame != null) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
            frame.recycle();
        }
        return texture;
    }
}
