package com.aldetro.screendetector;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.aldetro.photo.velronorGimbal.R;

import app.media.ChessScreenCapture;

/**
 * MyService's floating window over other apps (overlay permission): a face icon that starts and
 * stops the screen tracking, blinks while a face is found and turns while the gimbal turns.
 */
public class FloatingView implements View.OnClickListener {

    public interface OnViewClickListener {
    }

    public final WindowManager windowManager;
    public final ImageView iconView;
    public final WindowManager.LayoutParams layoutParams;
    public OnViewClickListener onViewClickListener;
    public ObjectAnimator rotateAnimator;
    public boolean showing;

    public FloatingView(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.ic_face_white_48dp);
        iconView.setOnClickListener(this);
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    }

    public void setOnViewClick(OnViewClickListener listener) {
        onViewClickListener = listener;
    }

    public void show() {
        if (!showing) {
            windowManager.addView(iconView, layoutParams);
            showing = true;
        }
    }

    public void hide() {
        if (showing) {
            windowManager.removeView(iconView);
            showing = false;
        }
    }

    public void showMenu() {
        show();
    }

    @Override
    public void onClick(View v) {
        clickTrackerFace();
    }

    /**
     * Starts the tracking when it is off and stops it when it is on.
     */
    public void clickTrackerFace() {
        ChessScreenCapture capture = ChessScreenCapture.getInstance();
        if (capture.running) {
            capture.stop();
            flicker(false);
        } else {
            capture.start();
        }
    }

    /** A found face blinks the icon: on is full, off half transparent. */
    public void flicker(boolean on) {
        iconView.setAlpha(on ? 1.0f : 0.5f);
    }

    public void setIconRotate(boolean clockwise) {
        stopIconRotate();
        rotateAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0f, clockwise ? 360f : -360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.start();
    }

    public void stopIconRotate() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        iconView.setRotation(0f);
    }
}
