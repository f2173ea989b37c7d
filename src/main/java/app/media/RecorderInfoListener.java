/*
 * Handles MediaRecorder info events for a camera session on the UI thread, rolling the output
 * across segment files and reacting to limit events. With segmenting on and API 26+, event 802
 * prepares the next output target and hands it to the recorder. Event 803 then closes and
 * publishes the finished segment and promotes the prepared one, acting only when nextTarget is
 * set. Event 800 posts a FlagRunnable with flag 0, and 801 posts flag 1 when segmenting is on or
 * unpauses otherwise. Event 801 always shows a toast and stores a marker in preferences.
 */
package app.media;

import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Build;

import com.aldetro.camera.aldetro_camera.R;

import java.io.File;
import java.io.IOException;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final CameraSession owner;


    public RecorderInfoListener(CameraSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onInfo(MediaRecorder mediaRecorder, final int event, final int extra) {
        // The recorder may report from another thread, so all session state below is read and
        // changed only on the UI thread.
        this.owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean resumeRecording = false;
                // 802 is the framework's max-filesize-approaching code, and setNextOutputFile
                // needs API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && event == 802 && RecorderInfoListener.this.owner.segmentingEnabled) {
                    // Nothing is prepared when the recorder is gone or the settings report a
                    // positive output size.
                    if (RecorderInfoListener.this.owner.recorder == null || RecorderInfoListener.this.owner.settings.getOutputSize() > 0) {
                        return;
                    }
                    try {
                        // If storage preparation fails, resumeRecording stays false and no next
                        // target is set.
                        RecorderInfoListener.this.owner.settings.prepareOutput();
                        resumeRecording = true;
                    } catch (AppSettings.StorageException e) {
                    }
                    RecorderParams params = RecorderInfoListener.this.owner.getRecorderParams();
                    // Output with the 3gp extension is never given a next file.
                    if (!params.fileExtension.equals("3gp") && resumeRecording) {
                        CameraSession.OutputTarget target = RecorderInfoListener.this.owner.findOutputTarget(params.fileExtension);
                        if (target != null) {
                            try {
                                // File targets are passed by path, and other targets are passed by
                                // the descriptor from target.pfd.
                                if (target.type == AppSettings.OutputType.FILE) {
                                    RecorderInfoListener.this.owner.recorder.setNextOutputFile(new File(target.path));
                                } else {
                                    RecorderInfoListener.this.owner.recorder.setNextOutputFile(target.pfd.getFileDescriptor());
                                }
                                // Set only after the recorder accepted the file, so 803 promotes
                                // only a target the recorder will write to.
                                RecorderInfoListener.this.owner.nextTarget = target;
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                // On failure the target is closed and nextTarget is left
                                // unchanged.
                                target.close();
                            }
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && event == 803 && RecorderInfoListener.this.owner.segmentingEnabled) {
                    if (RecorderInfoListener.this.owner.nextTarget != null) {
                        // The finished target is closed before it is finished and published.
                        RecorderInfoListener.this.owner.currentTarget.close();
                        CameraSession.OutputTarget finished = RecorderInfoListener.this.owner.currentTarget;
                        AppSettings settings = RecorderInfoListener.this.owner.settings;
                        settings.finishOutput(finished.type, finished.uri);
                        settings.publishOutput(finished.type, finished.uri, finished.path);
                        // The prepared target becomes current, and the slot is cleared for the
                        // next 802.
                        RecorderInfoListener.this.owner.currentTarget = RecorderInfoListener.this.owner.nextTarget;
                        RecorderInfoListener.this.owner.nextTarget = null;
                    }
                } else if (event == 801 && RecorderInfoListener.this.owner.segmentingEnabled) {
                    // The FlagRunnable is queued on the UI thread and runs after this runnable
                    // finishes.
                    RecorderInfoListener.this.owner.getActivity().runOnUiThread(new FlagRunnable(RecorderInfoListener.this.owner, 1));
                } else if (event == 800) {
                    // 800 (max duration reached) posts flag 0 whether or not segmenting is on.
                    RecorderInfoListener.this.owner.getActivity().runOnUiThread(new FlagRunnable(RecorderInfoListener.this.owner, 0));
                } else if (event == 801) {
                    // Without segmenting, 801 clears the paused state.
                    RecorderInfoListener.this.owner.setRecordingPaused(false);
                }
                AppSettings storage = RecorderInfoListener.this.owner.settings;

                // Runs for 801 whichever branch ran above; for example, event 801 with extra 0
                // stores "info_801_0".
                if (event == 801) {
                    RecorderInfoListener.this.owner.showToast(null, R.string.video_max_filesize);
                    String marker = "info_" + event + "_" + extra;
                    SharedPreferences.Editor editor = storage.preferences.edit();
                    editor.putString("last_video_error", marker);
                    // apply writes to disk asynchronously.
                    editor.apply();
                }
            }
        });
    }
}
