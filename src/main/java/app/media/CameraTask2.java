/*
 * Runnable that carries one of two jobs, chosen by which constructor built it. The first job runs
 * once a camera recording has finished: it stores the video file's path in the current segment of
 * the activity's recorder and switches the camera controls to a preview of that video. The second
 * job passes a context and a string to SimplePose.init. The fields hold all the state, and run
 * casts them back to the types that the matching constructor stored.
 */
package app.media;

import android.content.Context;
import android.view.View;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.detector.SimplePose;

import java.io.File;

public final class CameraTask2 implements Runnable {
    /**
     * 0 is set by the video constructor and 1 by the context constructor; run sends every value
     * other than 0 down the SimplePose branch.
     */
    public final int type;
    public final Object target;
    public final Object data;
    public final boolean flag;

    public CameraTask2(CameraActivity.CameraStartTask startTask, File videoFile,
                       boolean portrait) {
        type = 0;
        target = startTask;
        data = videoFile;
        flag = portrait;
    }

    public CameraTask2(Context context, String value) {
        type = 1;
        target = context;
        data = value;
        flag = false;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                CameraActivity.CameraStartTask startTask = ((CameraActivity.CameraStartTask) target);
                CameraActivity activity = startTask.activity;
                VideoRecorder recorder = activity.faceDetectHelper;
                File videoFile = ((File) data);
                String path = videoFile.getPath();

                if (path != null) {
                    recorder.existingSubitems.add(path);
                }

                // The segment at currentIndex is marked recorded with this file's path, so
                // currentIndex must already point at a valid entry in segments.
                VideoSegment segment = recorder.segments
                        .get(recorder.currentIndex);
                segment.path = path;
                segment.recorded = true;
                recorder.segments.size();

                CameraControls cameraUi = activity.cameraUi;
                String videoPath = videoFile.getPath();
                // The portrait flag from the constructor is used both for the preview and for the
                // story view's screen orientation.
                cameraUi.storyView.showPreviewVideo(videoPath, flag);
                cameraUi.storyView.recordFinish(videoPath);
                cameraUi.storyView.setPortraitScreen(flag);
                // All three control layouts are hidden while the recorded clip is shown in the
                // story view.
                cameraUi.rightPreviewLayout.setVisibility(View.INVISIBLE);
                cameraUi.recordLayout.setVisibility(View.INVISIBLE);
                cameraUi.leftPreviewLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                String value = ((String) data);
                Context context = ((Context) target);
                boolean enabled = flag;
                // The second constructor always sets flag to false, so this path always passes
                // enabled as false and the last argument as true.
                SimplePose.init(context, value, enabled, true);
        }
    }
}
