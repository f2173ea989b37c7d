/*
 * Drives segment-by-segment recording for a MediaGroupInfo whose items are VideoSegments.
 * playSegment starts the source audio at the running offset of the current segment. It records the
 * output size on the first segment and posts a CalibrationTask after the segment's duration.
 * finishRecording builds a timestamped .mp4 path and passes the rest to the UI thread; setLevel
 * discards one segment's recording, and reset rewinds to the first segment. setSourceInfo must run
 * first, and activity, player, handler and sizeProvider must be set, since the methods read them
 * without null checks.
 */
package app.media;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Size;

import com.aldetro.activity.camera.CameraActivity.CameraStartTask;
import com.aldetro.svkit.edit.SvVideoResolution;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class VideoRecorder {
    public Activity activity;
    public AudioPlayer player;
    public File tempDir, tempFile;
    public boolean portrait, recording;
    /**
     * currentIndex selects the segment in segments; index 0 also triggers the first-segment setup
     * in playSegment.
     */
    public int outputWidth, outputHeight, currentIndex;
    public String recordName;
    public SizeProvider sizeProvider;
    public Handler handler;
    public File outputFile;
    public MediaGroupInfo source;
    public List<VideoSegment> segments;
    public ArrayList existingSubitems;
    public VideoRecorder() {
    }

    /**
     * Only affects a recorded segment: it clears the flag and deletes the file if it exists. An
     * invalid index throws.
     */
    public final void setLevel(int index) {
        VideoSegment segment = segments.get(index);
        if (segment.recorded) {
            segment.recorded = false;
            File file = new File(segment.path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public final void playSegment() {
        try {
            if (sizeProvider != null) {
                int ms = 0;
                // Portrait is set only on the first segment, true when CameraParams.jpegQuality is
                // 0 or 180.
                if (currentIndex == 0) {
                    int rotation = CameraParams.jpegQuality;
                    portrait = rotation == 0 || rotation == 180;
                }
                VideoSegment segment = segments.get(currentIndex);
                // A recorded current segment stops playback at this point.
                if (segment.recorded) {
                    return;
                }
                String description = source.description;
                // Audio plays only if description names an existing file; the old MediaPlayer is
                // stopped, released and rewound first, so only one plays at a time.
                if (description != null && new File(description).exists()) {
                    AudioPlayer audioPlayer = player;
                    audioPlayer.stop();
                    MediaPlayer mediaPlayer = audioPlayer.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        audioPlayer.player = null;
                    }
                    audioPlayer.seekPosition = 0;
                    // Start offset is the total duration of the segments before the current one
                    for (VideoSegment seg : segments) {
                        if (segments.indexOf(seg) == currentIndex) {
                            break;
                        }
                        ms += (int) seg.duration;
                    }
                    // Durations of 3000 and 2000 ms with currentIndex 2 give a seek position of
                    // 5000.
                    player.seekPosition = ms;
                    player.play(description);
                }
                // sizeProvider must be a CameraStartTask; any other type throws
                // ClassCastException, which the catch below prints.
                Size size = ((CameraStartTask) this.sizeProvider).getSize();
                // Only the first segment sets the width and height shared across the app, so later
                // segments keep the same size.
                if (currentIndex == 0) {
                    int width = size.getWidth();
                    int height = size.getHeight();
                    this.outputWidth = width;
                    this.outputHeight = height;
                    PlayerHolder.width = width;
                    PlayerHolder.height = height;
                    SvVideoResolution.DEFAULT_WIDTH = width;
                    SvVideoResolution.DEFAULT_HEIGHT = height;
                    VideoDefaults.defaultWidth = width;
                    VideoDefaults.defaultHeight = height;
                }
                // The next step runs on handler after this segment's duration in milliseconds.
                handler.postDelayed(new CalibrationTask(this, 10), segment.duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues only if, after the last unrecorded segment, some recorded segment's file exists,
     * and only while recording.
     */
    public final void finishRecording() {
        boolean stop = false;
        Iterator<VideoSegment> iterator = segments.iterator();
        while (iterator.hasNext()) {
            VideoSegment segment = iterator.next();
            if (!segment.recorded) {
                // A segment without a recording clears what was found before it
                stop = false;
                continue;
            }
            File file = new File(segment.path);
            if (file.exists()) {
                stop = true;
            }
        }
        if (!stop) {
            return;
        }

        // Checked after the file scan; because recording is cleared next, a repeated call returns
        // here.
        if (!recording) {
            return;
        }

        recording = false;

        // Locale.US keeps the digits in the file name ASCII whatever the device locale is.
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String dirPath = activity.getFilesDir() + "/story/video/temp/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Produces "<filesDir>/story/video/temp/<timestamp>.mp4".
        final String outPath = StringUtil.concat(dirPath, timestamp, ".mp4");
        activity.runOnUiThread(new TaskRunnable3(8, this, outPath));
    }

    /**
     * Leaves segment files and recorded flags alone; only playback state and the position are
     * rewound.
     */
    public final void reset() {
        if (recording) {
            recording = false;
        }
        if (player != null) {
            player.stop();
        }
        currentIndex = 0;
        tempFile = null;
    }

    public final void setSourceInfo(MediaGroupInfo sourceInfo) {
        source = sourceInfo;
        // segments holds the very list object from sourceInfo.items, so a change made through
        // either one is seen by both.
        this.segments = sourceInfo.items;
    }

    public interface SizeProvider {
    }

}
