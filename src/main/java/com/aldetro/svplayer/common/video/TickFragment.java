/*
 * Turns ValueCallback updates into onTick calls once the view is ready. While attached to a
 * PreviewActivity, it also registers itself in that activity's listeners map.
 */
package com.aldetro.svplayer.common.video;

import android.content.Context;

import com.aldetro.svplayer.common.view.BaseFragment;
import com.aldetro.svplayer.preview.PreviewActivity;

import java.util.HashMap;

import app.media.ValueCallback;

public abstract class TickFragment extends BaseFragment implements ValueCallback {
    @Override
    public final void onUpdate(final long value) {
        // The value is ignored. viewReady is set in BaseFragment.onViewCreated, so updates that
        // arrive before initView has run are dropped.
        if (viewReady) {
            onTick();
        }
    }

    public abstract void onTick();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null && getActivity() instanceof PreviewActivity) {
            HashMap listeners = ((PreviewActivity) getActivity()).listeners;
            // Entries are keyed by simple class name, so a second instance of the same class is
            // not stored. onDetach removes the entry under that name whichever instance put it
            // there.
            if (!listeners.containsKey(getClass().getSimpleName())) {
                listeners.put(getClass().getSimpleName(), this);
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        if (getActivity() != null && getActivity() instanceof PreviewActivity) {
            HashMap listeners = ((PreviewActivity) getActivity()).listeners;
            if (listeners.containsKey(getClass().getSimpleName())) {
                listeners.remove(getClass().getSimpleName());
            }
        }
    }
}
