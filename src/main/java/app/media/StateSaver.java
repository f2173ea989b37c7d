/*
 * Saved-state provider that picks, by the kind code given at construction, which static save
 * helper builds the Bundle from target.
 */
package app.media;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.SavedStateHandle;
import androidx.savedstate.SavedStateRegistry;

public final class StateSaver implements SavedStateRegistry.SavedStateProvider {

    /**
     * 0 selects the FragmentActivity helper, 1 the FragmentManager helper; any other value treats
     * target as a SavedStateHandle.
     */
    public final int kind;

    /**
     * Cast in saveState to the type kind selects; a mismatch throws ClassCastException.
     */
    public final Object target;

    public StateSaver(Object target, int t) {
        this.kind = t;
        this.target = target;
    }

    @Override
    public final Bundle saveState() {
        switch (kind) {
            case 0:
                return FragmentActivity.OooOo0((FragmentActivity) target);
            case 1:
                return FragmentManager.OooO0O0((FragmentManager) target);
            default:
                return SavedStateHandle.OooO00o((SavedStateHandle) target);
        }
    }
}
