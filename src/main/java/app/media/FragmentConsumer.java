/*
 * Adapts two callbacks to one Consumer. A kind of 0 passes a Configuration to
 * FragmentActivity.OooOo00 for the target activity; any other kind passes an Integer to
 * FragmentManager.OooO00o for the target manager.
 */
package app.media;

import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class FragmentConsumer implements Consumer {
  public final Object target;
  public final int kind;

  @Override
  public final void accept(final Object value) {
    switch (kind) {
      case 0:
        FragmentActivity.OooOo00((FragmentActivity) target, (Configuration) value);
        break;
      default:
        // The target and value are cast to match kind, so a mismatched kind and target throws
        // ClassCastException.
        FragmentManager.OooO00o((FragmentManager) target, (Integer) value);
    }
  }

  public FragmentConsumer(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
