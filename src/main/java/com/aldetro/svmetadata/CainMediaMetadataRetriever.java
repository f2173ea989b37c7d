package com.aldetro.svmetadata;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads a media file's metadata and frames. Keys are named as ffmpeg names them ("video_width", "video_height",
 * "rotate", "duration"); the platform's MediaMetadataRetriever does the reading.
 */
public class CainMediaMetadataRetriever {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

    public void setDataSource(String path) {
        retriever.setDataSource(path);
    }

    /** The value under key, or null when the file has none or the key is unknown. */
    public String extractMetadata(String key) {
        int code;
        switch (key) {
            case "video_width": code = MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH; break;
            case "video_height": code = MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT; break;
            case "rotate": code = MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION; break;
            case "duration": code = MediaMetadataRetriever.METADATA_KEY_DURATION; break;
            default: return null;
        }
        return retriever.extractMetadata(code);
    }

    /** The key frame at or before timeUs, scaled to fit width x height. */
    public Bitmap getScaledFrameAtTime(long timeUs, int width, int height) {
        return retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC, width, height);
    }

    public void release() {
        try {
            retriever.release();
        } catch (java.io.IOException ignored) {
        }
    }
}
