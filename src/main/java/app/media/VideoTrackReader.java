/*
 * Prepares a media item for reading. For non-image files it opens a MediaExtractor, selects the
 * first video track and seeks to the item's selected start. For images it records only the pixel
 * dimensions from the file header, without decoding pixels. If any exception occurs, the extractor
 * is released and nulled before the exception is rethrown.
 */
package app.media;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.aldetro.svkit.basic.entity.VideoItem;

import java.io.IOException;

public final class VideoTrackReader {
    public MediaFormat format;
    public MediaExtractor extractor;

    public final VideoItem item;
    public boolean isImage = false;
    public Object lock;

    public Point imageSize;


    public VideoTrackReader(VideoItem item) throws IOException {
        Object monitor = new Object();
        this.item = item;
        try {
            synchronized (monitor) {
                if (!ImageUtils.isImageFile(item.getFilePath())) {
                    extractor = new MediaExtractor();
                    extractor.setDataSource(item.getFilePath());
                    // format is overwritten for each track visited. It ends on the first video
                    // track, or on the last track if none is video, in which case no track is
                    // selected.
                    for (int i = 0; i < extractor.getTrackCount(); i++) {
                        format = extractor.getTrackFormat(i);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (mime.startsWith("video/")) {
                            format.getLong(MediaFormat.KEY_DURATION);
                            extractor.selectTrack(i);
                            // The selected start is converted from ms to µs. SEEK_TO_PREVIOUS_SYNC
                            // lands on the sync sample at or before it, so reading can begin
                            // slightly earlier. A start of 0 skips the seek.
                            if (item.getSelectedStartMs() != 0)
                                extractor.seekTo(item.getSelectedStartMs() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            break;
                        }
                    }
                } else {
                    isImage = true;
                    String filename = item.getFilePath();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight,
                    // without allocating a bitmap.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.Options imageOptions = options;
                    BitmapFactory.decodeFile(filename, imageOptions);
                    int outWidth = imageOptions.outWidth;
                    int outHeight = imageOptions.outHeight;
                    this.imageSize = new Point(outWidth, outHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            throw e;
        }
    }


}
