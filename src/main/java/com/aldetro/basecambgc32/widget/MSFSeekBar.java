/*
 * A horizontal slider view that maps a finger's X coordinate to an integer position within [min,
 * max], draws a track with a pin at that position, and implements Tag. Touches arrive through
 * onTouch, which the view registers on itself. Moves recompute the position in calcNewPos and
 * report it to seekBarListener when that field is set. On release, when autoHome is on (the
 * default), the position snaps back to home and home is reported. Both the track and the pin use
 * the enabled or disabled look according to View.isEnabled().
 */
package com.aldetro.basecambgc32.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aldetro.photo.velronorGimbal.R;

import app.media.Tag;

public class MSFSeekBar extends View implements View.OnTouchListener, Tag {

    private float lineHeight;
    private float pinSize;

    private Drawable pinEnabled;
    private Drawable pinDisabled;

    private Paint paintEnable;
    private Paint paintDisable;

    private OnSeekBarListener seekBarListener;
    /**
     * Defaults to true, so a release returns the pin to home unless setAutoHome(false) is called.
     */
    private boolean autoHome = true;
    private int home;
    private int max = 100;
    private int min = 0;
    private int position = 0;

    public MSFSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public MSFSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MSFSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    private static float convertDpToPixel(float dp, Context context) {
        // Multiplies by densityDpi/160. For example, 3 dp becomes 9 px at 480 dpi.
        return (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));

    }

    private static float convertPixelsToDp(float px, Context context) {
        return (px / (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * @return the home
     */
    private int getHome() {
        return home;
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    com.aldetro.smartcamera.R.styleable.MSFSeekBar);

            try {
                // Attribute indices follow the styleable's order: 0 max, 1 min, 2 home. The
                // position starts at home.
                this.max = a.getInt(0, 100);
                this.min = a.getInt(1, 0);
                this.home = a.getInt(2, 0);
                this.position = this.home;
            } finally {
                a.recycle();
            }
        }

        paintEnable = new Paint();
        paintEnable.setColor(getResources().getColor(R.color.circle_joystick_enabled));
        // getHeight() is still 0 while the constructor runs, so both paints get stroke width 0,
        // which Android draws as a one-pixel hairline.
        paintEnable.setStrokeWidth(getHeight()/20f);

        paintDisable = new Paint();
        paintDisable.setColor(getResources().getColor(R.color.circle_joystick_disabled));
        paintDisable.setStrokeWidth(getHeight()/20f);

        pinEnabled = context.getResources().getDrawable(R.drawable.joystick_pin_enabled);
        pinDisabled = context.getResources().getDrawable(R.drawable.joystick_pin_disabled);
        this.setOnTouchListener(this);

        lineHeight = convertDpToPixel(3f, context);
        pinSize = context.getResources().getDimension(R.dimen.joystick_width_in_dp);
    }

    /**
     * Pixels per unit is (width - pinSize)/(max - min), matching how the pin is drawn. For
     * example, with width 240, pinSize 40 and range 0..100 there are 2 px per unit, so x = 100
     * gives 50 and x = 230 gives 115, which is clamped to 100.
     */
    private void calcNewPos(float newX) {
        // Stop user from going out of set boundaries.

        this.position = this.min + (int) (newX / ((getWidth() - pinSize) / (float) (this.max - this.min)));
        if (this.position < this.min) {
            this.position = this.min;
        }
        if (this.position > this.max) {
            this.position = this.max;
        }

        this.invalidate();

        // Called on every move, even when the position has not changed.
        if (seekBarListener != null)
            seekBarListener.onSeekBarSlide(position);
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public OnSeekBarListener getOnSeekBarListener() {
        return seekBarListener;
    }

    public int getPosition() {
        return position;
    }

    /**
     * @param home the home to set
     */
    private void setHome(int home) {
        this.home = home;
    }

    public boolean isAutoHome() {
        return autoHome;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint;
        if (isEnabled())
            paint = paintEnable;
        else
            paint = paintDisable;

        //x axis
        canvas.drawLine(0,this.getHeight()/2,this.getWidth(), this.getHeight()/2, paint);
        // A bar lineHeight thick, centred vertically and painted over the line drawn just before
        // it with the same paint.
        canvas.drawRect(0, this.getHeight() / 2 - this.lineHeight / 2,
                this.getWidth(), this.getHeight() / 2 + this.lineHeight / 2,
                paint);

        Drawable pin;
        if (isEnabled())
            pin = pinEnabled;
        else
            pin = pinDisabled;

        // With width 240, pinSize 40 and range 0..100, position 50 puts the pin at 100..140, and
        // max puts it at 200..240, flush with the right edge.
        float pinX = (float) (this.position - this.min) * ((this.getWidth() - this.pinSize) / (float) (this.max - this.min));

        pin.setBounds(
                (int) (pinX),
                (int) (this.getHeight() / 2 - this.pinSize / 2),
                (int) (pinX + this.pinSize),
                (int) (this.getHeight() / 2 + this.pinSize / 2)
        );
        pin.draw(canvas);
    }

    /**
     * Always returns true, so the view consumes every touch. Only ACTION_MOVE changes the
     * position, so a tap without movement leaves the position alone.
     */
    public boolean onTouch(View arg0, MotionEvent arg1) {
        if (arg1.getAction()!= MotionEvent.ACTION_DOWN) {
            if (arg1.getAction() == MotionEvent.ACTION_MOVE) {

                float newX = arg1.getX();
                this.calcNewPos(newX);
            } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                if (this.autoHome) {
                    // Home is set and then reported, even when the position was already home.
                    this.setPosition(this.getHome());
                    
                    if(seekBarListener!=null)
                        seekBarListener.onSeekBarSlide(this.getHome());
                }
            }
        }

        return true;
    }

    /**
     * @param autoHome the autoHome to set
     */
    public void setAutoHome(boolean autoHome) {
        this.autoHome = autoHome;
        // The position moves to home whichever value is passed, and no listener is called.
        this.setPosition(this.getHome());
    }

    public void setMax(int max) {
        this.max = max;
        this.invalidate();
        this.requestLayout();
    }

    public void setMin(int min) {
        this.min = min;
        this.invalidate();
        this.requestLayout();
    }

    public void setOnSeekBarListener(OnSeekBarListener seekBarListener) {
    }

    public void setPosition(int position) {
        // Stores the value as given, without clamping and without notifying the listener.
        this.position = position;
        this.invalidate();
        this.requestLayout();
    }
    
    public interface OnSeekBarListener {
       /**
        * Receives the clamped position after each move, and home after an auto-home release.
        */
       void onSeekBarSlide(int step);
    }
}
