// Stand-in for AnyLayer (per.goweii.anylayer), which the registry doesn't serve: only the members this app calls.
package per.goweii.anylayer;

import android.content.Context;

import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.toast.ToastLayer;

public final class AnyLayer {
    private AnyLayer() {
    }

    /** A dialog laid over the activity's decor view. */
    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }

    public static ToastLayer toast() {
        return new ToastLayer();
    }
}
