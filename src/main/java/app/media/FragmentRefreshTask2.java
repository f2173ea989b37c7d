/*
 * Runnable that refreshes the edit player held by a video fragment from the shared EditVideoModel
 * singleton. Actions 0 and 1 reset the player and reload both the video items and the effects
 * without stickers. Action 2 and any other value only re-apply those effects. When the fragment
 * has no player, run() returns without doing anything.
 */
package app.media;

import com.aldetro.svplayer.edit.MultiVideoPlayFragment;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

public final class FragmentRefreshTask2 implements Runnable {
    /**
     * Read only in run(): 0 and 1 select the full reload, and every other value selects the
     * effects-only update.
     */
    public final int action;
    public final VideoFragment target;

    public FragmentRefreshTask2(VideoFragment fragment, int action) {
        this.action = action;
        this.target = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    MultiVideoPlayFragment fragment = target;
                    EditPlayer player = fragment.player;
                    if (player != null) {
                        // Reset runs before both setters, so the item list and effect list are
                        // applied to a player that has just been reset.
                        player.reset();
                        // The fragment's player field is read again for each setter rather than
                        // reusing the local, so both calls go to whatever player the fragment
                        // holds at that moment.
                        fragment.player.setDataSource(
                                EditVideoModel.getInstance().getAllVideoItems());
                        fragment.player.setEffectEntity(
                                EditVideoModel.getInstance().getAllEffectsWithOutSticker());
                        return;
                    }
                    return;
                }
            case 1:
                {
                    MultiVideoPlayFragment fragment = target;
                    EditPlayer player = fragment.player;
                    if (player != null) {
                        player.reset();
                        fragment.player.setDataSource(
                                EditVideoModel.getInstance().getAllVideoItems());
                        fragment.player.setEffectEntity(
                                EditVideoModel.getInstance().getAllEffectsWithOutSticker());
                        return;
                    }
                    return;
                }
            case 2:
                {
                    // Effects-only path: the current data source stays in place and only the
                    // effect list is replaced.
                    EditPlayer player = target.player;
                    if (player != null) {
                        player.setEffectEntity(
                                EditVideoModel.getInstance().getAllEffectsWithOutSticker());
                        return;
                    }
                    return;
                }
            default:
                {
                    EditPlayer player = target.player;
                    if (player != null) {
                        player.setEffectEntity(
                                EditVideoModel.getInstance().getAllEffectsWithOutSticker());
                        return;
                    }
                    return;
                }
        }
    }
}
