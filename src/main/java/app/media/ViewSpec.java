/*
 * Mutable bundle of a view id, enabled flag, alpha, text and checked state.
 */
package app.media;

import androidx.annotation.IdRes;

public final class ViewSpec
{
    @IdRes
    public int resId;
    public boolean enabled;
    public float alpha;
    public java.lang.String text;
    public boolean checked;
}
