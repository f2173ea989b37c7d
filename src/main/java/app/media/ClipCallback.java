/*
 * Relays frame-player events to the ClipFragment it holds. Progress and seek positions are
 * forwarded to the player from SettingsRegistry, and a frame event updates the loop target in
 * EditVideoModel and the fragment's clip selection. A play event pauses that player if it is
 * already playing.
 */
package app.media;

import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.clip.fragment.ClipFragment;

public final class ClipCallback implements FramePlayerListener {
    public final ClipFragment fragment;

    public ClipCallback(ClipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgress(int currentMs) {
        ClipFragment context = fragment;
        context.updateTimeText(currentMs);
        SettingsRegistry.getSettings().seekTo(currentMs);
        // The pending-seek flag is cleared only after the time text and player position have been
        // updated.
        context.seekPending = false;
    }

    @Override
    public final void onFrame(FrameEntity frame, boolean isLastFrame) {
        // A frame that is not the last gives a loop target of -1; for the last frame the loop
        // target is the frame's own index.
        EditVideoModel.getInstance().setLoopVideo(!isLastFrame ? -1 : frame.getIndex(), false);
        ClipFragment ctx = fragment;
        // The speed ruler is synced only in edit mode 2 and only when the tracer has a current
        // index other than -1, which is used to index the media list.
        if (ctx.editMode == 2 && ctx.videoTracer.getCurIndex() != -1) {
            ctx.speedRuler.setCurrentSpeed(EditVideoModel.getInstance().getAllMedias()
                    .get(ctx.videoTracer.getCurIndex()).getSpeed());
        }
        if (isLastFrame) {
            // For the last frame the tracer gets a callback task and the clip start, end and
            // selection are kept; for any other frame they are reset below.
            ctx.videoTracer.setClipBarCb(new ClipCallbackTask(0, ctx, frame));
            return;
        }
        ctx.clipStartTime = 0;
        ctx.clipEndTime = 0;
        ctx.selectedClipIndex = -1;
    }

    @Override
    public final void onPlay() {
        if (SettingsRegistry.getSettings().isPlaying()) {
            SettingsRegistry.getSettings().pause();
        }
    }

    @Override
    public final void onPause() {
        fragment.needsUpdate = false;
    }

    @Override
    public final void onSeek(int positionMs) {
        fragment.scheduleTick();
        SettingsRegistry.getSettings().seekTo(positionMs);
    }
}
