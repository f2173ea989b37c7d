// Stand-in for AnyLayer's DialogLayer (per.goweii.anylayer), which the registry doesn't serve: only the members this app calls.
package per.goweii.anylayer.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import per.goweii.anylayer.Layer;

/**
 * A content view on a full-screen (optionally dimmed) background, laid over the activity's decor
 * view. A tap on the background or the back key dismisses it unless that was turned off.
 */
public class DialogLayer extends Layer {
    private final Activity activity;
    private int contentLayout;
    private View contentView;
    private boolean dim;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;

    public DialogLayer(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = (Activity) context;
    }

    public DialogLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public DialogLayer backgroundDimDefault() {
        dim = true;
        return this;
    }

    public DialogLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    /** The inflated content; inflated on first use, so it can be filled in before show(). */
    public View getContentView() {
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(contentLayout, new FrameLayout(activity), false);
            contentView.setClickable(true);
        }
        return contentView;
    }

    @Override
    protected ViewGroup getParent() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Override
    protected View onCreateView() {
        FrameLayout background = new FrameLayout(activity);
        if (dim) background.setBackgroundColor(0x99000000);
        View content = getContentView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) content.getLayoutParams());
        lp.gravity = gravity;
        background.addView(content, lp);
        background.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        background.setFocusableInTouchMode(true);
        background.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) dismiss();
            return true;
        });
        return background;
    }
}
