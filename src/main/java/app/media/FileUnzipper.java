package app.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;

/**
 * Static helpers the camera panels use to label their entries, and the album's reading of a
 * video file's length.
 */
public final class FileUnzipper {
    public static final class VideoInfo {
        // milliseconds; 0 when the file can't be read
        public int duration;
    }

    public static VideoInfo readInfo(String path) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                info.duration = Integer.parseInt(duration);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public static String getString(int resId, Context context) {
        return context.getString(resId);
    }

    /** The path an archive entry is written to under the unzip folder (which ends with "/"). */
    public static String unzipEntry(String entryName, String parent) {
        return parent + entryName;
    }
}
