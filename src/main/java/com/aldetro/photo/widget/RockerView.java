package com.aldetro.photo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The gimbal control screen's joystick: a round pad with a knob that follows the finger. While it
 * is held the listener gets the knob's direction (in the pad's direction mode) and its distance
 * from the centre in percent of the pad's radius; on release the knob springs back and the
 * listener is told onFinish.
 */
public class RockerView extends View {
    public enum RockerDirection {
        UP, DOWN, LEFT, RIGHT, UP_LEFT, UP_RIGHT, DOWN_LEFT, DOWN_RIGHT, CENTER
    }

    /** DIRECTION_8: the eight compass sectors; DIRECTION_4_ROTATE_45: up, down, left, right. */
    public enum DirectionMode {
        DIRECTION_8, DIRECTION_4_ROTATE_45
    }

    /** CALL_BACK_MODE_MOVE reports every move, not only changes of direction. */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE
    }

    public interface RockerListener {
        void onRockerMove(RockerDirection direction, int percent);

        void onFinish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode = DirectionMode.DIRECTION_8;
    private RockerListener listener;
    private float knobX = -1;
    private float knobY = -1;

    public RockerView(Context context) {
        super(context);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackMode(CallBackMode mode) {
        this.callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, RockerListener listener) {
        this.directionMode = mode;
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2.0f;
    }

    /** The direction of a point at angle degrees (0 = right, counter-clockwise, screen y up). */
    public static RockerDirection directionOf(DirectionMode mode, double angle) {
        if (mode == DirectionMode.DIRECTION_4_ROTATE_45) {
            RockerDirection[] four = {RockerDirection.RIGHT, RockerDirection.UP, RockerDirection.LEFT, RockerDirection.DOWN};
            return four[(int) (((angle + 45) % 360) / 90)];
        }
        RockerDirection[] eight = {RockerDirection.RIGHT, RockerDirection.UP_RIGHT, RockerDirection.UP, RockerDirection.UP_LEFT,
                RockerDirection.LEFT, RockerDirection.DOWN_LEFT, RockerDirection.DOWN, RockerDirection.DOWN_RIGHT};
        return eight[(int) (((angle + 22.5) % 360) / 45)];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                double distance = Math.hypot(dx, dy);
                float r = radius();
                if (distance > r && distance > 0) {
                    dx *= r / distance;
                    dy *= r / distance;
                    distance = r;
                }
                knobX = cx + dx;
                knobY = cy + dy;
                invalidate();
                if (listener != null && callBackMode == CallBackMode.CALL_BACK_MODE_MOVE) {
                    double angle = (Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360;
                    RockerDirection direction = distance < r / 10 ? RockerDirection.CENTER : directionOf(directionMode, angle);
                    listener.onRockerMove(direction, r == 0 ? 0 : (int) (distance * 100 / r));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = -1;
                knobY = -1;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0f;
        float cy = getHeight() / 2.0f;
        float r = radius();
        paint.setColor(0x66FFFFFF);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobY < 0 ? cy : knobY, r / 3, paint);
    }
}
