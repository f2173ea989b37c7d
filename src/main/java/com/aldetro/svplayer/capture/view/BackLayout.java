/*
 * Shows a dark panel with save-draft, record and exit entries inflated into itself, and animates
 * its appearance and disappearance. show and hide check isShow, so calling either twice in a row
 * does nothing the second time. The visibility change is animated through TransitionManager on the
 * parent.
 */
package com.aldetro.svplayer.capture.view;

import android.content.Context;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldetro.svplayer.R;

public class BackLayout extends FrameLayout {

    @Nullable
    private BackLayoutListener mListener;

    private boolean isShow = false;
    private boolean isDoingAnimator = false;

    public BackLayout(@NonNull Context context) {
        this(context, null);
    }

    public BackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        // Being clickable, the panel takes the taps that land on it, so they do not reach views
        // behind it.
        setClickable(true);
        setBackgroundColor(0xFF383838);

        // The two-argument inflate attaches the layout to this FrameLayout, so the text views
        // become its children and the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.videoedit_layout_back, this);

        mTvSaveDraft = findViewById(R.id.tv_save_draft);
        mTvSaveDraft.setOnClickListener(mOnClickListener);

        mTvRecord = findViewById(R.id.tv_record);
        mTvRecord.setOnClickListener(mOnClickListener);

        mTvExit = findViewById(R.id.tv_exit);
        mTvExit.setOnClickListener(mOnClickListener);
    }

    private TextView mTvSaveDraft;
    private TextView mTvRecord;
    private TextView mTvExit;

    public interface BackLayoutListener {
    }

    public void setListener(@Nullable BackLayoutListener listener) {
    }

    public void show() {
        // isShow is set before the parent check, so without a ViewGroup parent the state changes
        // while the visibility does not.
        if (isShow || isDoingAnimator) {
            return;
        }
        isShow = true;
        if (getParent() instanceof ViewGroup) {
            // Records the parent's current state so the visibility change below is animated with
            // the default AutoTransition.
            TransitionManager.beginDelayedTransition((ViewGroup) getParent());
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        // Mirror of show: returns early unless the panel is showing.
        if (!isShow || isDoingAnimator) {
            return;
        }
        isShow = false;
        if (getParent() instanceof ViewGroup) {
            TransitionManager.beginDelayedTransition((ViewGroup) getParent());
            setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * One listener is shared by the three entries and tells them apart by view id.
     */
    private View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_save_draft) {

            } else if (v.getId() == R.id.tv_record) {

            } else if (v.getId() == R.id.tv_exit) {

            }
        }
    };
}
