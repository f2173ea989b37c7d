package cap.publics.CAPUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's plain text label.
 */
public class CAPTextView extends TextView {
    public CAPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
