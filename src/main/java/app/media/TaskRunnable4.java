/*
 * Runs one of several fixed actions on target, chosen by the type code given to the constructor,
 * so a single Runnable class can be posted for different UI and media callbacks. Each case casts
 * target to the type its action needs, and a target of another type throws ClassCastException when
 * run executes. Codes 0 to 6 each have their own case; any other value, negative ones included,
 * falls through to default.
 */
package app.media;

import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.mediapipe.solutioncore.VideoInput;
import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.screendetector.ScreenTrackerFragment;
import com.aldetro.svkit.edit.SvTimeline;
import com.aldetro.svkit.edit.SvVideoClip;
import com.aldetro.svkit.edit.SvVideoFx;
import com.aldetro.svkit.edit.SvVideoTrack;

public final class TaskRunnable4 implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnable4(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        boolean hasSticker = false;
        Object obj = this.target;
        switch (this.type) {
            case 0:
                int i = ScreenTrackerFragment.lastOrientation;
                ((ScreenTrackerFragment) obj).showDisconnectAlert(false);
                return;
            case 1:
                // The restart is given the application context rather than the activity.
                AppIdProvider.restartApp(((Camera2SwitchListener) obj).activity.getApplicationContext());
                return;
            case 2:
                StoryPreviewActivity storyPreviewActivity = (StoryPreviewActivity) obj;
                Dialog dialog = storyPreviewActivity.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The stamp box ends up checked exactly when the player's timeline has a sticker
                // at index 0.
                CompoundButton compoundButton = storyPreviewActivity.stampCheckBox;
                EditPlayer editPlayer = storyPreviewActivity.videoFragment.player;
                SvTimeline editTimeline = editPlayer.timeline;
                if (editTimeline.getStickerByIndex(0) != null) {
                    hasSticker = true;
                }
                compoundButton.setChecked(hasSticker);
                return;
            case 3:
                SvVideoClip.dispatchReleaseFx((SvVideoFx) obj);
                return;
            case 4:
                SvVideoTrack.applyRemoveAllFilter((SvVideoTrack) obj);
                return;
            case 5:
                PreviewHolder previewHolder = (PreviewHolder) obj;
                previewHolder.getClass();
                // The new SurfaceTexture is bound to the holder's GL texture id and replaces
                // whatever texture the holder stored before.
                previewHolder.surfaceTexture = new SurfaceTexture(previewHolder.glTexture.textureId);
                return;
            case 6:
                Toast.makeText(((OtaPresenter) obj).context.getApplicationContext(), R.string.upgrade_completdlg_message, Toast.LENGTH_SHORT).show();
                return;
            default:
                VideoInput.OooO0O0((VideoInput) obj);
                return;
        }
    }
}
