/*
 * Builds a step-by-step highlight overlay that dims the activity's content view and marks chosen
 * views with tips. Callers queue tips with addTipForResId or addTipForView, which measure the
 * target's rectangle inside the content view, let a RectChangeCallback fill an offset and store a
 * TipEntry. show() then reuses an overlay already found by id or attaches a new HightLightView on
 * top of the content, wrapping the content in a FrameLayout when needed. Callbacks run through
 * GuideHandler by message code. The constructor's one-shot layout listener sends the message
 * stored by setDismissCallback, so that setter must run before the first layout pass to have any
 * effect.
 */
package app.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import zhy.com.highlight.R;
import zhy.com.highlight.view.HightLightView;

public final class HighlightGuide implements GuideCallbacks, ViewTreeObserver.OnGlobalLayoutListener {
    public final Context context;
    /**
     * Holds TipEntry objects in the order they were added; only targets with a non-empty rectangle
     * get in, and show() hands the list to the new overlay.
     */
    public final ArrayList tips;
    /**
     * Cached overlay: filled lazily by getHighLightView or by show(), and reset to null by
     * removeHighLightView.
     */
    public HightLightView highLightView;
    public final View contentView;
    public final GuideHandler handler;
    public boolean nextEnabled = true;
    /**
     * Passed to a newly built overlay; when an overlay already exists, show() refreshes it from
     * isNext().
     */
    public boolean hasNext = false;
    /**
     * Code-64 message built by setShowCallback and bound to this guide's handler.
     */
    public Message showMessage;
    /**
     * Template for the code-68 message; onGlobalLayout sends a copy, not this instance.
     */
    public Message dismissMessage;

    /**
     * Holds its host only through a WeakReference; if the host is gone, highLight is null and only
     * the callback in m.obj runs.
     */
    public static final class GuideHandler extends Handler {
        public WeakReference<GuideCallbacks> hostRef;
        public HightLightView highLight;

        @Override
        public final void handleMessage(Message m) {
            // The overlay is looked up again for every message because it can be removed or
            // rebuilt between messages.
            GuideCallbacks host = this.hostRef.get();
            if (host != null) {
                this.highLight = host.getHighLightView();
            } else {
                this.highLight = null;
            }

            View contentView = null;
            if (host != null) {
                contentView = host.getContentView();
            }

            // m.obj must be the callback type matching the code, otherwise the cast throws
            // ClassCastException: 64 click, 65 hide, 66 update, 67 step, 68 show.
            switch (m.what) {
                case 64:
                    ((GuideCallbacks.GuideClickCallback) m.obj).onClick();
                    break;
                case 65:
                    ((GuideCallbacks.GuideHideCallback) m.obj).onHide();
                    break;
                case 66:
                    ((GuideCallbacks.GuideUpdateCallback) m.obj).onUpdate();
                    break;
                case 67:
                    if (contentView != null) {
                        contentView.findViewById(m.arg1);
                    }

                    View tipView = this.highLight;
                    if (tipView != null) {
                        tipView.findViewById(m.arg2);
                    }

                    ((GuideCallbacks.GuideViewCallback) m.obj).onStep();
                    break;
                case 68:
                    ((GuideCallbacks.GuideShowCallback) m.obj).onShow();
                    break;
                default:
                    break;
            }
        }
    }

    public HighlightGuide(Context context) {
        this.context = context;
        this.tips = new ArrayList();
        // The context must be an Activity or this cast throws; android.R.id.content is the root
        // that holds the activity's layout.
        this.contentView = ((Activity) context).findViewById(android.R.id.content);
        this.handler = new GuideHandler();
        this.handler.hostRef = new WeakReference<GuideCallbacks>(this);
        // Removed again in onGlobalLayout, so it fires at most once.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final HightLightView getHighLightView() {
        if (this.highLightView != null) {
            return this.highLightView;
        } else {
            this.highLightView = (HightLightView) ((Activity) this.context).findViewById(R.id.high_light_view);
            return this.highLightView;
        }
    }

    @Override
    public final View getContentView() {
        return this.contentView;
    }

    /**
     * 通过控件ID 设置引导信息
     *
     * @param viewId      控件ID
     * @param layoutId    控件的布局ID
     * @param textResId   提示文字的字符串资源ID
     * @param changeRect  计算提示位置的回调
     * @param showOnClick 引导信息回调
     */
    public final void addTipForResId(int viewId, int layoutId, int textResId, RectChangeCallback changeRect, BlurCircleRenderer showOnClick) {
        View targetView = ((ViewGroup) this.contentView).findViewById(viewId);
        String text = this.context.getString(textResId);
        this.addTipForView(targetView, layoutId, text, changeRect, showOnClick);
    }

