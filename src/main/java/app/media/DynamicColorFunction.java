/*
 * Adapts one of several MaterialDynamicColors accessors to java.util.function.Function, so a
 * DynamicScheme can be mapped through a selector chosen at construction.
 */
package app.media;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
    /**
     * Selects the accessor used in apply; fixed for the object's life.
     */
    public final int kind;
    public final MaterialDynamicColors colors;

    public DynamicColorFunction(MaterialDynamicColors colors, int kind) {
        this.kind = kind;
        this.colors = colors;
    }

    @Override
    public final Object apply(Object scheme) {
        // Values 0 to 7 each pick one accessor; every other value, including negatives, falls
        // through to OooO00o. The argument must be a DynamicScheme or the cast throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.o000o0O(colors, (DynamicScheme) scheme);
            case 1:
                return MaterialDynamicColors.o0000o0o(colors, (DynamicScheme) scheme);
            case 2:
                return MaterialDynamicColors.o000Oo00(colors, (DynamicScheme) scheme);
            case 3:
                return MaterialDynamicColors.o000OO(colors, (DynamicScheme) scheme);
            case 4:
                return MaterialDynamicColors.OooOooO(colors, (DynamicScheme) scheme);
            case 5:
                return MaterialDynamicColors.OooOoo0(colors, (DynamicScheme) scheme);
            case 6:
                return MaterialDynamicColors.o0000ooO(colors, (DynamicScheme) scheme);
            case 7:
                return MaterialDynamicColors.OooOo0(colors, (DynamicScheme) scheme);
            default:
                return MaterialDynamicColors.OooO00o(colors, (DynamicScheme) scheme);
        }
    }
}
