/*
 * Adapts a MaterialDynamicColors instance into a Function over DynamicScheme. The index fixed at
 * construction selects which of ten lookups apply performs, so one class can serve as several
 * distinct functions.
 */
package app.media;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorFunction2 implements Function {
    public final int index;
    public final MaterialDynamicColors materialDynamicColorsObj;

    public ColorFunction2(MaterialDynamicColors materialDynamicColors, int i) {
        this.index = i;
        this.materialDynamicColorsObj = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Indexes 0 to 8 pick a static MaterialDynamicColors method that takes the instance and
        // the scheme. Every other index, negative ones included, falls to highestSurface. For
        // example, index 3 calls OooOOOO and index 42 calls highestSurface. An argument that is
        // not a DynamicScheme throws ClassCastException at the cast.
        switch (this.index) {
            case 0:
                return MaterialDynamicColors.OooOoo(this.materialDynamicColorsObj, (DynamicScheme) obj);
            case 1:
                return MaterialDynamicColors.OooOOO0(this.materialDynamicColorsObj, (DynamicScheme) obj);
            case 2:
                return MaterialDynamicColors.o0O0O00(this.materialDynamicColorsObj, (DynamicScheme) obj);
            case 3:
                return MaterialDynamicColors.OooOOOO(this.materialDynamicColorsObj, (DynamicScheme) obj);
            case 4:
                return MaterialDynamicColors.o0000OOO(this.materialDynamicColorsObj, (DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.OoooO00(this.materialDynamicColorsObj, (DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.o000Oooo(this.materialDynamicColorsObj, (DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.OooooOo(this.materialDynamicColorsObj, (DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.OooO0o(this.materialDynamicColorsObj, (DynamicScheme) obj);
            default:
                return this.materialDynamicColorsObj.highestSurface((DynamicScheme) obj);
        }
    }
}
