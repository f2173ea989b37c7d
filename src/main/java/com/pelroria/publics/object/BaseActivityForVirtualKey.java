/*
 * Keeps an activity in sticky immersive fullscreen with the navigation bar hidden, reapplying the
 * same system UI flags whenever they may have been cleared. The flags are set on resume, on every
 * touch down, and in response to activity events, either at once or two seconds later via
 * mHandler. mWindow is captured only in setContentView(int), so that call must come before
 * onResume or any touch, or the decor view lookups hit null; mResumed limits event handling to the
 * resumed period.
 */
package com.pelroria.publics.object;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.pelroria.publics.FinalActivity;

import app.media.ActivityEvent;

public class BaseActivityForVirtualKey extends FinalActivity {
    /**
     * Built without an explicit Looper, so messages run on the thread that constructs the
     * activity; what 0 reapplies the flags, and returning false lets Handler.handleMessage run as
     * well.
     */
    public final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    mWindow.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    break;
                }
            }

            return false;
        }
    });

    public boolean mResumed;
    public Window mWindow;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mWindow.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void onEventMainThread(ActivityEvent.ActivityEventType type) {
        if (mResumed) {
            // Branches on the enum's ordinal: ordinal 2 schedules the flags after 2000 ms, ordinal
            // 1 applies them immediately, and other values are ignored.
            switch (type.ordinal()) {
                case 2: {
                    mHandler.sendEmptyMessageDelayed(0, 2000);
                    break;
                }
                case 1: {
                    mWindow.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    break;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        mWindow.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        mResumed = true;
    }

    @Override
    public final void onPause() {
        super.onPause();

        mResumed = false;
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        mWindow = getWindow();
    }
}
