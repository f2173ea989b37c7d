/*
 * Runs one of three UI updates chosen by kind, with target and argument read differently for each
 * kind. Kinds 0 and 1 reach the camera screen through a CameraActivityHost. Kind 0 re-enables the
 * controls, hides the panorama tip and sets a failure message, and kind 1 shows synthesis
 * progress. Any other kind treats target as a VideoFragment and argument as a clip index. It then
 * loads every edited clip into the fragment's player and positions playback at that clip.
 */
package app.media;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraActivity.CameraActivityHost;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

import java.util.List;

public final class MainThreadTask implements Runnable {

    public final int kind;
    public final Object target;
    public final int argument;

    public MainThreadTask(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraActivityHost host = (CameraActivityHost) target;
                CameraActivity cameraActivity = host.activity;

                //重置状态
                if (!AppConfig.getInstance().isConnected()) {
                    // Runs only while not connected. When connected, the left menu keeps whatever
                    // visibility it had.
                    cameraActivity.cameraUi.setLeftMenuVisible(true);
                }

                cameraActivity.cameraUi.setPanoramaTipVisible(false);
                cameraActivity.cameraUi.setControlsEnabled(true);

                //提示消息
                int result = argument;
                // -1 selects the panorama_error text, 5 selects the memory error text, and any
                // other value selects the generic synthesis failure text.
                if (result == -1) {
                    cameraActivity.cameraUi.setPanoramaTipText(cameraActivity.getString(R.string.panorama_error));
                } else if (result == 5) {
                    cameraActivity.cameraUi.setPanoramaTipText(cameraActivity.getString(R.string.panorama_memory_error));
                } else {
                    cameraActivity.cameraUi.setPanoramaTipText(cameraActivity.getString(R.string.panorama_synthesis_failure));
                }
                break;

            case 1:
                CameraActivityHost host1 = (CameraActivityHost) target;
                CameraActivity cameraActivity1 = host1.activity;
                int process = argument;
                // Appends the argument as a percentage, so 42 gives the progress string followed
                // by 42%.
                cameraActivity1.cameraUi.setPanoramaTipText(cameraActivity1.getString(R.string.panorama_synthesising_progress) + process + "%");
                break;
            default:
                VideoFragment videoFragment = (VideoFragment) target;
                int progress = argument;

                EditVideoModel videoModel = EditVideoModel.getInstance();
                List<VideoItem> videoItems = videoModel.getAllVideoItems();
                int startTimeMs = 0;

                // Sums the durations of the clips before index progress. Each clip adds its
                // selected duration, or its full duration when the selection is zero or less. For
                // example, progress 2 with a 3000 selection and an unselected clip of 5000 gives
                // 8000. The size bound stops an oversized progress at the end of the list.
                for (int i = 0; i < progress && i < videoItems.size(); i++) {
                    long model = videoItems.get(i).getSelectedDurationMs();
                    if (model <= 0) {
                        model = videoItems.get(i).getDurationTime();
                    }
                    startTimeMs += model;
                }

                EditPlayer editPlayer = videoFragment.player;
                // An existing player is reset and reused. Otherwise a new player is created,
                // stored on the fragment and attached to its player window before data is set.
                if (editPlayer != null) {
                    editPlayer.reset();
                } else {
                    videoFragment.player = editPlayer = new EditPlayer(videoFragment.getContext());
                    editPlayer.setDisplay(videoFragment.playerWindow);
                }

                editPlayer.setDataSource(videoItems);

                // At offset zero, playback starts directly. Otherwise the player seeks to the
                // summed offset instead of calling start.
                if (startTimeMs <= 0) {
                    editPlayer.start();
                } else {
                    editPlayer.seekToPosition(startTimeMs);
                }
        }
    }


}
