package com.velronor.gimbal_lib.viewUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Plus or minus button of the setting screens: a touch steps once, and holding it steps again
 * every interval until the finger lifts.
 */
public class MyAddSubBtn extends ImageView {
    public OnStepListener listener;
    public int interval;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            listener.onStep();
            handler.postDelayed(this, interval);
        }
    };

    public MyAddSubBtn(Context context) {
        super(context);
    }

    public MyAddSubBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLongTouchListener(OnStepListener listener, int interval) {
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                listener.onStep();
                handler.postDelayed(repeat, interval);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                handler.removeCallbacks(repeat);
                break;
        }
        return true;
    }

    public interface OnStepListener {
        void onStep();
    }
}
