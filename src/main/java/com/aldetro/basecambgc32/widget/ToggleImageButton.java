/*
 * Subclass of the platform ToggleButton that forwards the three standard constructors and adds no
 * behavior.
 */
package com.aldetro.basecambgc32.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class ToggleImageButton extends ToggleButton {

	public ToggleImageButton(Context context) {
		super(context);
	}
	
	public ToggleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ToggleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
