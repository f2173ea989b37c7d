/*
 * A square two-axis joystick view that maps a finger position inside the view to integer X and Y
 * values within [minX, maxX] and [minY, maxY]. It draws a cross of axis bars with a pin at the
 * current value and reports moves to the listener returned by getOnJoystickListener when that
 * listener is non-null. Touches reach onTouch, which the view registers on itself and which
 * handles drags and releases. The events onTouch does not consume go on to onTouchEvent, whose
 * GestureDetector only records double taps. A drag of more than 10 dp after a double tap locks
 * motion to one axis until release, a disabled axis snaps to home, and the autoHome flags return
 * axes to home on release.
 */
package com.aldetro.basecambgc32.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.aldetro.photo.velronorGimbal.R;

import app.media.Tag;

/**
 * Two-axis joystick view. A double tap followed by a drag locks the movement to one axis
 * until the finger is lifted.
 */
public class MSFJoystck extends View implements View.OnTouchListener {

    /**
     * BOTH moves both axes. HORIZONTAL moves only X and holds Y at homeY. VERTICAL moves only Y
     * and holds X at homeX.
     */
    public static final int TOUCH_ORIENTATION_BOTH = 0;
    public static final int TOUCH_ORIENTATION_HORIZONTAL = 1;
    public static final int TOUCH_ORIENTATION_VERTICAL = 2;

    /**
     * Thickness in pixels of each axis bar, set from 3 dp in init.
     */
    private float lineWidth;
    /**
     * Side length in pixels of the square pin. It is also subtracted from the view size when the
     * pin is placed, so the pin stays inside the view.
     */
    private float pinSize;
    private Drawable pinEnabled;
    private Drawable pinDisabled;
    private Paint paintDisabled;
    private Paint paintEnabled;
    private Context mContext;

    // Listener attribute
    private JoystickListener joystickListener;

    // Flags indicating autoHome is enabled or not.
    private boolean autoHomeX;
    private boolean autoHomeY;

    // Flag indicating whether x axis is enabled or not
    private boolean enableX = true;
    private boolean enableY = true;

    // Flags indicating GUI interaction
    private boolean isDoubleTap = false;
    private boolean isTouching = false;

    // Position of the last double tap.
    private float dtX;
    /**
     * dtX and dtY are the reference point for the 10 dp lock threshold checked on the following
     * moves.
     */
    private float dtY;

    // Current orientation.
    private int orientation = TOUCH_ORIENTATION_BOTH;

    // Current position.
    private int posY;
    /**
     * calcNewPos keeps posX and posY within the limits, but setPosX and setPosY store any value
     * without clamping.
     */
    private int posX;

    // Limits.
    private int maxX;
    private int minX;
    private int maxY;
    private int minY;
    // Default position.
    private int homeX;
    private int homeY;
    private GestureDetector mDetector;

    /**
     * Returns a new XSeekBar, an empty Tag type, on every call.
     */
    public Tag getXSeekBar() {
        return new XSeekBar();
    }

    public Tag getYSeekBar(){
        return new YSeekBar();
    }

