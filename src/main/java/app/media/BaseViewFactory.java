/*
 * Builds the parts of a row as Android views, each with FrameLayout layout parameters: a one-pixel
 * full-width line pinned to the bottom, a title at the start carrying an icon, a centred scrolling
 * value, and a hint at the end. Subclasses supply only the icon, through createIcon, which
 * createTitleView calls on every call. The title and hint use 14sp text with end ellipsis, while
 * the value uses 16sp text that scrolls. The two static helpers stand apart from the view
 * builders.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseViewFactory implements ViewFactory {
    /**
     * Called once per createTitleView call; the result is set as the title's start compound
     * drawable at its intrinsic size.
     */
    public abstract Drawable createIcon(Context context);

    /**
     * An icon-only view counts as having content: the method returns true for non-empty text or
     * for any of the four compound drawables being set.
     */
    public static boolean hasText(TextView view) {
        if (!TextUtils.isEmpty(view.getText())) {
            return true;
        }
        for (Drawable d : view.getCompoundDrawables()) {
            if (d != null) return true;
        }
        return false;
    }

    public static Drawable loadDrawable(int resId, Context context) {
        // Passing the context's theme lets theme attribute references inside the drawable resolve.
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    @Override
    public View createView(Context context) {
        View view = new View(context);

        // The height is one raw pixel, not dp, so the line stays one pixel thick at every density.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 1, Gravity.BOTTOM);
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public TextView createTitleView(Context context) {
    	//标题
        TextView title = new TextView(context);
        title.setCompoundDrawablesWithIntrinsicBounds(createIcon(context), null, null, null);
        // The view wraps its text horizontally and fills the parent's height, so CENTER_VERTICAL
        // below centres the text in the row.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.START);
        title.setLayoutParams(lp);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setFocusable(true);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        // Converts 2dp to pixels and truncates; at density 3.0 this gives 6 px, and at 1.5 it
        // gives 3 px.
        title.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, title.getResources().getDisplayMetrics()));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return title;
    }

    @Override
    public TextView createValueView(Context context) {
    	//内容值
        TextView value = new TextView(context);
        // Centred horizontally within the parent, between the start-aligned title and the
        // end-aligned hint.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER_HORIZONTAL);
        value.setLayoutParams(lp);
        value.setGravity(Gravity.CENTER);
        value.setFocusable(true);
        value.setSingleLine();
        // A marquee scrolls only while the view is selected, so setSelected(true) starts it
        // without focus, and a limit of -1 repeats it without end.
        value.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        value.setMarqueeRepeatLimit(-1);
        value.setSelected(true);
        value.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, value.getResources().getDisplayMetrics()));
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return value;
    }

    @Override
    public TextView createHintView(Context context) {
    	//提示
        TextView hint = new TextView(context);
        // END gravity places the hint opposite the title, at the end edge of the row.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.END);
        hint.setLayoutParams(lp);
        hint.setGravity(Gravity.CENTER_VERTICAL);
        hint.setFocusable(true);
        hint.setSingleLine();
        hint.setEllipsize(TextUtils.TruncateAt.END);
        hint.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, hint.getResources().getDisplayMetrics()));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return hint;
    }
}
