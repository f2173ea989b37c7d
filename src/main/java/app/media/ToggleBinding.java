/*
 * Binds a ToggleButton to one bit of an integer property, in both directions. accept must be
 * called with a host whose requestDirector is the view containing viewId; after that, property
 * changes update the button and button changes are written back to the property.
 */
package app.media;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public final class ToggleBinding implements ResultConsumer {

  public final Property<Boolean> checked;

  public final int viewId;

  public ToggleButton toggleButton;

  public CompoundButton.OnCheckedChangeListener listener;

  public ToggleBinding(int viewId, Property<Integer> seletor, int value) {
	this.checked = new BitFlagProperty(seletor, value);
    this.viewId = viewId;
  }
  
  public void accept(RedirectInterceptor host) {
    toggleButton = (ToggleButton) ((View) host.requestDirector).findViewById(viewId);
    checked.addObserver(new Observer<Boolean>() {
      @Override public void onValueChanged(Property<? extends Boolean> property, Boolean oldValue) {
        // The listener is detached while setting the checked state, so a change coming from the
        // property is not echoed back as a user change.
        toggleButton.setOnCheckedChangeListener(null);
        toggleButton.setChecked(checked.get());
        toggleButton.setOnCheckedChangeListener(listener);
      }
    });

    toggleButton.setChecked(checked.get());

    listener = new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checked.set(isChecked);
        checked.setCallback((ActivityBridge)host.logger);
      }
    };
    toggleButton.setOnCheckedChangeListener(listener);
  }
}
