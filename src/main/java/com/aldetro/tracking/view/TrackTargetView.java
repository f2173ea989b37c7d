/*
 * An overlay that frames a tracked target and is driven by event-bus messages while attached to a
 * window. TextureRegion events turn the frame green or red and set the warning text when the
 * visible flag changes. They also move and resize this whole view to the region's clip bounds.
 * TrackingState events show the view for TRACKING. For WAIT_INIT or NONE they hide it after 300 ms
 * and collapse its bounds to an empty rect at the origin.
 */
package com.aldetro.tracking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import org.greenrobot.eventbus.ThreadMode;

import app.media.EventBusSubscribe;
import app.media.MediaUtils;
import app.media.TextureRegion;
import shared.data.core.app.common.TrackingState;

public class TrackTargetView extends RelativeLayout {
    private static final String TAG = "TrackTargetView";
    private static final int MIN_DISATANCE = 10;

    /**
     * Target bounds in parent pixels that changePos reads; it is replaced wholesale, never mutated
     * in place.
     */
    private Rect mTkRect = new Rect();
    private int MIN_WIDTH;

    private TrackingBGView mTargetIv;
    private TextView mWarningTv;
    private TextView mFPSTv;
    /**
     * Starts false, so the frame color and warning text change only when an event's visible flag
     * differs from this; a first event with visible false leaves the frame color unset.
     */
    private boolean mTkResult;

    /**
     * Runs 300 ms after a stop state. Zeroing the rect before changePos shrinks the view to 0x0 at
     * the origin.
     */
    private Runnable mGoneRannable = new Runnable() {
        @Override
        public void run() {
            TrackTargetView.this.setVisibility(View.GONE);
            mTkRect = new Rect(0, 0, 0, 0);
            changePos();
        }
    };

    private int mGreenColor = Color.argb(255, 75, 214, 99);
    private int mRedColor = Color.argb(255, 234, 47, 70);

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is undone in onDetachedFromWindow, so each attach and detach pair stays
        // balanced.
        MediaUtils.registerBus(this);
        MIN_WIDTH = getResources().getDimensionPixelSize(R.dimen.dp_120);
        mTargetIv = findViewById(R.id.lp_tk_target_iv);
        mWarningTv = findViewById(R.id.lp_tk_target_warning_tv);
        mWarningTv.setShadowLayer(6, 0, 0, getResources().getColor(R.color.black_60P_longan));
        mFPSTv = findViewById(R.id.lp_tk_target_fps_tv);
        mFPSTv.setVisibility(GONE);
        findViewById(R.id.iv_tracking_close)
                .setOnClickListener(new CloseClickListener());
    }

    public TrackTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places targetView at (x, y) via top and left margins with size w by h; for example (10, 20,
     * 100, 50) gives leftMargin 10, topMargin 20, width 100, height 50. Other margin-related
     * fields come from a copy of the old params.
     */
    public static void setLayout(View targetView, int x, int y, int w, int h) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(targetView.getLayoutParams());
        margin.setMargins(x, y, 0, 0);
        RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(margin);
        relative.width = w;
        relative.height = h;
        targetView.setLayoutParams(relative);
    }

    /**
     * Only this view moves: its new params take mTkRect's left and top as margins and its width
     * and height as size. For example, rect (10, 20, 110, 70) gives margins 10, 20 and size
     * 100x50. mTargetIv just gets its current params set again.
     */
    public void changePos() {
        LayoutParams tkVLP = (LayoutParams) getLayoutParams();
        LayoutParams tkIvLP = (LayoutParams) mTargetIv.getLayoutParams();
        MarginLayoutParams margin = new MarginLayoutParams(tkIvLP);
        margin.setMargins(mTkRect.left, mTkRect.top, 0, 0);
        RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(margin);
        relative.width = mTkRect.width();
        relative.height = mTkRect.height();
        mTargetIv.setLayoutParams(tkIvLP);
        setLayoutParams(relative);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(TextureRegion bean) {
        // The color and the "search target" text are set only on a change of state, not on every
        // frame.
        if (mTkResult != bean.visible) {
            mTkResult = bean.visible;
            if (mTkResult) {
                mTargetIv.setColor(mGreenColor);
            } else {
                mTargetIv.setColor(mRedColor);
                mWarningTv.setText(R.string.search_target);
            }
        }
        // The warning is cleared on every visible event, not just on the change to visible.
        if (mTkResult) {
            mWarningTv.setText(null);
        }
        RectF rectF = bean.clipBounds;
        Rect tkRect = null;
        if (rectF != null) {
            tkRect = new Rect();
            // The casts drop the fractional part, so 10.7 becomes 10.
            tkRect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        }

        // Null clip bounds keep the previous position.
        if (tkRect != null) {
            mTkRect = tkRect;
            changePos();
        }
    }

    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(TrackingState state) {
        switch (state) {
            case WAIT_INIT:
            case NONE:
                if (isShown()) {
                    // Posts only if shown; a TRACKING event within the 300 ms cancels the hide.
                    postDelayed(mGoneRannable, 300);
                }
                break;
            case TRACKING:
                // Drops any pending hide so a quick NONE then TRACKING sequence leaves the view
                // showing.
                removeCallbacks(mGoneRannable);
                if (!isShown()) {
                    setVisibility(VISIBLE);
                }
                break;
        }
    }
}
