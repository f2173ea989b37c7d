/*
 * A runnable that refreshes one part of a video fragment's preview, picked by the task id given at
 * construction. Id 0 clears the track selection and replays every video item from the edit model.
 * Id 1 rebuilds the player's music track from the playlist's local tracks. Any other id pushes the
 * model's non-sticker effects to the player. Id 1 and the other ids do nothing when the fragment
 * has no player.
 */
package app.media;

import com.aldetro.svkit.middle.SvAudioClip;
import com.aldetro.svkit.middle.SvAudioTrack;
import com.aldetro.svplayer.common.data.MusicBean;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

import java.util.concurrent.CopyOnWriteArrayList;

public final class PreviewUpdateTask implements Runnable {
    public final int taskId;
    public final VideoFragment videoFragment;

    public PreviewUpdateTask(VideoFragment videoFragment, int taskId) {
        this.taskId = taskId;
        this.videoFragment = videoFragment;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                videoFragment.selectTrack(-1);
                videoFragment.playVideos(EditVideoModel.getInstance().getAllVideoItems());
                return;
            case 1:
                EditPlayer editPlayer = videoFragment.player;
                if (editPlayer != null) {
                    CopyOnWriteArrayList<MusicBean> copyOnWriteArrayList = PlaylistManager.getInstance().localTracks;
                    // A null track list only empties an existing music track and never creates
                    // one.
                    if (copyOnWriteArrayList == null) {
                        if (editPlayer.musicTrack != null) {
                            editPlayer.musicTrack.clearClips();
                            return;
                        }
                        return;
                    }
                    // The music track is created on the timeline's audio player the first time a
                    // track list exists.
                    if (editPlayer.musicTrack == null) {
                        editPlayer.musicTrack = editPlayer.timeline.getAudioPlayer().appendAudioTrack();
                    }
                    // Clearing first makes each run rebuild the clip set from scratch, so repeated
                    // runs do not stack duplicate clips.
                    editPlayer.musicTrack.clearClips();
                    if (copyOnWriteArrayList.size() > 0) {
                        for (int i = 0; i < copyOnWriteArrayList.size(); i++) {
                            MusicBean musicBean = copyOnWriteArrayList.get(i);
                            SvAudioTrack svAudioTrack = editPlayer.musicTrack;
                            String path = musicBean.getPath();
                            long insertStart = musicBean.getInsertTimeLineStart();
                            long selectStart = musicBean.getSelectStart();
                            // The clip reads its source from selectStart to selectStart plus
                            // selectDuration and is inserted at insertTimeLineStart; for example,
                            // start 2000 and duration 3000 read the source from 2000 to 5000.
                            SvAudioClip svAudioClip = svAudioTrack.addClip(path, insertStart, selectStart, musicBean.getSelectStart() + musicBean.getSelectDuration());
                            // The bean keeps the new clip's identifier, and the clip's in and out
                            // points are then taken from the bean's timeline start and end.
                            musicBean.setClipId(svAudioClip.getIdentify());
                            svAudioClip.setInPoint(musicBean.getInsertTimeLineStart());
                            svAudioClip.setOutPoint(musicBean.getInsertTimeLineEnd());
                        }
                        // Once all clips are added, the audio player seeks to the editor's current
                        // position so the rebuilt track plays in step; an empty list leaves a
                        // cleared track and no seek.
                        editPlayer.timeline.getAudioPlayer().seekTo(editPlayer.getCurrentPosition());
                        return;
                    }
                    return;
                }
                return;
            default:
                EditPlayer player = videoFragment.player;
                if (player != null) {
                    player.setEffectEntity(EditVideoModel.getInstance().getAllEffectsWithOutSticker());
                    return;
                }
                return;
        }
    }
}
