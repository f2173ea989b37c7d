/*
 * Maps a DynamicScheme to one of two Material dynamic colors, chosen by the type fixed at
 * construction.
 */
package app.media;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * Function for retrieving dynamic colors from DynamicScheme.
 */
public final class DynamicColorFunction3 implements Function {

    /**
     * Any nonzero value selects the first branch in apply; only 0 selects the other.
     */
    public final int colorType;

    /**
     * Constructor.
     *
     * @param type the color type
     */
    public DynamicColorFunction3(int type) {
        this.colorType = type;
    }

    @Override
    public final Object apply(Object scheme) {
        int type = colorType;
        // The input must be a DynamicScheme; anything else throws ClassCastException.
        DynamicScheme dynamicScheme = (DynamicScheme) scheme;
        if (type != 0) {
            return MaterialDynamicColors.o000OoOo(dynamicScheme);
        }
        return MaterialDynamicColors.Oooo0OO(dynamicScheme);
    }
}
