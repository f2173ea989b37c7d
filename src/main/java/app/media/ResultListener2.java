/*
 * Callback interface that receives a DrawableListener through onEvent.
 */
package app.media;

public interface ResultListener2 {

    void onEvent(DrawableListener drawableListener);

}
