/*
 * Title-bar style that gives white text and the bar_arrows_left_white icon to the views
 * BaseViewFactory creates. Each create method calls the superclass version first and then changes
 * only colors, backgrounds or visibility. Layout and sizing therefore still come from
 * BaseViewFactory.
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

public class ThemedTitleStyle extends BaseViewFactory {

    @Override
    public final ColorDrawable createBackground() {
        return new ColorDrawable(0);
    }

    @Override
    public final View createView(Context context) {
        View v = super.createView(context);
        v.setBackground(new ColorDrawable(-1250068));
        // The view for this style starts invisible, so its fixed background color does not show
        // until something makes the view visible.
        v.setVisibility(View.INVISIBLE);
        return v;
    }

    @Override
    public final Drawable createIcon(Context context) {
        return BaseViewFactory.loadDrawable(R.drawable.bar_arrows_left_white, context);
    }

    @Override
    public TextView createTitleView(Context context) {
        TextView titleView = super.createTitleView(context);
        titleView.setTextColor(Color.WHITE);
        StateListDrawable stateListDrawable = new SelectorDrawable();
        // The pressed and focused states get the same tint color; StateListDrawable uses the first
        // entry whose states match.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(570425344));
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(570425344));
        // The empty state set matches any state, so it must stay last; otherwise it would hide the
        // pressed and focused entries.
        stateListDrawable.addState(new int[0], new ColorDrawable(0));
        titleView.setBackground(stateListDrawable);
        return titleView;
    }

    @Override
    public final TextView createValueView(Context context) {
        TextView valueView = super.createValueView(context);
        valueView.setTextColor(Color.WHITE);
        return valueView;
    }

    @Override
    public TextView createHintView(Context context) {
        TextView hintView = super.createHintView(context);
        hintView.setTextColor(Color.WHITE);
        // Built anew rather than reused from the title view, so each view owns its own selector
        // instance.
        StateListDrawable selectorDrawable = new SelectorDrawable();
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(570425344));
        selectorDrawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(570425344));
        selectorDrawable.addState(new int[0], new ColorDrawable(0));
        hintView.setBackground(selectorDrawable);
        return hintView;
    }}
