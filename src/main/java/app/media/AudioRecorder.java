/*
 * Base for audio recorders: subclasses supply start, stop, pause and release, while this class
 * picks where the recording is written, reports state changes and winds a recording down.
 * prepareOutputFile and prepareBackupFile build a path under an AudioCapture folder from the
 * shared CaptureConfig, recreate the file empty and hand it to the listener. setState later reads
 * that listener's output path when the state becomes COMPLETED. The listener is always cast to
 * CameraVelronorActivity.AudioCaptureListener, so any other Marker4 fails with ClassCastException.
 */
package app.media;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.aldetro.activity.camera.CameraVelronorActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AudioRecorder {

    public Context context;

    /**
     * Fixed pool of five worker threads; stopRecording submits its wind-down task here.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(5);

    public File outputFile;

    public RecordState state = RecordState.PREPARE;

    public Marker4 listener;

    public CaptureConfig config;

    /**
     * stopRecording acts only while this is true and clears it before submitting its task.
     */
    public final AtomicBoolean recording = new AtomicBoolean(false);
    /**
     * Backup file created by prepareBackupFile and also handed to the listener as backupFile.
     */
    public File tempFile;


    public abstract void release();

    public abstract void setPaused(boolean paused);

    public abstract void start();

    public abstract void stop();

    public final void stopRecording() {
        // Only a live recording is flipped off and handed to the executor; the calling thread is
        // then blocked for 50 ms after submitting.
        if (this.recording.get()) {
            this.recording.set(false);
            DispatchRunnable7 task = new DispatchRunnable7(this, 16);
            executor.submit(task);
            SystemClock.sleep(50L);
        }

        // Runs even when nothing was recording, so the next prepareOutputFile derives a new path
        // instead of reusing the last one.
        this.config.outputFile = null;
    }

    public final String extensionFor() {
        // The named cases give the same result as the default branch, a dot plus the codec name;
        // e.g. "flac" gives ".flac".
        switch(this.config.codec) {
            case "aac":
                return ".aac";
            case "mp4":
                return ".mp4";
            case "wav":
                return ".wav";
            default:
                return "." + this.config.codec;
        }
    }

    public final File prepareOutputFile() {
        try {
            // A path already in config is reused as is; only when it is null is one built from
            // fileName, falling back to the current time in milliseconds when the name is empty.
            this.outputFile = this.config.outputFile;
            if (this.outputFile == null) {
                String name = this.config.fileName;
                if (TextUtils.isEmpty(name)) {
                    name = String.valueOf(System.currentTimeMillis());
                }

                StringBuilder sb = new StringBuilder();
                File baseDir;
                // From API level S the app's private files directory is used, below it the
                // external storage root; e.g. fileName "rec" with codec "aac" gives
                // <base>/AudioCapture/rec.aac.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    baseDir = this.context.getFilesDir();
                } else {
                    baseDir = Environment.getExternalStorageDirectory();
                }

                sb.append(baseDir.getAbsolutePath()).append("/AudioCapture/").append(name).append(this.extensionFor());
                this.outputFile = new File(sb.toString());
            }

            boolean ok = this.outputFile.getParentFile().exists();
            boolean dirOk = ok;
            // ok ends up true only if the parent directory exists or was created and any file
            // already at the path was deleted, so an earlier recording there is discarded.
            if (!ok) {
                dirOk = this.outputFile.getParentFile().mkdirs();
            }

            ok = dirOk;
            if (this.outputFile.exists()) {
                ok = this.outputFile.delete();
                this.config.getClass();
            }

            // On success the listener gets the file first, then config.outputFile is set so later
            // calls and setState see the same path; any failure, including an IOException, returns
            // null and leaves config unchanged.
            if (ok && this.outputFile.createNewFile()) {
                Marker4 current = this.listener;
                if (current != null) {
                    CameraVelronorActivity.AudioCaptureListener host = (CameraVelronorActivity.AudioCaptureListener)current;
                    host.outputFile = this.outputFile;
                }

                this.config.getClass();
                CaptureConfig currentConfig = this.config;
                File file = this.outputFile;
                currentConfig.outputFile = file;
                return file;
            } else {
                this.config.getClass();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.config.getClass();
            this.config.getClass();
            return null;
        }
    }
    /**
     * Same steps as prepareOutputFile, but config.outputFile is never consulted or set: the name
     * is fileName plus "2" (e.g. "rec" becomes rec2.aac), and the file is stored in tempFile and
     * the listener's backupFile.
     */
    public final File prepareBackupFile() {
        try {
            String name = this.config.fileName + "2";
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf(System.currentTimeMillis());
            }

            StringBuilder sb = new StringBuilder();
            File baseDir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                baseDir = this.context.getFilesDir();
            } else {
                baseDir = Environment.getExternalStorageDirectory();
            }

            sb.append(baseDir.getAbsolutePath()).append("/AudioCapture/").append(name).append(this.extensionFor());
            this.tempFile = new File(sb.toString());

            boolean ok = this.tempFile.getParentFile().exists();
            boolean dirOk = ok;
            if (!ok) {
                dirOk = this.tempFile.getParentFile().mkdirs();
            }

            ok = dirOk;
            if (this.tempFile.exists()) {
                ok = this.tempFile.delete();
                this.config.getClass();
            }

            if (ok && this.tempFile.createNewFile()) {
                Marker4 cb = this.listener;
                if (cb != null) {
                    CameraVelronorActivity.AudioCaptureListener host = (CameraVelronorActivity.AudioCaptureListener)cb;
                    host.backupFile = this.tempFile;
                }

                this.config.getClass();
                return this.tempFile;
            } else {
                this.config.getClass();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.config.getClass();
            this.config.getClass();
            return null;
        }
    }
    public final void setState(RecordState newState) {
        // FAILED is terminal: once it is set, later states are ignored and the listener hears
        // nothing more.
        if (this.state != RecordState.FAILED) {
            this.state = newState;
            if (this.listener != null) {
                Marker4 current = this.listener;
                CameraVelronorActivity.AudioCaptureListener cb = (CameraVelronorActivity.AudioCaptureListener)current;
                // On COMPLETED the activity gets the main output path from the listener's
                // outputFile, so prepareOutputFile must have succeeded with the listener attached,
                // or getPath throws NullPointerException.
                if (newState == RecordState.COMPLETED) {
                    CameraVelronorActivity activity = cb.activity;
                    if (activity.audioEnabled2) {
                        File f = cb.backupFile;
                        if (f != null) {
                            f.exists();
                        }
                    }
                    activity.onRecordingPathReady(cb.outputFile.getPath(), false);
                    return;
                }

                cb.getClass();
            }
        }
    }
}
