/*
 * Blurs bitmaps with RenderScript's intrinsic blur, and can shrink them first so radii above the
 * intrinsic's limit of 25 still take effect. The RenderScript context and blur script persist for
 * the object's lifetime. Each blur call builds its allocations in the shared fields and frees them
 * before returning. scaleAndBlur takes over its input bitmap and recycles it, and release tears
 * everything down.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSInvalidStateException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class BlurProcessor {
    public final RenderScript renderScript;
    public final ScriptIntrinsicBlur blurScript;
    public Allocation inputAllocation = null;
    public Allocation outputAllocation = null;

    /**
     * A null context throws; the RenderScript context is built from the application context rather
     * than the one passed in, and the script is set up for 4-channel 8-bit elements.
     */
    public BlurProcessor(Context context) {
        if (context == null) {
            throw new NullPointerException("");
        }
        renderScript = RenderScript.create(context.getApplicationContext());
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    public final Bitmap blur(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            throw new NullPointerException("待模糊Bitmap不能为空");
        }
        // A radius of 0 or less returns an unblurred copy; above 25 it is clamped to 25, the
        // intrinsic's largest radius.
        if (radius <= 0) {
            return bitmap.copy(bitmap.getConfig(), true);
        } else if (radius > 25) {
            radius = 25;
        }

        // Frees any allocations left in the fields before replacing them; the finally below frees
        // them again even when the script throws, so no allocation outlives a call.
        releaseAllocations();
        inputAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        Bitmap outputBitmap = null;
        try {
            blurScript.setRadius(radius);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            outputAllocation.copyTo(outputBitmap);
        } finally {
            releaseAllocations();
        }
        return outputBitmap;
    }

    /**
     * If destroy throws RSInvalidStateException, the exception is swallowed and that field keeps
     * its reference, because the null assignment comes after destroy.
     */
    public final void releaseAllocations() {
        if (inputAllocation != null) {
            try {
                inputAllocation.destroy();
                inputAllocation = null;
            } catch (RSInvalidStateException e) {

            }
        }
        if (outputAllocation != null) {
            try {
                outputAllocation.destroy();
                outputAllocation = null;
            } catch (RSInvalidStateException e) {

            }
        }
    }

    /**
     * A negative radius becomes 0 and a non-positive scale becomes 1. Radii above 25 are traded
     * for extra shrinking: radius 50 with scale 1 gives scale 1 / (50 / 25) = 0.5 and radius 25.
     * The input is recycled on every path except radius 0 with scale 1, where it is returned as
     * is, so callers must not reuse it.
     */
    public final Bitmap scaleAndBlur(Bitmap originBitmap, float blurRadius, float scaleFactor) {
        if (blurRadius < 0) {
            blurRadius = 0;
        }
        if (scaleFactor <= 0) {
            scaleFactor = 1;
        }
        if (blurRadius == 0) {
            if (scaleFactor == 1) {
                return originBitmap;
            }
            Bitmap scaleBitmap = BitmapScaler.getInstance().scaleByFactor(originBitmap, scaleFactor);
            originBitmap.recycle();
            return scaleBitmap;
        }
        if (blurRadius > 25) {
            scaleFactor = scaleFactor / (blurRadius / 25);
            blurRadius = 25;
        }
        if (scaleFactor == 1) {
            Bitmap blurBitmap = blur(originBitmap, blurRadius);
            originBitmap.recycle();
            return blurBitmap;
        }
        originBitmap.getWidth();
        originBitmap.getHeight();
        Bitmap scaleBitmap = BitmapScaler.getInstance().scaleByFactor(originBitmap, scaleFactor);
        originBitmap.recycle();
        Bitmap blurBitmap = blur(scaleBitmap, blurRadius);
        scaleBitmap.recycle();
        return blurBitmap;
    }

    public final void release() {
        blurScript.destroy();
        renderScript.destroy();
        releaseAllocations();
        instance = null;
    }

    public static BlurProcessor instance;
}
