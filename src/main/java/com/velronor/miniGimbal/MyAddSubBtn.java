package com.velronor.miniGimbal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The mini gimbal screens' plus or minus button: gimbal_lib's button, its step listener under
 * these screens' name.
 */
public class MyAddSubBtn extends com.velronor.gimbal_lib.viewUtils.MyAddSubBtn {
    public MyAddSubBtn(Context context) {
        super(context);
    }

    public MyAddSubBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface AddSubListener extends OnStepListener {
    }
}
