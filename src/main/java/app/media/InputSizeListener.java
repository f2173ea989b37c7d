/*
 * Callback that receives the new width and height when an input's size changes.
 */
package app.media;

public interface InputSizeListener {
	void onInputSizeChanged(int w, int h);
}
