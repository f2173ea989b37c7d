/*
 * Runnable that refreshes a video fragment's EditPlayer from the shared EditVideoModel singleton.
 * The taskType chosen at construction selects the work: type 0 sets the effect list without
 * stickers and plays all video items through the fragment, while any other type resets the player
 * and then sets its data source and effects. Every branch does nothing when the fragment has no
 * player yet, so posting this before the player exists is harmless.
 */
package app.media;

import com.aldetro.svplayer.edit.MultiVideoPlayFragment;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

public final class FragmentRefreshTask implements Runnable {
    public final int taskType;
    public final VideoFragment fragment;

    public FragmentRefreshTask(VideoFragment fragment, int taskType) {
        this.taskType = taskType;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MultiVideoPlayFragment videoFragment;
        // Example: taskType 0 keeps the current player state and calls playVideos; taskType 1 or 5
        // both take the reset path, since only 0 and 1 are listed and the default matches case 1.
        switch (this.taskType) {
            case 0:
                videoFragment = this.fragment;
                EditPlayer editPlayer = videoFragment.player;
                if (editPlayer != null) {
                    editPlayer.setEffectEntity(EditVideoModel.getInstance().getAllEffectsWithOutSticker());
                    videoFragment.playVideos(EditVideoModel.getInstance().getAllVideoItems());
                    return;
                }
                return;
            case 1:
                videoFragment = this.fragment;
                EditPlayer editPlayer2 = videoFragment.player;
                if (editPlayer2 != null) {
                    // Reset comes first so the data source is set on a cleared player, then
                    // effects are applied to the new source.
                    editPlayer2.reset();
                    videoFragment.player.setDataSource(EditVideoModel.getInstance().getAllVideoItems());
                    videoFragment.player.setEffectEntity(EditVideoModel.getInstance().getAllEffectsWithOutSticker());
                    return;
                }
                return;
            default:
                videoFragment = this.fragment;
                EditPlayer editPlayer3 = videoFragment.player;
                if (editPlayer3 != null) {
                    editPlayer3.reset();
                    videoFragment.player.setDataSource(EditVideoModel.getInstance().getAllVideoItems());
                    videoFragment.player.setEffectEntity(EditVideoModel.getInstance().getAllEffectsWithOutSticker());
                    return;
                }
                return;
        }
    }
}
