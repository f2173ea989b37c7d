/*
 * Light title-bar style: it sets the bar background, the text colours of the title, value and hint
 * views, a pressed or focused tint on the title and hint, and a black left-arrow icon. Each view
 * is first built by the base factory and then recoloured.
 */
package app.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.hjq.bar.R;

/**
 * Colours are ARGB ints. The negative values are opaque greys, for example -1250068 is 0xFFECECEC.
 */
public final class TitleBarStyle extends BaseViewFactory {
    @Override
    public final View createView(Context context) {
        View super_view = super.createView(context);
        // The colour set here replaces any background the base factory put on the view.
        super_view.setBackground(new ColorDrawable(-1250068));
        return super_view;
    }

    @Override
    public final ColorDrawable createBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public final TextView createTitleView(Context context) {
        TextView super_view = super.createTitleView(context);
        // -10066330 is 0xFF666666.
        super_view.setTextColor(-10066330);
        ColorDrawable normalDrawable = new ColorDrawable(Color.TRANSPARENT);
        // 0x0C000000 is black at alpha 12 of 255, about 5%, giving a faint tint when pressed or
        // focused.
        ColorDrawable focusedDrawable = new ColorDrawable(0x0C000000);
        ColorDrawable pressedDrawable = new ColorDrawable(0x0C000000);
        SelectorDrawable selectorDrawable = new SelectorDrawable();
        // The empty catch-all set is added last.
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        selectorDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        selectorDrawable.addState(new int[]{}, normalDrawable);
        super_view.setBackground(selectorDrawable);
        return super_view;
    }

    @Override
    public final TextView createValueView(Context context) {
        TextView super_view = super.createValueView(context);
        // -14540254 is 0xFF222222.
        super_view.setTextColor(-14540254);
        return super_view;
    }

    @Override
    public final TextView createHintView(Context context) {
        TextView super_view = super.createHintView(context);
        // -5987164 is 0xFFA4A4A4; the hint gets the same pressed and focused tint as the title.
        super_view.setTextColor(-5987164);
        ColorDrawable normalDrawable = new ColorDrawable(Color.TRANSPARENT);
        ColorDrawable focusedDrawable = new ColorDrawable(0x0C000000);
        ColorDrawable pressedDrawable = new ColorDrawable(0x0C000000);
        SelectorDrawable selectorDrawable = new SelectorDrawable();
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        selectorDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        selectorDrawable.addState(new int[]{}, normalDrawable);
        super_view.setBackground(selectorDrawable);
        return super_view;
    }

    @Override
    public final Drawable createIcon(Context context) {
        // The icon comes from the title-bar library's own drawables.
        return BaseViewFactory.loadDrawable(R.drawable.bar_arrows_left_black, context);
    }
}
