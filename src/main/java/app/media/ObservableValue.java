/*
 * A named value that notifies registered observers when set to something different. The name is
 * qualified with its parent's, and set compares with equals before storing and notifying.
 */
package app.media;

import java.util.ArrayList;
import java.util.Objects;

public final class ObservableValue<T> implements Property<Object> {
    static {
        Args.forTag("DeviceDataSource");
    }

    public ArrayList<Observer<Object>> observers = new ArrayList<>();
    public String name;
    public Object value;

    public ObservableValue(T value, NamedType parent, String name, int i) {
        this.name = name;
        // A parent prefixes the name with a dot, e.g. parent camera and name zoom give
        // camera.zoom.
        if (parent != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(parent.name);
            sb.append(".");
            sb.append(this.name);
            this.name = sb.toString();
        }
        this.value = value;
    }

    @Override
    public final void addObserver(Observer<Object> observer) {
        // Duplicates are not checked, so an observer added twice is notified twice per change.
        this.observers.add(observer);
    }

    @Override
    public final void setCallback(ActivityBridge bridge) {
        ((BufferWriter) bridge.target).getClass();
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void set(Object newValue) {
        Object current = this.value;
        // A null current value counts as changed even when newValue is also null; otherwise equal
        // values are ignored and no observer runs.
        if (current == null || !current.equals(newValue)) {
            Objects.toString(newValue);
            this.value = newValue;
            // Observers run in the order they were added, after the new value is stored, so get
            // inside a callback returns it.
            for (Observer<Object> observer : this.observers) {
                observer.onValueChanged(this, newValue);
            }
        }
    }
}
