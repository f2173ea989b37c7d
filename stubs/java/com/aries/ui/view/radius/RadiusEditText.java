// Stand-in for RadiusEditText (com.aries.ui, AriesHoo UIWidget), which the registry doesn't serve: only the members this app calls.
package com.aries.ui.view.radius;

import android.content.Context;
import android.widget.EditText;

import com.aries.ui.view.radius.delegate.RadiusEditTextDelegate;

/** An EditText drawn with rounded corners and a stroke, as its delegate says once attached. */
public class RadiusEditText extends EditText {
    private final RadiusEditTextDelegate delegate = new RadiusEditTextDelegate();

    public RadiusEditText(Context context) {
        super(context);
    }

    public RadiusEditTextDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate.apply(this);
    }
}
