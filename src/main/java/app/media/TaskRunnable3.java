/*
 * Runs one of nine deferred jobs, picked by the kind code, against a target and a payload whose
 * types depend on that code. The jobs refresh the album grid, load playback media and react to a
 * tracking result on the camera screen. Others add a time-lapse frame, turn a rocker direction
 * into gimbal moves, broadcast bytes and prepare panorama frames for stitching. The rest react to
 * a device scan result, or stop audio and then schedule two follow-up recording steps. All three
 * fields are final, so each instance always runs the same job on the same objects.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cap.playback.CAPPlaybackFragment;

import com.aldetro.activity.GimbalControlActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.CameraStartTask;
import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.album.AlbumMediaAdapter;
import com.aldetro.photo.album.AlbumMediaFragment;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.RockerView;
import com.aldetro.screendetector.ScreenTrackerFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TaskRunnable3 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public TaskRunnable3(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Value 8 equals View.GONE and is used below to hide the empty-state view.
        byte hidden = 8;
        Base.MoveDirection direction;
        View view;
        // Each case casts target and payload to the types it needs, so a code paired with the
        // wrong objects fails with ClassCastException.
        switch (this.kind) {
            case 0:
                AlbumMediaFragment fragment = ((AlbumMediaListener) this.target).fragment;
                AlbumMediaAdapter adapter = fragment.adapter;
                // The backing list is created lazily and then has its contents replaced, so the
                // adapter keeps the same list object.
                if (adapter.items == null) {
                    adapter.items = new ArrayList<>();
                }
                adapter.items.clear();
                ArrayList media = (ArrayList) this.payload;
                if (media != null) {
                    adapter.items.addAll(media);
                }
                adapter.notifyDataSetChanged();
                fragment.adapter.notifyDataSetChanged();
                fragment.loadingView.setVisibility(View.GONE);
                byte visibility;
                // The empty-state view is shown (0 is View.VISIBLE) only when the payload is null
                // or empty, and hidden otherwise.
                if (media != null && media.size() > 0) {
                    view = fragment.nullView;
                    visibility = hidden;
                } else {
                    view = fragment.nullView;
                    visibility = 0;
                }
                view.setVisibility(visibility);
                return;
            case 1:
                CAPPlaybackFragment fragment1 = (CAPPlaybackFragment) this.target;
                // The loading view is hidden only after load returns, on the thread running this
                // task.
                fragment1.mediaLoader.load((FragmentActivity) this.payload);
                fragment1.loadingView.setVisibility(View.GONE);
                return;
            case 2:
                CameraActivity.CameraCallback callback = (CameraActivity.CameraCallback) this.target;
                RectF payload = (RectF) this.payload;
                // A shot is taken when capture mode is active and tracking is either ready or, in
                // object mode, already has results.
                boolean ready = callback.activity.trackingController.isTrackingReady();
                boolean hasResults = callback.activity.trackingController.objectMode && callback.activity.trackingController.resultList.size() > 0;
                if (callback.activity.isCaptureModeActive() && (ready || hasResults)) {
                    callback.activity.onShutterPressed2();
                } else if (callback.activity.trackingController.continuousMode) {
                    if (!callback.activity.trackingController.objectMode) {
                        Message message = new Message();
                        message.obj = payload;
                        message.what = 20;
                        callback.activity.uiHandler.sendMessage(message);
                    } else if (!callback.activity.isCaptureModeActive()) {
                        callback.activity.audioEnabled = true;
                        callback.activity.captureTimerHolder.schedule(3000L);
                    }
                    // With capture mode active but tracking not ready, the activity is resumed
                    // from its paused state.
                    if (!ready && callback.activity.isCaptureModeActive()) {
                        callback.activity.resumeFromPause();
                    }
                } else {
                    callback.activity.captureMode.isVideo();
                }
                return;
            case 3:
                ((CameraActivityListener) this.target).activity.cameraUi.addTimeLapsePhoto((Bitmap) this.payload);
                return;
            case 4:
                int initialState = GimbalControlActivity.INITIAL_STATE;
                GimbalControlActivity holder = (GimbalControlActivity) this.target;
                RockerView.RockerDirection rockerDirection = (RockerView.RockerDirection) this.payload;
                holder.getClass();
                // Diagonals become two moves, vertical first: UP_LEFT sends UP at once and leaves
                // LEFT in direction for the shared send below. The four straight directions send a
                // single move.
                if (rockerDirection == RockerView.RockerDirection.UP_LEFT) {
                    direction = Base.MoveDirection.UP;
                    holder.sendDirection(direction);
                    direction = Base.MoveDirection.LEFT;
                } else if (rockerDirection == RockerView.RockerDirection.UP_RIGHT) {
                    direction = Base.MoveDirection.UP;
                    holder.sendDirection(direction);
                    direction = Base.MoveDirection.RIGHT;
                } else if (rockerDirection == RockerView.RockerDirection.DOWN_LEFT) {
                    direction = Base.MoveDirection.DOWN;
                    holder.sendDirection(direction);
                    direction = Base.MoveDirection.LEFT;
                } else if (rockerDirection == RockerView.RockerDirection.DOWN_RIGHT) {
                    direction = Base.MoveDirection.DOWN;
                    holder.sendDirection(direction);
                    direction = Base.MoveDirection.RIGHT;
                } else if (rockerDirection == RockerView.RockerDirection.UP) {
                    direction = Base.MoveDirection.UP;
                } else if (rockerDirection == RockerView.RockerDirection.DOWN) {
                    direction = Base.MoveDirection.DOWN;
                } else if (rockerDirection == RockerView.RockerDirection.LEFT) {
                    direction = Base.MoveDirection.LEFT;
                } else if (rockerDirection == RockerView.RockerDirection.RIGHT) {
                    direction = Base.MoveDirection.RIGHT;
                } else if (rockerDirection == RockerView.RockerDirection.CENTER) {
                    holder.scheduleRepeat();
                    holder.repeating = true;
                    break;
                } else {
                    holder.repeating = true;
                    break;
                }
                holder.sendDirection(direction);
                holder.repeating = true;
                break;
            case 5:
                ((MainVelronorMTActivity) this.target).helper.broadcastData((byte[]) this.payload);
                return;
            case 6:
                String[] paths = (String[]) this.payload;
                PanoramaCapture capture = (PanoramaCapture) this.target;
                // Sized from capturedPaths, not from paths. Its slots stay null unless pendingPaths
                // has entries to copy in.
                String[] photoPathsArray = new String[capture.capturedPaths.size()];
                ArrayList<Bitmap> tempBitmaps = new ArrayList<>();
                try {
                    // Frame size comes from secondProgress when set, else firstProgress. If both
                    // are null the multiplication throws, and the catch below handles it.
                    CameraDevice2.Size progress = capture.secondProgress != null ? capture.secondProgress : capture.firstProgress;
                    int totalPixels = progress.width * progress.height;
                    // Sample size by pixel count: a 4000×4000 frame (16,000,000 pixels) gives 4
                    // and decodes at 1000×1000. A 1920×1080 frame gives 2, and anything below
                    // 2,073,600 pixels gives 3.
                    int sampleSize = totalPixels >= 16000000 ? 4 : (totalPixels >= 2073600 ? 2 : 3);

                    for (String photoPath : paths) {
                        if (sampleSize > 0) {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inSampleSize = sampleSize;
                            opts.inMutable = false;
                            opts.inJustDecodeBounds = false;
                            opts.inDither = true;
                            Bitmap decodedBitmap;
                            try (FileInputStream in = new FileInputStream(photoPath)) {
                                decodedBitmap = BitmapFactory.decodeStream(in, null, opts);
                            }

                            int rotationDegrees = 0;
                            try {
                                ExifInterface exif = new ExifInterface(photoPath);
                                // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees.
                                // Other values, or an EXIF read that throws IOException, leave the
                                // bitmap unrotated.
                                int orientation = exif.getAttributeInt("Orientation", 1);
                                if (orientation == 3) {
                                    rotationDegrees = 180;
                                } else if (orientation == 6) {
                                    rotationDegrees = 90;
                                } else if (orientation == 8) {
                                    rotationDegrees = 270;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (rotationDegrees != 0) {
                                Matrix matrix = new Matrix();
                                matrix.postRotate(rotationDegrees);
                                // The filter flag smooths the rotated pixels, and the returned
                                // bitmap replaces the decoded one.
                                decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                            }

                            // Special-angle and 3×3 captures need files: each frame is re-encoded
                            // as JPEG at quality 100 into tempFile3 under its original name, and
                            // the new path is queued. Other modes keep the bitmaps in memory.
                            if (capture.isSpecialAngle || capture.angleMode.equals(PanoramaMode.Angle3X3)) {
                                String newPath = new File(capture.tempFile3.getPath() + File.separator + new File(photoPath).getName()).getPath();
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newPath));
                                try {
                                    decodedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    bos.flush();
                                } finally {
                                    bos.close();
                                }
                                capture.pendingPaths.add(newPath);
                            } else {
                                tempBitmaps.add(decodedBitmap);
                            }
                        } else if (capture.isSpecialAngle) {
                            capture.pendingPaths.add(photoPath);
                        }
                    }
                    if (capture.pendingPaths.size() > 0) {
                        capture.pendingPaths.toArray(photoPathsArray);
                    }
                    System.gc();
                    // Special-angle captures go to the native stitcher with the path array, and
                    // every other mode stitches the decoded bitmap list.
                    if (capture.isSpecialAngle) {
                        capture.runNativeStitch(photoPathsArray);
                        return;
                    } else {
                        capture.stitchBitmaps(tempBitmaps);
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ex.toString();
                    capture.cleanUp(true);
                    return;
                }

            case 7:
                ScreenTrackerFragment trackerFragment = (ScreenTrackerFragment) this.target;
                List results = (List) this.payload;
                int lastOrientation = ScreenTrackerFragment.lastOrientation;
                trackerFragment.getClass();
                // Acts only while no device is connected and no scan is flagged. A non-empty
                // result list with connectState 0 posts TaskRunnable4 code 0 to the UI thread. A
                // null or empty list shows the open-gimbal tip once, guarded by pendingAccess.
                if (!AppConfig.getInstance().isConnected() && !AppConfig.getInstance().scanFlag) {
                    if (results != null && results.size() != 0) {
                        if (results.size() > 0 && AppConfig.getInstance().connectState == 0) {
                            trackerFragment.activity.runOnUiThread(new TaskRunnable4(trackerFragment, 0));
                        }
                        return;
                    }
                    if (!trackerFragment.pendingAccess) {
                        trackerFragment.pendingAccess = true;
                        trackerFragment.toaster.showToastRes(R.string.openGimbalTip, 0);
                    }
                }
                return;
            default:
                VideoRecorder recorder = (VideoRecorder) this.target;
                AudioPlayer audioPlayer = recorder.player;
                // The player is stopped, then its MediaPlayer is released and nulled and
                // seekPosition rewound to 0.
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }

                if (audioPlayer != null) {
                    audioPlayer.stop();
                    MediaPlayer mediaPlayer = audioPlayer.player;
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        audioPlayer.player = null;
                    }

                    audioPlayer.seekPosition = 0;
                }

                // sizeProvider must be a CameraStartTask. DispatchRunnable7 code 9 runs on its
                // activity's UI thread, and BackgroundTaskRunnable code 10 with the payload string
                // runs on the recorder's handler 500 ms later.
                CameraStartTask startTask = (CameraStartTask) recorder.sizeProvider;
                startTask.getClass();
                DispatchRunnable7 uiTask = new DispatchRunnable7(startTask, 9);
                startTask.activity.runOnUiThread(uiTask);
                BackgroundTaskRunnable delayedTask = new BackgroundTaskRunnable(10, recorder, (String) this.payload);
                recorder.handler.postDelayed(delayedTask, 500L);
        }
    }
}
