// Stand-in for BasisDialog (com.aries.ui, AriesHoo UIWidget), which the registry doesn't serve: only the members this app calls.
package com.aries.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/** A Dialog whose window gravity and dim are set through it. */
public class BasisDialog extends Dialog {
    /** The window's gravity, applied by OooO00o(). */
    public int OooOOO = Gravity.CENTER;

    public BasisDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Applies the gravity in OooOOO to the window. */
    public void OooO00o() {
        getWindow().setGravity(OooOOO);
    }

    /** Dims what lies behind the dialog (the library's setDimAmount(0.6f)). */
    public void OooO0O0() {
        getWindow().setDimAmount(0.6f);
    }
}
