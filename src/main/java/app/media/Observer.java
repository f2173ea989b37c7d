package app.media;

/**
 * Told each time a Property it was added to takes a new value.
 */
public interface Observer<T> {
    void onValueChanged(Property<? extends T> property, T value);
}