    public MSFJoystck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public MSFJoystck(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MSFJoystck(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        if (attrs != null) {
            // Attribute indices follow the styleable's order: 0 maxX, 1 maxY, 2 minX, 3 minY, 4
            // homeX, 5 homeY. The limits default to ±100 and home defaults to 0.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    com.aldetro.smartcamera.R.styleable.MSFJoystck);
            try {
                this.maxX = a.getInt(0, 100);
                this.minX = a.getInt(2, -100);
                this.maxY = a.getInt(1, 100);
                this.minY = a.getInt(3, -100);
                this.homeX = a.getInt(4, 0);
                this.homeY = a.getInt(5, 0);
                // The pin starts at home. Without attributes, every limit, home value and position
                // stays 0.
                this.posX = homeX;
                this.posY = homeY;
            } finally {
                // The finally block recycles the TypedArray even if reading an attribute throws.
                a.recycle();
            }
        }

        pinEnabled = context.getResources().getDrawable(R.drawable.joystick_pin_enabled);
        pinDisabled = context.getResources().getDrawable(R.drawable.joystick_pin_disabled);
        this.setOnTouchListener(this);

        paintEnabled = new Paint();
        paintEnabled.setColor(getResources().getColor(R.color.circle_joystick_enabled));

        paintDisabled = new Paint();
        paintDisabled.setColor(getResources().getColor(R.color.circle_joystick_disabled));

        lineWidth = convertDpToPixel(3f, context);
        pinSize = context.getResources().getDimension(R.dimen.joystick_width_in_dp);
        // This detector only sees the events onTouch passes on, which are the down and up events.
        mDetector = new GestureDetector(context, new DoubleTapGestureListener());
    }

    public final class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public final boolean onDown(MotionEvent e){
            // Returning true makes onTouchEvent report the down event as handled, so the view
            // keeps receiving the rest of the gesture.
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            float x = e.getX();
            float y = e.getY();
            isDoubleTap = true;
            dtX = x;
            dtY = y;
            return true;
        }
    }


    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by densityDpi/160. For example, at 480 dpi the factor is 3, so 30 px becomes 10
        // dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Converts a value in dp to pixels using the display density.
     *
     * @param dp      A value in dp (density independent pixels) unit
     * @param context Context to get resources and device specific display metrics
     * @return the value in pixels
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // At 480 dpi, 10 dp (the axis-lock threshold) becomes 30 px, and the 3 dp line width
        // becomes 9 px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * The parameters are boxed Float so that null can mean "send this axis home". A disabled axis
     * is forced to null, so it also goes home.
     */
    private void calcNewPos(Float newX, Float newY) {
        // Stop user from going out of set boundaries.
        if (!enableX) {
            newX = null;
        }
        if (!enableY) {
            newY = null;
        }

        if (newX == null) {
            this.posX = homeX;
        } else {
            // Pixels per unit is width/(maxX-minX), and the cast truncates toward zero. For
            // example, with width 200 and range -100..100, x = 150 gives -100 + 150 = 50, and x =
            // 250 gives 150, which is clamped to 100.
            this.posX = minX + (int) (newX / ((float) getWidth() / (float) (maxX - minX)));
            if (this.posX < minX) {
                this.posX = minX;
            }
            if (this.posX > maxX) {
                this.posX = maxX;
            }
        }
        if (newY == null) {
            this.posY = homeY;
        } else {
            this.posY = minY + (int) (newY / ((float) getHeight() / (float) (maxY - minY)));
            if (this.posY < minY) {
                this.posY = minY;
            }
            if (this.posY > maxY) {
                this.posY = maxY;
            }
        }

        this.invalidate();

        // When both axes are disabled, the position still resets to home and the view redraws, but
        // the listener is not called.
        if (getOnJoystickListener() != null && (enableX || enableY))
            getOnJoystickListener().onJoystickMoved(posX, posY);
    }

    public int getHomeX() {
        return homeX;
    }

