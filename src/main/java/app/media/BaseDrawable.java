/*
 * Abstract Android Drawable with no added members, serving only as a common supertype for the
 * app's drawables.
 */
package app.media;

import android.graphics.drawable.Drawable;

public abstract class BaseDrawable extends Drawable {
}
