package app.media;

import android.content.DialogInterface;

import com.aldetro.svplayer.subtitle.fragment.AddSubtitleFragment;

/**
 * Cancelling the dialog throws NullPointerException when the fragment has no presenter.
 */
public final class SubtitleCancelListener implements DialogInterface.OnCancelListener {
    public final AddSubtitleFragment fragment;

    public SubtitleCancelListener(AddSubtitleFragment addSubtitleFragment) {
        this.fragment = addSubtitleFragment;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialog) {
        // Only requires the presenter to be set; nothing else happens on cancel.
        this.fragment.subtitlePresenter.getClass();
    }
}
