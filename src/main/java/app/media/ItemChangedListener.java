/*
 * Listener for the DiscreteScrollView OooO0o callback. The callback and the no-argument
 * constructor throw NullPointerException through throw null, so only the int constructor
 * completes.
 */
package app.media;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

public final class ItemChangedListener<T extends RecyclerView.ViewHolder> implements DiscreteScrollView.OooO0o<T> {
    @Override // com.yarolegovich.discretescrollview.DiscreteScrollView.OooO0o
    public final void OooO00o() {
        throw null;
    }

    /**
     * Arguments that are not an ItemChangedListener fall back to Object identity; another
     * ItemChangedListener makes the call throw.
     */
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof ItemChangedListener)) {
            return super.equals(obj);
        }
        throw null;
    }

    public ItemChangedListener() {
        throw null;
    }

    public ItemChangedListener(int i) {
    }
}
