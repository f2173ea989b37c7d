/*
 * Binds a WellSpinner and an integer Property in both directions. accept finds the spinner by
 * itemId in the interceptor's view, fills it with items, selects the current value and registers
 * as an observer. User picks are written back to the property, and property changes reselect the
 * spinner through onValueChanged. accept must run before any notification arrives, because
 * onValueChanged uses the spinner that accept assigns.
 */
package app.media;

import android.view.View;

import com.aldetro.basecambgc32.widget.WellSpinner;

import java.util.ArrayList;

public final class SpinnerBinder implements ResultConsumer, Observer {
    public final int itemId;
    public final ArrayList<IndexedItem> items;
    public final Property<Integer> selectedValue;
    public WellSpinner spinner;

    public SpinnerBinder(int itemId, ArrayList<IndexedItem> items, Property<Integer> selectedValue) {
        this.itemId = itemId;
        this.items = items;
        this.selectedValue = selectedValue;
    }

    @Override
    public void accept(RedirectInterceptor interceptor) {
        View root = (View) interceptor.requestDirector;
        spinner = root.findViewById(itemId);
        spinner.setList(items);
        spinner.setSelectedId(selectedValue.get());
        selectedValue.addObserver(this);

        spinner.setOnUserSelectedListeners((v, id) -> {
            selectedValue.set(id);
            // After storing the user's pick, it also hands the property the interceptor's logger,
            // cast to ActivityBridge.
            selectedValue.setCallback((ActivityBridge) interceptor.logger);
        });
    }

    @Override
    public void onValueChanged(Property changed, Object value) {
        Integer newValue = (Integer) value;
        spinner.setSelectedId(newValue);
    }
}
