package app.media;

import android.text.Editable;
import android.text.TextWatcher;

import com.aldetro.svplayer.subtitle.fragment.AddSubtitleFragment;

public final class SubtitleTextWatcher implements TextWatcher {
    public final AddSubtitleFragment fragment;

    public SubtitleTextWatcher(AddSubtitleFragment addSubtitleFragment) {
        this.fragment = addSubtitleFragment;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // The clear button shows only while there is text, and null or empty text hides it. 8 is
        // View.GONE and 0 is View.VISIBLE.
        this.fragment.clearButton.setVisibility(editable == null || editable.length() <= 0 ? 8 : 0);
    }
}
