/*
 * Callback contract with two no-argument notifications, onFirst and onSecond.
 */
package app.media;

public interface ActionCallback {

    void onFirst();

    void onSecond();
}
