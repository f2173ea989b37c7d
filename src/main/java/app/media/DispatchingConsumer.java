/*
 * Consumer that passes each accepted value, together with its stored target, to one of two static
 * callbacks chosen by kind.
 */
package app.media;

import android.content.Intent;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Forwards the accepted value to a FragmentActivity (kind 0) or a FragmentManager callback.
 */
public final class DispatchingConsumer implements Consumer {
	
	public final int kind;
	
	public final Object target;
	
	public DispatchingConsumer(Object target, int kind) {
      this.kind = kind;
      this.target = target;
    }
	
    @Override
    public final void accept(Object value) {
        // Any kind other than 0 takes the FragmentManager path. A target or value of the wrong
        // type throws ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                FragmentActivity.OooOo0O((FragmentActivity) this.target, (Intent) value);
                return;
            default:
                FragmentManager.OooO0Oo((FragmentManager) this.target, (MultiWindowModeChangedInfo) value);
                return;
        }
    }
}