    /**
     * 通过控件 设置引导信息
     *
     * @param targetView  控件
     * @param layoutId    控件的布局ID
     * @param text        提示文字
     * @param changeRect  计算提示位置的回调
     * @param showOnClick 引导信息回调
     */
    public final void addTipForView(View targetView, int layoutId, String text, RectChangeCallback changeRect, BlurCircleRenderer showOnClick) {
        ViewGroup parent = (ViewGroup) this.contentView;
        // An empty rectangle, for example from a target with zero width or height, drops the tip
        // without any error, so tips should be added after layout.
        RectF rect = new RectF(FirmwareConfig.getRectInParent(parent, targetView));
        if (!rect.isEmpty()) {
            TipEntry entry = new TipEntry();
            entry.layoutId = layoutId;
            entry.text = text;
            entry.rect = rect;
            entry.targetView = targetView;
            TipOffset offset = new TipOffset();
            // Space to the right of the target, e.g. a 1080-wide parent and rect.right 900 give
            // 180, which the callback uses with rect to fill offset.
            float rightSpace = (float) parent.getWidth() - rect.right;
            parent.getHeight();
            changeRect.onRectUpdate(rightSpace, rect, offset);
            entry.offset = offset;
            entry.positioner = changeRect;
            entry.action = showOnClick;
            this.tips.add(entry);
        }
    }

    public final void setShowCallback(GuideCallbacks.GuideClickCallback showCallback) {
        this.showMessage = this.handler.obtainMessage(64, showCallback);
    }

    public final void removeHighLightView() {
        if (this.getHighLightView() == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) this.highLightView.getParent();
        // Any parent other than a RelativeLayout or FrameLayout counts as a wrapper: the overlay
        // is removed and the wrapper is replaced in the grandparent by its first child, using the
        // wrapper's layout params. A FrameLayout parent, including the wrapper show() builds, only
        // loses the overlay.
        if (!(parent instanceof RelativeLayout) && !(parent instanceof FrameLayout)) {
            parent.removeView(this.highLightView);
            View firstChild = parent.getChildAt(0);
            ViewGroup grandParent = (ViewGroup) parent.getParent();
            grandParent.removeView(parent);
            grandParent.addView(firstChild, parent.getLayoutParams());
        } else {
            parent.removeView(this.highLightView);
        }

        // Clearing the cache makes the next show() look up or build a fresh overlay.
        this.highLightView = null;
    }

    public final void setDismissCallback(GuideCallbacks.GuideShowCallback dismissCallback) {
        // Sent from onGlobalLayout, where message 68 dispatches to onShow.
        this.dismissMessage = this.handler.obtainMessage(68, dismissCallback);
    }

    public final void show() {
        // With an overlay already present, only hasNext is refreshed; it is not rebuilt from tips.
        if (this.getHighLightView() != null) {
            this.highLightView = this.getHighLightView();
            this.hasNext = this.highLightView.isNext();
        } else {
            // Nothing is attached when no tip survived the empty-rectangle check.
            if (this.tips.isEmpty()) {
                return;
            }

            // 背后的色值
            HightLightView guideView = new HightLightView(this.context, this, -872415232, this.tips, this.hasNext);
            // This id is how getHighLightView and removeHighLightView find the overlay later.
            guideView.setId(R.id.high_light_view);

            if (this.contentView instanceof FrameLayout) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                ViewGroup group = (ViewGroup) this.contentView;
                // Added as the last child with match_parent on both sides (-1), so it covers and
                // draws above the content.
                group.addView(guideView, group.getChildCount(), params);
            } else {
                // 内容视图不是 FrameLayout 时，用一个 FrameLayout 包裹后再叠加引导视图
                FrameLayout frame = new FrameLayout(this.context);
                // Swaps the content view for the frame at the same spot in its parent, then puts
                // the content and the overlay inside the frame.
                ViewGroup parent = (ViewGroup) this.contentView.getParent();
                parent.removeView(this.contentView);
                parent.addView(frame, this.contentView.getLayoutParams());
                frame.addView(this.contentView, new ViewGroup.LayoutParams(-1, -1));
                frame.addView(guideView);
            }

            guideView.setOnClickListener(new GuideTapListener(this));
            // Called after attaching, once the overlay is in the view tree.
            guideView.addViewForTip();
            this.highLightView = guideView;
        }
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first keeps the dismiss message from being sent on later layout passes.
        this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.dismissMessage != null) {
            // Message.obtain copies the template, so the stored dismissMessage itself is never
            // sent or recycled.
            Message message = Message.obtain(this.dismissMessage);
            message.sendToTarget();
        }
    }

    public interface TipPositioner {}

    public interface TipAction {
        void onBitmapReady(Bitmap cutout, TipEntry entry);

        void onBoundsReady(RectF bounds);
    }

    /**
     * One queued tip: the target view, its rectangle in content coordinates, the offset the
     * positioner computed, and the action to run; order always stays -1.
     */
    public static final class TipEntry {
        public int layoutId = -1;
        public final int order = -1;
        public String text;
        public RectF rect;
        public View targetView;
        public TipOffset offset;
        public TipPositioner positioner;
        public TipAction action;
    }

    /**
     * Filled in by RectChangeCallback.onRectUpdate while the tip is being added.
     */
    public static final class TipOffset {
        public float left;
        public float top;
        public float width;
    }

}
