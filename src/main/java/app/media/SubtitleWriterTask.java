/*
 * Runs on a Timer while a video records and appends one SRT subtitle entry per run, with the date,
 * time, an optional geocoded address and a location or altitude stamp. run builds the text, places
 * the entry in a one-second slot no earlier than the previous one, and opens the output lazily.
 * The output is a file beside the video, a SAF document, or a MediaStore row marked pending. run
 * and cancel both lock on this task, so cancel closes the writer and descriptor without racing a
 * write. The cancelled flag stops a later run from reopening the output.
 */
package app.media;

import android.content.ContentValues;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

public final class SubtitleWriterTask extends TimerTask {
    public final AppSettings host;
    public final String dateFormat;
    public final String timeFormat;
    public final boolean useLocation;
    public final boolean useAltitude;
    public final StorageOptions.StorageMode storageMode;
    public final String stampFormat;
    public final String stampPattern;
    public final String geoPreference;

    /**
     * Content URI of the SAF or MediaStore output; cancel uses it to clear the pending flag.
     */
    public Uri uri;

    /**
     * SRT entry number, starting at 1; it advances after the write step unless an IOException is
     * thrown.
     */
    public int sequence = 1;
    /**
     * Slot end of the previous entry, in recorded milliseconds; 0 before the first entry.
     */
    public long lastEndTime = 0L;

    public FileWriter writer;
    public ParcelFileDescriptor descriptor;

    /**
     * Set by cancel under the lock; once true, run no longer opens an output.
     */
    private boolean cancelled;

    public SubtitleWriterTask(
            AppSettings host,
            String dateFormat,
            String timeFormat,
            boolean useLocation,
            boolean useAltitude,
            String stampPattern,
            String stampFormat,
            String geoPreference,
            StorageOptions.StorageMode storageMode
    ) {
        this.host = host;
        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        this.useLocation = useLocation;
        this.useAltitude = useAltitude;
        this.stampPattern = stampPattern;
        this.stampFormat = stampFormat;
        this.geoPreference = geoPreference;
        this.storageMode = storageMode;
    }

    /**
     * Closes the writer before the descriptor it writes through and ignores close errors. On
     * Android 10 and later it then publishes a MediaStore entry by clearing IS_PENDING.
     */
    @Override
    public final boolean cancel() {
        synchronized (this) {
            cancelled = true;
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                writer = null;
            }

            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                descriptor = null;
            }

