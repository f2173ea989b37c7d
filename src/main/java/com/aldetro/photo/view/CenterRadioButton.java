/*
 * Vertically centers a radio button's top drawable and its text as one block. It sizes the
 * drawable to a fixed width and shifts the canvas down before the normal draw.
 */
package com.aldetro.photo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.aldetro.photo.velronorGimbal.R;

@SuppressLint("AppCompatCustomView")
public class CenterRadioButton extends RadioButton {
    public CenterRadioButton(Context context) {
        super(context);
    }

    public CenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        // Index 1 is the top drawable; without one, the button draws unchanged.
        if (drawables != null && drawables[1] != null) {
            Drawable drawableTop = drawables[1];
            int textHeight = (int) (getPaint().descent() - getPaint().ascent() + getCompoundDrawablePadding());
            int drawableHeight = (int) getResources().getDimension(R.dimen.main_bottom_menu_icon_size);
            // Holds the scaled height, which keeps the aspect ratio: an intrinsic 48×24 icon at a
            // 60 px dimension gives 24*60/48 = 30, so the bounds become 60 wide and 30 tall.
            int drawableWidth = drawableTop.getIntrinsicHeight() * drawableHeight / drawableTop.getIntrinsicWidth();
            int bodyHeight = drawableWidth + textHeight;
            // This is half the leftover height. Both setBounds and translate must happen before
            // super.onDraw so the shifted drawable and text are drawn together.
            int cy = (getHeight() - bodyHeight) / 2;
            drawableTop.setBounds(0, 0, drawableHeight, drawableWidth);
            canvas.translate(0, cy);
        }
        super.onDraw(canvas);
    }
}
