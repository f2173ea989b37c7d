/*
 * An EditText that keeps a reference to a related View and an optional outside-touch callback. It
 * does not detect outside touches itself: another caller must call onTouchOutSide, which passes
 * the notice on to the callback.
 */
package com.aldetro.svplayer.subtitle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import app.media.PendingCallbackListener;

/**
 * 文本编辑框(点击外部时回调)
 */
@SuppressLint("AppCompatCustomView")
public class TouchEditText extends EditText {
    // 编辑框所在View
    private View mEditView;

    /**
     * Null until setTouchOutSideCallBack is called; a later call replaces the earlier callback.
     */
    private PendingCallbackListener mCallBack;

    public void setTouchOutSideCallBack(PendingCallbackListener callBack) {
        mCallBack = callBack;
    }

    public TouchEditText(Context context) {
        super(context);
    }

    public TouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public View getEditView() {
        return mEditView;
    }

    /**
     * Does nothing while no callback is set, so it can be called before setup without a null
     * check.
     */
    public void onTouchOutSide() {
        if (mCallBack != null) {
            mCallBack.call();
        }
    }

    public void setEditView(View editView) {
        this.mEditView = editView;
    }
}