    public int getHomeY() {
        return homeY;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public JoystickListener getOnJoystickListener() {
        return joystickListener;
    }

    /**
     * @return the orientation
     */
    public int getOrientation() {
        return orientation;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public boolean isAutoHomeX() {
        return autoHomeX;
    }

    public boolean isAutoHomeY() {
        return autoHomeY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //x axis
        canvas.drawRect(0, this.getHeight() / 2 - this.lineWidth / 2,
                this.getWidth(), this.getHeight() / 2 + this.lineWidth / 2,
                getPaint(enableX));

        //y axis
        canvas.drawRect(this.getWidth() / 2 - this.lineWidth / 2, 0,
                this.getWidth() / 2 + this.lineWidth / 2, this.getHeight(),
                getPaint(enableY));

        // The pin moves over width minus pinSize. For example, with width 200, pinSize 40 and
        // range -100..100, posX 0 gives 100 × 160/200 = 80, so the pin covers 80..120, and posX
        // 100 puts it at 160..200.
        float pinX = ((float) (this.posX - minX)) * ((this.getWidth() - this.pinSize) / (float) (maxX - minX));
        float pinY = ((float) (this.posY - minY)) * ((this.getHeight() - this.pinSize) / (float) (maxY - minY));

        Drawable pin;
        // The pin looks enabled if at least one axis is enabled.
        if (enableX || enableY)
            pin = pinEnabled;
        else
            pin = pinDisabled;

        pin.setBounds((int) pinX, (int) pinY,
                (int) (pinX + pinSize),
                (int) (pinY + pinSize)
        );
        pin.draw(canvas);
    }

    private Paint getPaint(boolean enable) {
        if (enable)
            return paintEnabled;
        else
            return paintDisabled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Forces a square view from the smaller measured side. For example, 300×200 becomes
        // 200×200.
        int height = Math.min(getMeasuredWidth(), getMeasuredHeight());
        int width = height;

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Returning false for down and up lets those events reach onTouchEvent and its double-tap
        // detector. Moves and every other action return true and are consumed here.
        switch (arg1.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                // Let the gesture detector see the down event.
                return false;

            case MotionEvent.ACTION_MOVE:

                float newX = arg1.getX();
                float newY = arg1.getY();
                if (isDoubleTap == true) {
                    if (Math.abs(dtX - newX) > convertDpToPixel(10f, mContext)) {
                        this.setOrientation(TOUCH_ORIENTATION_HORIZONTAL);
                        isDoubleTap = false;
                    }
                    // Both checks run on the same move, so if X and Y both pass the threshold at
                    // once, the lock ends up vertical.
                    if (Math.abs(dtY - newY) > convertDpToPixel(10f, mContext)) {
                        this.setOrientation(TOUCH_ORIENTATION_VERTICAL);
                        isDoubleTap = false;
                    }
                }

                // Exactly one of these three checks matches for the standard orientations. Any
                // other value set through setOrientation makes a move change nothing.
                if (getOrientation() == MSFJoystck.TOUCH_ORIENTATION_BOTH) {
                    calcNewPos(newX, newY);
                }

                if (getOrientation() == MSFJoystck.TOUCH_ORIENTATION_HORIZONTAL) {
                    calcNewPos(newX, null);
                }

                if (getOrientation() == MSFJoystck.TOUCH_ORIENTATION_VERTICAL) {
                    calcNewPos(null, newY);
                }

                break;

            // Release clears the axis lock and any pending double tap. When at least one autoHome
            // flag is set, the listener gets one report with both current positions; otherwise a
            // release reports nothing.
            case MotionEvent.ACTION_UP:
                isTouching = false;
                isDoubleTap = false;

                if (getOrientation() != MSFJoystck.TOUCH_ORIENTATION_BOTH) {
                    this.setOrientation(MSFJoystck.TOUCH_ORIENTATION_BOTH);
                }

                if (autoHomeX)
                    setPosX(getHomeX());
                if (autoHomeY)
                    setPosY(getHomeY());

                if (autoHomeX || autoHomeY) {
                    if (getOnJoystickListener() != null)
                        getOnJoystickListener().onJoystickMoved(getPosX(), getPosY());
                }

                return false;

        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Receives only the events for which onTouch returned false.
        return mDetector.onTouchEvent(event);
    }

    /**
     * @param autoHomeX the autoHomeX to set
     */
    public void setAutoHomeX(boolean autoHomeX) {
        // The X position moves to home whether the flag is turned on or off.
        this.autoHomeX = autoHomeX;
        setPosX(getHomeX());
        this.invalidate();
    }

    /**
     * @param autoHomeY the autoHomeY to set
     */
    public void setAutoHomeY(boolean autoHomeY) {
        this.autoHomeY = autoHomeY;
        setPosY(getHomeY());
        this.invalidate();
    }

    /**
     * @param enabled whether x axis is enabled or not
     */
    public void setEnabledX(boolean enabled) {
        enableX = enabled;
        this.invalidate();
    }

    /**
     * @param enabled whether y axis is enabled or not
     */
    public void setEnabledY(boolean enabled) {
        enableY = enabled;
        this.invalidate();
    }

    public void setHomeX(int homeX) {
        // Changing the home value does not move the pin or redraw it. The new value takes effect
        // the next time an axis goes home.
        this.homeX = homeX;
    }

    public void setHomeY(int homeY) {
        this.homeY = homeY;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
        this.invalidate();
        this.requestLayout();
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
        this.invalidate();
        this.requestLayout();
    }

    public void setMinX(int minX) {
        this.minX = minX;
        this.invalidate();
        this.requestLayout();
    }

    public void setMinY(int minY) {
        this.minY = minY;
        this.invalidate();
        this.requestLayout();
    }

    public void setOnJoystickListener(JoystickListener joyStickListener) {
    }

    /**
     * @param orientation the orientation to set
     */
    public void setOrientation(int orientation) {
        // The view is not redrawn here. The orientation is only read by the next touch move.
        this.orientation = orientation;
    }

    public void setPosX(int posX) {
        // Stores the value as given, without clamping and without notifying the listener.
        this.posX = posX;
        this.invalidate();
        this.requestLayout();
    }

    public void setPosY(int posY) {
        this.posY = posY;
        this.invalidate();
        this.requestLayout();
    }


    public interface JoystickListener {
      /**
       * Values delivered from calcNewPos are already clamped to the limits. On release, the
       * current positions are delivered as they stand.
       */
      void onJoystickMoved(int posX, int posY);
    }
}
