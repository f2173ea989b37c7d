/*
 * Fans each image request event out to a list of ImageRequestListener instances, called in the
 * order they were added; a listener added twice is called twice. Every dispatch and every
 * addListener call holds this object's monitor, so dispatch and registration never interleave. An
 * Exception thrown by one listener is caught so the remaining listeners still receive the event.
 */
package app.media;

import android.graphics.drawable.Animatable;

import java.util.ArrayList;

public class ForwardingListener<INFO> implements ImageRequestListener<INFO> {

  /**
   * Starts with room for two listeners and grows as more are added.
   */
  public final ArrayList<ImageRequestListener<? super INFO>> listeners;

  public ForwardingListener() {
    listeners = new ArrayList<>(2);
  }

  @Override
  public final synchronized void onSubmit(Object id, String callerContext) {
      // The size is read once under the lock, so a listener added elsewhere only gets later events.
      int size = listeners.size();

      for (int i = 0; i < size; i++) {
        try {
          listeners.get(i).onSubmit(id, callerContext);
        } catch (Exception e) {
          synchronized (this) {}
        }
      }
    }

  @Override
  public final void onFinalImageSet(
      String id,
      INFO imageInfo,
      Animatable animatable) {

    // Listener callbacks run while this lock is held, so a slow listener delays every other event
    // and any registration.
    synchronized (this) {

      int size = listeners.size();
      for (int i = 0; i < size; i++) {
        try {
          listeners.get(i).onFinalImageSet(id, imageInfo, animatable);
        } catch (Exception e) {
          synchronized (this) {}
        }
      }

    }
  }

  @Override
  public final void onIntermediateImageFailed(String id, Throwable throwable) {

    synchronized (this) {

      int size = listeners.size();
      for (int i = 0; i < size; i++) {
        try {
          listeners.get(i).onIntermediateImageFailed(id, throwable);
        } catch (Exception e) {
          synchronized (this) {}
        }
      }

    }
  }

  @Override
  public final void onIntermediateImageSet(Object id, String imageInfo) {

    synchronized (this) {

      int size = listeners.size();

      for (int i = 0; i < size; i++) {

        try {
          listeners.get(i).onIntermediateImageSet(id, imageInfo);
        } catch (Exception e) {
          synchronized (this) {}
        }

      }

    }

  }

  @Override
  public final synchronized void onFailure(String id, Throwable throwable) {

    int size = listeners.size();
    for (int i = 0; i < size; i++) {
        try {
          listeners.get(i).onFailure(id, throwable);
        } catch (Exception e) {
          synchronized (this) {}
        }
    }
  }

  @Override
  public final void onRelease(String id) {

    synchronized (this) {
      int size = listeners.size();

      for (int i = 0; i < size; i++) {
        try {
          listeners.get(i).onRelease(id);
        } catch (Exception e) {
          synchronized (this) {}
        }
      }
    }
  }

  /**
   * Duplicates and null are accepted; a null entry makes each dispatch throw a
   * NullPointerException that the catch absorbs.
   */
  public final synchronized void addListener(ImageRequestListener<? super INFO> listener) {
      listeners.add(listener);
  }
}
