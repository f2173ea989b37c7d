/*
 * Shows a short, centred custom toast of at most two lines, white text on a translucent black
 * rounded rectangle. One static toast is kept, so each call cancels the one still showing. It then
 * builds a fresh view and Toast from the FilterConfigManager context.
 */
package app.media;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.aldetro.svplayer.common.data.FilterConfigManager;

public final class ToastUtil {
    public static Toast toast;

    public static void showToast(CharSequence content) {
        // Cancelling first makes rapid calls replace the shown message instead of queueing behind
        // it.
        if (toast != null) {
            toast.cancel();
        }
        int radius = ScreenUtils.dpToPx(4f);

        // Eight equal radii, one x/y pair per corner, round all four corners by 4 dp.
        ShapeDrawable drawable = new ShapeDrawable(
                new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));//圆角矩形
        // (int) 127.5f truncates to 127, roughly half opacity over black.
        drawable.getPaint().setColor(Color.argb((int) 127.5f, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)));

        TextView textView = new TextView(FilterConfigManager.getInstance().getContext());
        textView.setBackground(drawable);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The size is already converted from 14 dp to pixels, so the pixel unit keeps it from
        // being scaled twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14f));
        textView.setText(content);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(10f), ScreenUtils.dpToPx(16f), ScreenUtils.dpToPx(10f));

        toast = new Toast(FilterConfigManager.getInstance().getContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(textView);
        toast.show();
    }
}
