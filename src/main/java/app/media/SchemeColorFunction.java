/*
 * Adapts a set of static library calls to the single java.util.function.Function type, so one
 * class can serve as many different functions. The selector, fixed when the object is built,
 * decides which call apply makes each time. The input is cast to the type that call expects, and
 * the call's result is returned unchanged. Selector 0 takes a Map.Entry and calls HttpUtils; every
 * other value takes a DynamicScheme and calls a MaterialDynamicColors method.
 */
package app.media;

import com.github.kwai.open.utils.HttpUtils;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.Map;
import java.util.function.Function;

/**
 * Uses the raw Function type, so inputs and results are plain Object and a type error shows up
 * only as a failed cast at run time.
 */
public final class SchemeColorFunction implements Function {

    /**
     * Set once, so every call to apply on this instance takes the same branch.
     */
    public final int selector;
    
    public SchemeColorFunction(final int selector) {
        super();
        this.selector = selector;
    }

    @Override
    public final Object apply(final Object n) {

        // An input of the wrong type for the chosen branch throws ClassCastException; null passes
        // the cast and reaches the library call.
        switch (selector) {
            case 0:
                return HttpUtils.OooO0o0((Map.Entry)n);
            case 1:
                return MaterialDynamicColors.o00Oo0((DynamicScheme)n);
            case 2:
                return MaterialDynamicColors.Ooooo00((DynamicScheme)n);
            case 3:
                return MaterialDynamicColors.o000000O((DynamicScheme)n);
            case 4:
                return MaterialDynamicColors.o000OOo((DynamicScheme)n);
            case 5:
                return MaterialDynamicColors.Oooo00o((DynamicScheme)n);
            case 6:
                return MaterialDynamicColors.o0000oo((DynamicScheme)n);
            case 7:
                return MaterialDynamicColors.o0000oo0((DynamicScheme)n);
            case 8:
                return MaterialDynamicColors.o0000oOo((DynamicScheme)n);
            case 9:
                return MaterialDynamicColors.o000o00((DynamicScheme)n);
            case 10:
                return MaterialDynamicColors.OooOOo((DynamicScheme)n);
            case 11:
                return MaterialDynamicColors.o0OoOo0((DynamicScheme)n);
            case 12:
                return MaterialDynamicColors.o00ooo((DynamicScheme)n);
            case 13:
                return MaterialDynamicColors.o00000OO((DynamicScheme)n);
            case 14:
                return MaterialDynamicColors.o000OoOO((DynamicScheme)n);
            case 15:
                return MaterialDynamicColors.o00000((DynamicScheme)n);
            case 16:
                return MaterialDynamicColors.o000O0O((DynamicScheme)n);
            case 17:
                return MaterialDynamicColors.o00O0O((DynamicScheme)n);
            case 18:
                return MaterialDynamicColors.OoooOoo((DynamicScheme)n);
            case 19:
                return MaterialDynamicColors.o0ooOoO((DynamicScheme)n);
            case 20:
                return MaterialDynamicColors.Oooo0o((DynamicScheme)n);
            case 21:
                return MaterialDynamicColors.o00000o0((DynamicScheme)n);
            case 22:
                return MaterialDynamicColors.o000Oo((DynamicScheme)n);
            case 23:
                return MaterialDynamicColors.o00000oo((DynamicScheme)n);
            case 24:
                return MaterialDynamicColors.o000OOO((DynamicScheme)n);
            case 25:
                return MaterialDynamicColors.OooO0O0((DynamicScheme)n);
            case 26:
                return MaterialDynamicColors.Oooo000((DynamicScheme)n);
            case 27:
                return MaterialDynamicColors.o000O0((DynamicScheme)n);
            case 28:
                return MaterialDynamicColors.o000O0oo((DynamicScheme)n);
        
            // Covers every selector outside 0 to 28, negatives included.
            default:
                return MaterialDynamicColors.Oooo0o0((DynamicScheme)n);
        }
    }

}
