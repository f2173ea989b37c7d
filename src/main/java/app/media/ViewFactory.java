/*
 * Factory for a view, its color background, and three text views for hint, title and value, each
 * view built against a given Context.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

public interface ViewFactory {
    View createView(Context context);

    ColorDrawable createBackground();

    TextView createHintView(Context context);

    TextView createTitleView(Context context);

    TextView createValueView(Context context);
}
