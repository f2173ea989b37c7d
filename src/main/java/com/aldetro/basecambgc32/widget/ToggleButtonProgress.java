/*
 * Lets a toggle button give way to an indeterminate spinner while an operation runs:
 * showProgress(true) hides and disables the button and shows a spinner in the same parent, and
 * showProgress(false) reverses that. The spinner is created on first use, sized once in init, then
 * reused. Any setChecked call ends the progress state.
 */
package com.aldetro.basecambgc32.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.aldetro.photo.velronorGimbal.R;

public class ToggleButtonProgress extends ToggleButton {
	private ProgressBar mProgress;
	private Context mContext;
	
	
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The false branch never reads mContext, so this works even if setChecked runs from the
		// superclass constructor before mContext is assigned.
		showProgress(false);
	}



	private int mProgressSize;
	
	private void init() {

        // densityDpi is held as a float so the division keeps its fraction: 240 gives 1.5 and 30
        // pixels, where integer division would give 1 and 20.
        float density = mContext.getResources().getDisplayMetrics().densityDpi;

		// Size is 20 scaled by densityDpi over DENSITY_DEFAULT (160); a densityDpi of 320 gives 40 pixels.
		mProgressSize = Math.round((density / DisplayMetrics.DENSITY_DEFAULT) * 20);
    }
	
	public ToggleButtonProgress(Context context) {
		super(context);
		mContext = context;
        init();
	}
	
	public ToggleButtonProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
        init();
	}
	
	public ToggleButtonProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
        init();
	}
	
	
	public void showProgress(boolean flag) { 
		if (flag) {
			if (mProgress == null) {
		        mProgress = new ProgressBar(mContext, null, 0, R.style.rtToggleStyle);
				mProgress.setIndeterminate(true);
				
		    	// Assumes the parent is a ViewGroup; CENTER gravity from these params only takes
		    	// effect in a LinearLayout parent.
		    	LinearLayout.LayoutParams params = 
		    			new LinearLayout.LayoutParams(mProgressSize,mProgressSize);
		    	params.gravity = Gravity.CENTER;
				((ViewGroup)getParent()).addView(mProgress, params);
		    } else {
		    	mProgress.setVisibility(View.VISIBLE);
		    } 
			this.setEnabled(false);
			this.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
		} else {  
			if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
				mProgress.setVisibility(View.GONE);
			} 
			this.setVisibility(View.VISIBLE);
			this.setEnabled(true);
		}
	}

	
}
