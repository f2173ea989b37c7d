package app.media;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.aldetro.svplayer.subtitle.fragment.AddSubtitleFragment;

public final class SubtitleTextWatcher implements TextWatcher {
    public final AddSubtitleFragment fragment;

    public SubtitleTextWatcher(AddSubtitleFragment addSubtitleFragment) {
        this.fragment = addSubtitleFragment;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        // The clear button shows only while there is text, and null or empty text hides it.
        this.fragment.clearButton.setVisibility(editable == null || editable.length() <= 0 ? View.GONE : View.VISIBLE);
    }
}
