// Stand-in for HightLightView (zhy.com.highlight, HighLight), which the registry doesn't serve: only the members this app calls.
package zhy.com.highlight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import app.media.HighlightGuide;

/**
 * The guide overlay: a mask of maskColor with a hole cut by each tip's shape, and each tip's
 * layout placed by its offset (left is the top margin, top the left margin, width the right
 * margin, as the app's positioners fill them).
 */
public class HightLightView extends FrameLayout {
    private final int maskColor;
    private final List<HighlightGuide.TipEntry> tips;
    private final boolean next;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HightLightView(Context context, HighlightGuide guide, int maskColor, List<HighlightGuide.TipEntry> tips, boolean next) {
        super(context);
        this.maskColor = maskColor;
        this.tips = tips;
        this.next = next;
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        setWillNotDraw(false);
        for (HighlightGuide.TipEntry tip : tips) tip.action.onBoundsReady(tip.rect);
    }

    public boolean isNext() {
        return next;
    }

    /** Adds each tip's layout at its place, showing the tip's text. */
    public void addViewForTip() {
        for (HighlightGuide.TipEntry tip : tips) {
            View view = LayoutInflater.from(getContext()).inflate(tip.layoutId, this, false);
            if (view instanceof TextView) ((TextView) view).setText(tip.text);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) tip.offset.left;
            lp.leftMargin = (int) tip.offset.top;
            lp.rightMargin = (int) tip.offset.width;
            lp.gravity = (lp.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
            addView(view, lp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) return;
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.drawColor(maskColor);
        for (HighlightGuide.TipEntry tip : tips) {
            // The tip's shape draws itself opaque into a light bitmap, which then cuts the mask.
            Bitmap light = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            tip.action.onBitmapReady(light, tip);
            maskCanvas.drawBitmap(light, 0, 0, paint);
        }
        canvas.drawBitmap(mask, 0, 0, null);
    }
}
