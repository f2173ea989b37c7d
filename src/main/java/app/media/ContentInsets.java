/*
 * Listener contract that also reports the content area's top, left, right and bottom offsets.
 */
package app.media;

public interface ContentInsets extends NavigatorListener {
    int getContentBottom();

    int getContentLeft();

    int getContentRight();

    int getContentTop();
}
