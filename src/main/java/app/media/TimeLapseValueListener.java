/*
 * Forwards scroll-picker selections to static handlers on CameraTimeLapseNewView, passing the view
 * captured at construction; mode picks which handler runs.
 */
package app.media;

import com.aldetro.photo.adapter.MoveVideoPhotoNewAdapter;
import com.aldetro.photo.view.CameraTimeLapseNewView;
import com.aldetro.photo.view.ScrollPickerView;

public final class TimeLapseValueListener implements MoveVideoPhotoNewAdapter.MoveVideoPhotoNewCallback, ScrollPickerView.OnSelectedListener {
  public final int mode;
  @Override
  public void onSelected(final ScrollPickerView pickerView, final int value) {
      // Mode 1 goes to onType1Selected; any other mode, including 0, goes to onCustomTimeScrolled.
      switch (mode) {
          case 1: {
              CameraTimeLapseNewView.onType1Selected(view, pickerView, value);
              return;
          }
          default: {
              CameraTimeLapseNewView.onCustomTimeScrolled(view, pickerView, value);
              return;
          }
      }
  }public final CameraTimeLapseNewView view;public TimeLapseValueListener(final CameraTimeLapseNewView view, final int mode) {
        this.mode = mode;
        this.view = view;
    }}
