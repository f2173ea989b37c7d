/*
 * Helpers for reading custom view XML attributes. They map an integer attribute to a scale-mode
 * singleton, lazily create a holder's drawable config, and load an optional drawable resource.
 */
package app.media;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.facebook.infer.annotation.ReturnsOwnership;

public final class ShapeAttrUtil {

    /**
     * Reads the int attribute with -2 as the default. Values 0 to 7 map to singletons and -1
     * returns null; any other value, including a missing attribute, throws RuntimeException. For
     * example, 3 yields ShapeModeThree.INSTANCE.
     */
    public static ScaleTypes.MatrixScaler readShapeMode(TypedArray array, int index) {
        ScaleTypes.MatrixScaler scaler;
        int n = -2;
        n = array.getInt(index, n);
        switch (n) {
            default: {
                RuntimeException runtimeException = new RuntimeException("XML attribute not specified!");
                throw runtimeException;
            }
            case 7: {
                scaler = ScaleTypes.ShapeModeSeven.INSTANCE;
                break;
            }
            case 6: {
                scaler = ScaleTypes.ShapeModeSix.INSTANCE;
                break;
            }
            case 5: {
                scaler = ScaleTypes.ShapeModeFive.INSTANCE;
                break;
            }
            case 4: {
                scaler = ScaleTypes.ShapeModeFour.INSTANCE;
                break;
            }
            case 3: {
                scaler = ScaleTypes.ShapeModeThree.INSTANCE;
                break;
            }
            case 2: {
                scaler = ScaleTypes.ShapeModeTwo.INSTANCE;
                break;
            }
            case 1: {
                scaler = ScaleTypes.ShapeModeOne.INSTANCE;
                break;
            }
            case 0: {
                scaler = ScaleTypes.ScaleModes.INSTANCE;
                break;
            }
            case -1: {
                scaler = null;
                break;
            }
        }
        return scaler;
    }

    @ReturnsOwnership
    public static DrawableConfig getOrCreateCache(ViewAttributeHolder holder) {
        if (holder.cache == null) {
            holder.cache = new DrawableConfig();
        }
        return holder.cache;
    }

    public static Drawable getDrawableFromAttr(Context context, TypedArray array, int attr) {
        Drawable drawable;
        // A resource id of 0 means no drawable was given, so null is returned without a resource
        // lookup.
        int resId = array.getResourceId(attr, 0);
        if (resId == 0)
            drawable = null;
        else {
            Resources resources = context.getResources();
            drawable = resources.getDrawable(resId);
        }
        return drawable;
    }
}
