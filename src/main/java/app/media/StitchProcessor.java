package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Joins a panorama's photos, taken left to right, into one bitmap: each photo is placed at the
 * offset from the one before where their overlap matches best (compared on small grey copies).
 */
public final class StitchProcessor {
    /** width of the copies the offsets are searched on */
    private static final int THUMB = 160;
    public final AppComponents components;
    public final ResizeScript resizer;

    public StitchProcessor(AppComponents components, ResizeScript resizer) {
        this.components = components;
        this.resizer = resizer;
    }

    /**
     * With crop, the result keeps only the rows every photo covers. zoom (the preview zoom the
     * photos were taken at) is not needed: the offsets are searched, not worked out from the lens.
     */
    public final Bitmap stitch(ArrayList bitmaps, float zoom, boolean crop) throws CropException {
        int n = bitmaps.size();
        if (n < 2) throw new CropException(CropException.INVALID_N_IMAGES);
        Bitmap first = (Bitmap) bitmaps.get(0);
        int w = first.getWidth(), h = first.getHeight();
        int tw = Math.min(THUMB, w), th = Math.max(1, h * tw / w);
        float scale = (float) w / tw;
        int[] x = new int[n], y = new int[n];
        int[] prev = grey(first, tw, th);
        for (int i = 1; i < n; i++) {
            Bitmap b = (Bitmap) bitmaps.get(i);
            if (b.getWidth() != w || b.getHeight() != h) throw new CropException(CropException.UNEQUAL_SIZES);
            int[] cur = grey(b, tw, th);
            int[] best = offset(prev, cur, tw, th);
            x[i] = x[i - 1] + Math.round(best[0] * scale);
            y[i] = y[i - 1] + Math.round(best[1] * scale);
            prev = cur;
        }
        int minY = 0, maxY = 0;
        for (int v : y) {
            minY = Math.min(minY, v);
            maxY = Math.max(maxY, v);
        }
        Bitmap out = Bitmap.createBitmap(x[n - 1] + w, h + maxY - minY, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        for (int i = 0; i < n; i++) {
            canvas.drawBitmap((Bitmap) bitmaps.get(i), x[i], y[i] - minY, null);
        }
        if (!crop) return out;
        int top = maxY - minY, height = h - top;
        if (height <= 0) throw new CropException(CropException.FAILED_TO_CROP);
        Bitmap cropped = Bitmap.createBitmap(out, 0, top, out.getWidth(), height);
        if (cropped != out) out.recycle();
        return cropped;
    }

    private int[] grey(Bitmap b, int tw, int th) {
        Bitmap small = resizer.resize(b, tw, th);
        int[] px = new int[tw * th];
        small.getPixels(px, 0, tw, 0, 0, tw, th);
        if (small != b) small.recycle();
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = ((c >> 16 & 0xff) * 299 + (c >> 8 & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        return px;
    }

    /** the (dx, dy) that puts b's left part over a's pixels with the least mean difference */
    private static int[] offset(int[] a, int[] b, int w, int h) {
        int minDx = Math.max(1, w / 10), maxDy = h / 10;
        long bestCost = Long.MAX_VALUE;
        int[] best = {w / 2, 0};
        for (int dx = minDx; dx < w - w / 10; dx++) {
            for (int dy = -maxDy; dy <= maxDy; dy++) {
                long cost = 0;
                int count = 0;
                for (int yy = Math.max(0, dy); yy < Math.min(h, h + dy); yy += 2) {
                    int ra = yy * w, rb = (yy - dy) * w - dx;
                    for (int xx = dx; xx < w; xx += 2) {
                        cost += Math.abs(a[ra + xx] - b[rb + xx]);
                        count++;
                    }
                }
                if (count > 0 && cost * 1024 / count < bestCost) {
                    bestCost = cost * 1024 / count;
                    best[0] = dx;
                    best[1] = dy;
                }
            }
        }
        return best;
    }
}
