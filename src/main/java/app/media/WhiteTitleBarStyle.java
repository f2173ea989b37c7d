/*
 * Each override takes the view, text view or icon built by BaseViewFactory and changes only its
 * colors or drawable, so sizes and layout stay as the superclass sets them. The title and hint
 * views get the same state-dependent background, built separately for each view. The back icon is
 * the white left-arrow drawable resource.
 */
package app.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.hjq.bar.R;

/**
 * Title bar style with a black bar, a white one-pixel line below it (createView) and white-toned
 * text. Pressed or focused items get a translucent white highlight.
 */
public final class WhiteTitleBarStyle extends BaseViewFactory {

    @Override
    public View createView(Context context) {
        View view = super.createView(context);
        view.setBackground(new ColorDrawable(Color.WHITE));
        return view;
    }

    @Override
    public ColorDrawable createBackground() {
        return new ColorDrawable(Color.BLACK);
    }

    @Override
    public TextView createTitleView(Context context) {
        TextView titleView = super.createTitleView(context);
        // Alpha 0xCC is 204 of 255, so the text is white at about 80% opacity.
        titleView.setTextColor(0xCCFFFFFF);
        ColorDrawable normal = new ColorDrawable(0x00000000);
        // Alpha 0x66 is 102 of 255, about 40% opacity, for the highlight.
        ColorDrawable focused = new ColorDrawable(0x66FFFFFF);
        ColorDrawable pressed = new ColorDrawable(0x66FFFFFF);
        StateListDrawable background = new SelectorDrawable();
        // StateListDrawable uses the first entry that matches, so pressed wins over focused when
        // both are set.
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        // The empty state array matches every state, so it must be added last or it would hide the
        // pressed and focused entries.
        background.addState(new int[0], normal);
        titleView.setBackground(background);
        return titleView;
    }

    @Override
    public TextView createValueView(Context context) {
        TextView valueView = super.createValueView(context);
        // Alpha 0xEE is 238 of 255, about 93%, so the value text is brighter than the title and
        // hint text.
        valueView.setTextColor(0xEEFFFFFF);
        return valueView;
    }

    @Override
    public Drawable createIcon(Context context) {
        // Supplies the left-arrow icon from the title bar library's white drawable resource
        // instead of the default icon.
        return loadDrawable(R.drawable.bar_arrows_left_white, context);
    }

    @Override
    public TextView createHintView(Context context) {
        TextView hintView = super.createHintView(context);
        hintView.setTextColor(0xCCFFFFFF);
        ColorDrawable normal = new ColorDrawable(0x00000000);
        ColorDrawable focused = new ColorDrawable(0x66FFFFFF);
        ColorDrawable pressed = new ColorDrawable(0x66FFFFFF);
        // This is a new drawable, not the title view's, because one StateListDrawable instance
        // holds one current state and bounds for whichever view uses it.
        StateListDrawable background = new SelectorDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{android.R.attr.state_focused}, focused);
        background.addState(new int[0], normal);
        hintView.setBackground(background);
        return hintView;
    }
}