            if (storageMode == StorageOptions.StorageMode.MEDIASTORE
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && uri != null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                host.appComponents.context.getContentResolver().update(uri, values, null, null);
            }
        }

        return super.cancel();
    }

    @Override
    public final void run() {
        final CameraSession camera = host.appComponents.session;
        // Recorded time excluding pauses: while running, the time since the last resume plus the
        // duration recorded before it.
        final long currentTime = camera.isPaused()
                ? camera.recordedDuration
                : System.currentTimeMillis() - camera.resumeTime + camera.recordedDuration;

        // Nothing is written while paused or after recording stops.
        if (!camera.isRecording() || camera.isPaused()) {
            return;
        }

        final Date date = new Date();
        // The millisecond part of the current wall-clock second, used below to snap the entry
        // start to a whole second.
        final int millis = Calendar.getInstance().get(Calendar.MILLISECOND);
        final String dateStr = AnimationState.formatDate(dateFormat, date);
        final String timeStr = AnimationState.formatTime(timeFormat, date);
        final Location location = useLocation ? host.getLocation() : null;
        // Altitude is read only when it is wanted and the session has altitude data; otherwise it
        // is 0.
        final double altitude = useAltitude && camera.hasAltitudeData ? camera.altitudeData[0] : 0D;
        final AppComponents appComp = host.appComponents;
        final String stamp = appComp.stampBuilder.buildStamp(
                stampPattern,
                stampFormat,
                (useLocation && location != null),
                location,
                (useAltitude && appComp.session.hasAltitudeData),
                altitude
        );

        // Date and time are joined by a space only when both are non-empty: D and T give "D T",
        // while time alone gives "T".
        final String dateTime = (dateStr.length() > 0
                ? dateStr
                : ""
        ) + ((dateStr.length() > 0 && timeStr.length() > 0)
                ? " "
                : ""
        ) + timeStr;

        final StringBuilder text = new StringBuilder();

        if (dateTime.length() > 0) {
            text.append(dateTime).append("\n");
        }

        // The address lookup happens only when there is a stamp, so an empty stamp also skips the
        // geocoder.
        if (stamp.length() > 0) {
            Address addr = null;

            if (useLocation) {
                // "_no" skips geocoding; "_both" keeps the address and the full stamp; any other
                // value uses the address in place of the location stamp.
                final boolean hasPreference = !geoPreference.equals("preference_stamp_geo_address_no");

                if (hasPreference && !appComp.skipGeocoder && Geocoder.isPresent()) {
                    final Geocoder geo = new Geocoder(appComp.context, Locale.getDefault());

                    try {
                        // At most one result is requested; a failed lookup or a null location
                        // throws inside this try and leaves addr null.
                        List<Address> list = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                        if (list != null && list.size() > 0) {
                            addr = list.get(0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            if (addr != null) {
                // Address line indices run from 0 through getMaxAddressLineIndex inclusive.
                for (int i = 0; i <= addr.getMaxAddressLineIndex(); ++i) {
                    text.append(addr.getAddressLine(i)).append("\n");
                }
            }

            if (addr != null && !geoPreference.equals("preference_stamp_geo_address_both")) {
                // The address replaces the location part; only the altitude stamp is added.
                if (useAltitude) {
                    final String altStamp = appComp.stampBuilder.buildStamp(
                            stampPattern,
                            stampFormat,
                            false,
                            null,
                            (useAltitude && appComp.session.hasAltitudeData),
                            altitude
                    );

                    if (altStamp.length() > 0) {
                        text.append(altStamp).append("\n");
                    }
                }
            } else {
                // Without an address, or in the both mode, the full stamp is written.
                text.append(stamp).append("\n");
            }
        }

        if (text.length() == 0) {
            return; // We have nothing to write.
        }

        // Each entry lasts until the end of its second and never starts before the previous one ended.
        final long startTime = currentTime - millis;
        // Trace: recorded 5340 ms at wall-clock 340 ms gives start 5000, end 5999 and next slot
        // 6000; a following run at 6345 and 345 starts at max(6000, 6000) = 6000.
        final long endTime = (startTime + 999L);
        final long adjustedStart = Math.max(startTime, lastEndTime);

        lastEndTime = (startTime + 1000L);

        final String startFmt = AnimationState.formatTimestamp(adjustedStart);
        final String endFmt = AnimationState.formatTimestamp(endTime);

        try {
            synchronized (this) {
                // The output opens on the first run that has text, and never once the task is
                // cancelled.
                if (writer == null && !cancelled) {
                    if (storageMode == StorageOptions.StorageMode.FILE) {
                        final String outpath = host.outputFile.getAbsolutePath();
                        // The subtitle name comes from the video's absolute path through
                        // toSrtName, so the file lands beside the video.
                        final String outname = SubtitleWriterTask.toSrtName(outpath);

                        writer = new FileWriter(outname);
                    } else if (storageMode == StorageOptions.StorageMode.SAF
                            || storageMode == StorageOptions.StorageMode.MEDIASTORE) {
                        final String fileExt = "video/x-srt";
                        // The subtitle name is derived from the current video file name at
                        // host.fileIndex.
                        final String outfile = host.settings.fileNameAt(host.fileIndex);
                        final String outname = SubtitleWriterTask.toSrtName(outfile);

                        if (storageMode == StorageOptions.StorageMode.SAF) {
                            uri = host.settings.createUri(outname, "");
                        } else {
                            final Uri metrics;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                metrics = MediaStore.Video.Media.getContentUri(
                                        MediaStore.VOLUME_EXTERNAL_PRIMARY);
                            } else {
                                metrics = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            }

                            final ContentValues values = new ContentValues();
                            values.put(MediaStore.Video.Media.DISPLAY_NAME, outname);
                            values.put(MediaStore.Video.Media.MIME_TYPE, fileExt);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                values.put(MediaStore.Video.Media.RELATIVE_PATH,
                                        host.settings.getRelativePath());
                                // The row stays pending, and so hidden from other apps, until
                                // cancel clears the flag.
                                values.put(MediaStore.Video.Media.IS_PENDING, 1);
                            }

                            uri = appComp.context.getContentResolver().insert(metrics, values);

                            // A failed insert throws IOException, which is caught below: no entry
                            // is written, sequence does not advance, and the next run tries again.
                            if (uri == null) {
                                throw new IOException();
                            }
                        }

                        // The descriptor stays open under the FileWriter and is closed by cancel.
                        descriptor = appComp.context.getContentResolver().openFileDescriptor(uri, "w");
                        writer = new FileWriter(descriptor.getFileDescriptor());
                    }
                }

                if (writer != null) {
                    // Entry layout: the number, "start --> end", the text ending in a newline,
                    // then a blank line.
                    writer.append(Integer.toString(sequence)).append('\n');
                    writer.append(startFmt).append(" --> ").append(endFmt).append('\n');
                    writer.append(text.toString()).append('\n');
                    // Flushing each entry puts it in the output before the lock is released.
                    writer.flush();
                }
            }

            ++sequence;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts at the first dot in the file name part after the last '/', ignoring dots in directory
     * names, and joins the rest with ".srt". "VID_1.mp4" keeps "VID_1"; a name with no dot is kept
     * whole.
     */
    public static String toSrtName(String videoName) {
        final int slash = videoName.lastIndexOf('/');
        // With no slash, lastIndexOf returns -1, so the search starts at index 0.
        final int index = videoName.indexOf('.', slash + 1);
        final String noext = (index != -1 ? videoName.substring(0, index) : videoName);

        return LogFormat.join(noext, ".srt");
    }
}
