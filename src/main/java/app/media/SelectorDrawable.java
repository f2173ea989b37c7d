/*
 * StateListDrawable subclass that adds no members or behavior.
 */
package app.media;

import android.graphics.drawable.StateListDrawable;

public final class SelectorDrawable extends StateListDrawable {
}
