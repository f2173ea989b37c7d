package app.media;

/**
 * The media picker; PickerListener is told which Item was picked.
 */
public final class MediaPicker {

    public static final class Item {
    }
}
