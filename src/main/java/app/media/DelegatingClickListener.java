/*
 * Dispatches a view click to one of two behaviours chosen by kind, casting primary and secondary
 * to match. Kind 0 treats primary as a BLE device list adapter and secondary as the parent
 * ViewGroup. It reads the row position from the clicked view's tag and looks up that item. It
 * forwards view, parent, position, view id and item to the adapter's item click listener, but only
 * when one is set.
 */
package app.media;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.snackbar.Snackbar;

public final class DelegatingClickListener implements View.OnClickListener {

    public final int kind;
    public final Object primary;
    public final Object secondary;

    public DelegatingClickListener(int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                BleDeviceListAdapter adapter = (BleDeviceListAdapter) primary;
                // The clicked view's tag must hold an Integer row position, or this cast throws.
                Integer position = (Integer) v.getTag();
                BleCommand item = (BleCommand) adapter.getItem(position);
                if (adapter.itemClickListener != null) {
                    adapter.itemClickListener.onClick(v, (ViewGroup) secondary, position, v.getId(), item);
                    break;
                }
                break;

            default:
                // Any kind other than 0 expects primary to be a Snackbar and secondary a
                // View.OnClickListener: the action runs, then the bar is dismissed.
                ((View.OnClickListener) secondary).onClick(v);
                ((Snackbar) primary).dismiss();
                break;
        }
    }
}
