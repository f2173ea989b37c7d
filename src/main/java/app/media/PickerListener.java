/*
 * Callbacks for a picked media item and a position index.
 */
package app.media;

public interface PickerListener {
    void onSelected(MediaPicker.Item mediaItem);

    void setIndex(int position);
}
