// Stand-in for RadiusTextView (com.aries.ui, AriesHoo UIWidget), which the registry doesn't serve: only what this app's layouts use.
package com.aries.ui.view.radius;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;


/** A TextView on a rounded, stroked background (rv_backgroundColor, rv_radius, rv_strokeColor, rv_strokeWidth). */
public class RadiusTextView extends TextView {
    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusTextView);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(a.getColor(R.styleable.RadiusTextView_rv_backgroundColor, 0));
        shape.setCornerRadius(a.getDimension(R.styleable.RadiusTextView_rv_radius, 0));
        shape.setStroke(a.getDimensionPixelSize(R.styleable.RadiusTextView_rv_strokeWidth, 0), a.getColor(R.styleable.RadiusTextView_rv_strokeColor, 0));
        a.recycle();
        setBackground(shape);
    }
}
