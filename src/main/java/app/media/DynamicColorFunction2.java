/*
 * Maps a DynamicScheme to one of three MaterialDynamicColors results, chosen by the index fixed at
 * construction. Index 0 and 1 each select their own method.
 */
package app.media;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {
    public final int colorSchemeIndex;

    public DynamicColorFunction2(int colorSchemeIndex) {
        this.colorSchemeIndex = colorSchemeIndex;
    }

    @Override
    public final Object apply(Object arg) {
        DynamicScheme colorScheme = (DynamicScheme) arg;
        switch (colorSchemeIndex) {
            case 0:
                return MaterialDynamicColors.o0ooOOo(colorScheme);
            case 1:
                return MaterialDynamicColors.OooO0Oo(colorScheme);
            // Any index other than 0 or 1, negatives included, falls through to this third method.
            default:
                return MaterialDynamicColors.o00o0O(colorScheme);
        }
    }
}
