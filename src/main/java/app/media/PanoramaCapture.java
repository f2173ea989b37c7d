/*
 * Runs one panorama session from first shot to saved JPEG and reports each stage to the camera
 * screen. startCapture sets isRecording and fixes the frame size, output folder, file name and a
 * cache folder. addCapturedFile collects photo paths. startStitch builds the output path, reads
 * the first photo's 35mm focal length and posts a snapshot of the paths to uiHandler. Stitching is
 * done either in stitchBitmaps through StitchProcessor or in runNativeStitch through the native
 * tool's callbacks. isRecording gates startCapture, addCapturedFile, startStitch and cleanUp, and
 * cleanUp ends the session.
 */
package app.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Handler;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.CameraActivityHost;
import com.aldetro.photo.StitchPanorama;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.utils.PanoramaCallback;
import com.aldetro.photo.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class PanoramaCapture {

    public boolean pendingCenter;
    /**
     * Taken from the process-wide StitchPanorama instance, which is created on first construction
     * if absent.
     */
    public StitchPanorama stitchPanorama;

    public final Activity activity;

    public final Handler uiHandler;

    /**
     * Every use casts it to CameraActivityHost, so any other implementation throws
     * ClassCastException at the first callback.
     */
    public PanoramaListener listener;

    /**
     * Folders that cleanUp deletes. startCapture creates tempFile3 in the cache folder, and
     * resetState clears tempFile2 so a later cleanUp skips it.
     */
    public File tempFile3, tempFile2, tempFile1;

    public File saveDir;

    public String fileNamePrefix;

    /**
     * Set by startStitch to saveDir/fileNamePrefix.jpg; both stitch routines write their result
     * there.
     */
    public String outputPath;

    public PanoramaMode angleMode;

    /**
     * When keepOriginals is on, the next added photo is copied here once and the field is then
     * cleared, so each assignment yields one copy.
     */
    public File originalFile;

    public boolean keepOriginals;

    public boolean isCapturing;

    /**
     * Zero means unknown. startStitch sets it from EXIF when the tag is present and otherwise
     * leaves the old value.
     */
    public int focalLength35mm = 0;

    /**
     * resetState sets it from the high-panorama preference, and startStitch forces it true for the
     * 3x3, 3x5 and 3x9 modes; only resetState can turn it back off.
     */
    public boolean isSpecialAngle;

    public boolean isRecording = false;

    public final StitchProcessor stitchProcessor;

    public CameraDevice2.Size firstProgress;

    public CameraDevice2.Size secondProgress;

    /** The preview's size when the capture started: the renderer is set back to it afterwards (CameraRunnable2 0). */
    public CameraDevice2.Size previewSize;

    /**
     * Photo paths in capture order. startStitch reads the first one's EXIF, and both cleanUp and
     * resetState empty the list.
     */
    public final ArrayList capturedPaths = new ArrayList();
    public final ArrayList pendingPaths = new ArrayList();

    public int sequenceIndex = 0;
    /**
     * Progress counters for runNativeStitch. processedCount counts onProcess calls and is reset by
     * cleanUp; totalCount is set at the start of each native run.
     */
    public int processedCount = 0;

    public int totalCount = 0;

    public PanoramaCapture(AppComponents savedInstances, Handler handler) {
        // The ResizeScript is built from the same activity and handed to the processor that
        // stitchBitmaps uses.
        this.stitchProcessor = new StitchProcessor(savedInstances, new ResizeScript(savedInstances.activity, false));
        this.activity = savedInstances.activity;
        this.uiHandler = handler;

        if (stitchPanorama == null) {
            if (StitchPanorama.instance == null) {
                StitchPanorama.instance = new StitchPanorama();
            }

            stitchPanorama = StitchPanorama.instance;
        }
    }

    public final void cancelCapture() {
        cleanUp(true);

        // cleanUp does nothing when no session is recording, but this UI task is still posted.
        if (listener != null) {
            CameraActivityHost host = (CameraActivityHost) listener;
            host.activity.runOnUiThread(new MainThreadTask(host, -1, 0));
        }
    }

    public final void startStitch() {
        // Without a recording session, stitching is a no-op and no UI task is posted.
        if (!isRecording) return;

        if (listener != null) {
            CameraActivityHost host = (CameraActivityHost) listener;
            host.activity.runOnUiThread(new CameraRunnable2(host, 2));
        }

        // With no output folder the session ends as a failure (status true) before any path is
        // built.
        if (saveDir == null) {
            cleanUp(true);
        } else {
            // Example: folder /sdcard/DCIM with prefix PANO_42 gives /sdcard/DCIM/PANO_42.jpg.
            outputPath = new File(CommonHelpers.appendAll(new StringBuilder().append(saveDir.getPath()).append(File.separator),
                    fileNamePrefix, ".jpg")).getPath();

            ArrayList paths = this.capturedPaths;
            // The array is a snapshot taken before posting, so a later clearing of capturedPaths
            // by cleanUp does not change what the task receives.
            String[] pathsArray = new String[paths.size()];

            paths.toArray(pathsArray);

            try {
                // An empty list makes get(0) throw. That, like a non-numeric focal value, falls
                // into the catches below and leaves focalLength35mm unchanged.
                ExifInterface exif = new ExifInterface((String) paths.get(0));
                String attribute = exif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM);

                if (attribute != null) {
                    focalLength35mm = Integer.parseInt(attribute);
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (angleMode.equals(PanoramaMode.Angle3X3) || angleMode.equals(PanoramaMode.Angle3X5) ||
               angleMode.equals(PanoramaMode.Angle3X9)) {
                isSpecialAngle = true;
            }

            System.gc();
            // The work continues on uiHandler with the snapshot, so this method returns before any
            // stitching happens.
            uiHandler.post(new TaskRunnable3(6, this, pathsArray));
        }
    }

    public final void stitchBitmaps(ArrayList messenger) {
        try {
            if (listener != null) {
                CameraActivityHost host = (CameraActivityHost) listener;
                host.activity.runOnUiThread(new MainThreadTask(host, 30, 1));
            }

            // The current camera zoom factor is passed to the stitcher along with the bitmaps.
            float zoom = ((CameraActivityHost) listener).activity.cameraController.session.getZoomFactor();

            Bitmap bitmap = stitchProcessor.stitch(messenger, zoom, true);

            if (listener != null) {
                CameraActivityHost host = (CameraActivityHost) listener;
                host.activity.runOnUiThread(new MainThreadTask(host, 100, 1));
            }

            // A null bitmap ends the method with no save, no cleanUp and no further notice.
            if (bitmap != null) {
                File outputFile = new File(outputPath);
                // The JPEG is written before recycle frees the pixels. cleanUp(false) marks the
                // session as successful before the save task reaches the screen.
                ImageUtils2.saveBitmapAsJpeg(bitmap, outputFile);
                bitmap.recycle();
                cleanUp(false);

                if (listener != null) {
                    bitmap.getWidth();
                    bitmap.getHeight();
                    CameraActivityHost host = (CameraActivityHost) listener;
                    outputFile.exists();
                    host.activity.runOnUiThread(new PanoramaSaveTask(host, 1, outputFile, outputFile));
                }
            }
        } catch (CropException e) {
            // Code 1 ends quietly: the list is cleared and cleanUp(true) reports the end through
            // onFinished. Any other code calls onFinished(true) directly and then throws a
            // RuntimeException that does not carry the original exception.
            int errorCode = e.getCode();

            e.printStackTrace();

            if (listener != null && errorCode != 1) {
                ((CameraActivityHost) listener).onFinished(true);
            }

            if (errorCode == 1) {
                messenger.clear();
                cleanUp(true);
                System.gc();
            } else {
                throw new RuntimeException();
            }
        }
    }

    public final void addCapturedFile(File photoFile) {
        // Photos that arrive outside a recording session are ignored entirely.
        if (isRecording) {
            ArrayList paths = capturedPaths;

            if (photoFile != null) {
                if (keepOriginals && originalFile != null) {
                    FileUtils2.copyFile(photoFile, originalFile);
                    ImageUtils2.scanFile(activity, originalFile);
                    originalFile = null;
                }

                paths.add(photoFile.getPath());
            }

            // The count is reported even when photoFile is null; in that case nothing was added
            // and size is unchanged.
            if (listener != null) {
                int index = sequenceIndex;
                int size = paths.size();
                CameraActivityHost host = (CameraActivityHost) listener;
                host.activity.runOnUiThread(new CaptureCountTask(host, size, index));
            }
        }
    }

    public final void startCapture() {
        // A second start while recording is ignored, so the running session keeps its prefix and
        // folders.
        if (isRecording) return;

        isRecording = true;
        CameraSession session = ((CameraActivity) activity).cameraController.session;
        // The stitch's frame size, folder, name and the 3x3/3x5 re-encode folder (cleanUp deletes it): nothing else
        // sets them (firstProgress, saveDir, fileNamePrefix, tempFile3).
        firstProgress = previewSize = new CameraDevice2.Size(session.previewWidth, session.previewHeight);
        saveDir = new File(session.settings.mediaStorage.getImageFolderPath());
        // The millisecond time stamp gives each session a distinct file name and cache folder.
        fileNamePrefix = "PANO_" + System.currentTimeMillis();
        tempFile3 = new File(activity.getCacheDir(), fileNamePrefix);
        tempFile3.mkdirs();

        if (listener != null) {
            CameraActivityHost host = (CameraActivityHost) listener;
            CameraActivity cameraActivity = host.activity;
            cameraActivity.runOnUiThread(new PanoramaStageTask(host, 1));
            AnalyticsEvents.reportPanorama(cameraActivity.activity, true);
        }
    }

    public final void resetState() {
        // isRecording is untouched, so resetting does not end a session. The lists and tempFile2
        // are cleared, and both preferences are read again.
        isCapturing = false;
        capturedPaths.clear();
        pendingPaths.clear();
        isSpecialAngle = AppPreferences.isHighPanoEnabled(this.activity);
        PrefsHelper.getInstance(this.activity);
        keepOriginals = PrefsHelper.preferences.getBoolean("SavePanoOriginalKey", false);
        tempFile2 = null;

        if (listener != null) {
            CameraActivity cameraActivity = ((CameraActivityHost) listener).activity;
            cameraActivity.setPanoramaStep(0);
            cameraActivity.hidePanoramaSettings();
            cameraActivity.controlPanel.showMode(cameraActivity.captureMode, true);
            cameraActivity.controlPanel.setShutterEnabled(true);
            cameraActivity.controlPanel.setSwitchVisible(false);
            cameraActivity.controlPanel.setAlbumVisible(false);
            cameraActivity.controlPanel.setHintText(cameraActivity.getString(R.string.panorama_take_photo));
        }
    }

    public final void runNativeStitch(String[] s) {
        // Example: 10 captured photos give totalCount 8, so the fourth onProcess call reports 4 /
        // 8 * 100 = 50.
        this.totalCount = capturedPaths.size() - 2;

        try {
            // An empty path array or any missing file ends the session as a failure before the
            // native tool is configured.
            if (s.length == 0) {
                cleanUp(true);
                return;
            }

            int length = s.length;
            for (int i = 0; i < length; i++) {
                if (!new File(s[i]).exists()) {
                    cleanUp(true);
                    return;
                }
            }

            float factor = 0.0F;
            if (focalLength35mm > 0) {
                // Example: a 26 mm value gives a factor of 26 * 7.38 = 191.88; with no focal
                // length the factor stays 0.
                factor = ((float) focalLength35mm) * 7.38F;
            }
            Tools.init_config(0, 0, factor, true);
            Tools.process(activity, s, 0, outputPath, new PanoramaCallback() {
                @Override
                public final void onError(int errorCode, int angleMode) {
                    System.gc();
                    cleanUp(true);

                    if (listener != null) {
                        CameraActivityHost host = (CameraActivityHost) listener;
                        host.activity.runOnUiThread(new MainThreadTask(host, errorCode, 0));
                    }
                }

                @Override
                public final void onProcess(int index, int progress) {
                    // The tool's own progress argument is ignored. Progress is recomputed from the
                    // call count and capped at 99.
                    processedCount = processedCount + 1;

                    if (listener != null) {
                        progress = (int) (processedCount / (totalCount * 1.0F) * 100.0F);

                        if (progress >= 100) {
                            progress = 99;
                        }

                        CameraActivityHost host = (CameraActivityHost) listener;
                        host.activity.runOnUiThread(new MainThreadTask(host, progress, 1));
                    }
                }

                @Override
                public final void onSuccess(int index, int progress) {
                    System.gc();
                    // On success, cleanup runs with status false before the saved file is
                    // announced.
                    cleanUp(false);

                    File resultFile = new File(outputPath);

                    if (listener != null) {
                        CameraActivityHost host = (CameraActivityHost) listener;
                        resultFile.exists();
                        host.activity.runOnUiThread(new PanoramaSaveTask(host, 1, resultFile, resultFile));
                    }
                }
            });
        } catch (Exception e) {
            // A throw during setup or from the tool ends the session as a failure and posts the
            // same error task type with code 1.
            System.gc();
            e.printStackTrace();
            cleanUp(true);

            if (listener != null) {
                CameraActivityHost host = (CameraActivityHost) listener;
                host.activity.runOnUiThread(new MainThreadTask(host, 1, 0));
            }
        }
    }

    public final void cleanUp(boolean status) {
        // The guard makes cleanUp run once per session, so onFinished fires at most once even when
        // several failure paths reach this point.
        if (!isRecording) return;

        // A failed deletion is only printed and does not stop the state reset below.
        try {
            if (tempFile3 != null) {
                FileUtils2.deleteDirectory(tempFile3.getPath());
            }
            if (tempFile2 != null) {
                FileUtils2.deleteDirectory(tempFile2.getPath());
            }
            if (tempFile1 != null) {
                FileUtils2.deleteDirectory(tempFile1.getPath());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        processedCount = 0;
        isRecording = false;
        capturedPaths.clear();
        pendingPaths.clear();

        // Callers pass true after a cancel or failure and false after a saved result.
        if (listener != null) {
            ((CameraActivityHost) listener).onFinished(status);
        }
    }

    /**
     * Marker type with no methods; the code casts every listener to CameraActivityHost before
     * using it.
     */
    public interface PanoramaListener {
    }
}
