/*
 * Implements a raw Function whose apply chooses a color-utility call by the index fixed at
 * construction. Indexes 0 through 11 each call their own static MaterialDynamicColors method with
 * target cast to MaterialDynamicColors and the argument cast to DynamicScheme. Every other index
 * casts target to TonalPalette and calls DynamicColor.OooO0O0 instead.
 */
package app.media;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.android.material.color.utilities.TonalPalette;

import java.util.function.Function;

public final class MaterialDynamicColorFunction implements Function {
    /**
     * Selects the branch in apply; only 0 to 11 reach MaterialDynamicColors.
     */
    public final int index;
    /**
     * Its runtime type must match the selected branch: MaterialDynamicColors for 0 to 11,
     * TonalPalette for any other index.
     */
    public final Object target;

    public MaterialDynamicColorFunction(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
        public final Object apply(Object scheme) {
            // Because the Function is raw, the casts are checked only at run time, and a
            // mismatched target or argument throws ClassCastException.
            switch (this.index) {
                case 0:
                    return MaterialDynamicColors.o000Ooo0((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 1:
                    return MaterialDynamicColors.OooOoO0((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 2:
                    return MaterialDynamicColors.o000O0O0((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 3:
                    return MaterialDynamicColors.OoooO0O((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 4:
                    return MaterialDynamicColors.o000OO00((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 5:
                    return MaterialDynamicColors.OooOo((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 6:
                    return MaterialDynamicColors.o0000o0((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 7:
                    return MaterialDynamicColors.o000O0o((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 8:
                    return MaterialDynamicColors.OooO0oo((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 9:
                    return MaterialDynamicColors.o0000o0O((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 10:
                    return MaterialDynamicColors.o00oO0o((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                case 11:
                    return MaterialDynamicColors.o0Oo0oo((MaterialDynamicColors) this.target, (DynamicScheme) scheme);
                default:
                    // The fallback covers negative indexes as well as those above 11.
                    return DynamicColor.OooO0O0((TonalPalette) this.target, (DynamicScheme) scheme);
            }
        }
    }
