package cap.publics.CAPUI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's plain image view.
 */
public class CAPImageView extends ImageView {
    public CAPImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
