// Stand-in for RadiusEditTextDelegate (com.aries.ui, AriesHoo UIWidget), which the registry doesn't serve: only the fields this app sets.
package com.aries.ui.view.radius.delegate;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

/** The look of a RadiusEditText; apply(view) draws it. */
public class RadiusEditTextDelegate {
    /** Background colour. */
    public int OooO;
    /** Stroke colour. */
    public int OooOOOO;
    /** Stroke colour while focused. */
    public int Oooo;
    /** Stroke width, in pixels. */
    public int OooOo0;
    /** Corner radius, in dp. */
    public float OooOoO;
    /** Width and height of the compound drawables, in pixels (0 keeps their own). */
    public int OoooOOo, OoooOo0;

    public void apply(TextView view) {
        float radius = OooOoO * view.getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused}, shape(radius, Oooo));
        background.addState(new int[0], shape(radius, OooOOOO));
        view.setBackground(background);
        if (OoooOOo > 0 && OoooOo0 > 0) {
            Drawable[] drawables = view.getCompoundDrawablesRelative();
            for (Drawable d : drawables) if (d != null) d.setBounds(0, 0, OoooOOo, OoooOo0);
            view.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    private GradientDrawable shape(float radius, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(OooO);
        shape.setCornerRadius(radius);
        shape.setStroke(OooOo0, strokeColor);
        return shape;
    }
}
