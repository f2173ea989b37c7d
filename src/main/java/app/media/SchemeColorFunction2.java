/*
 * A java.util.Function whose behaviour is fixed by the integer page given at construction. Each
 * apply call routes its argument to one static method. Page 0 passes a Map.Entry to HttpUtils, and
 * page 1 passes a FragmentInfo to KwaiOpenVideoApi. Every other page casts the argument to
 * DynamicScheme and returns the result of one MaterialDynamicColors method. The argument type must
 * match the page, or the cast throws ClassCastException.
 */
package app.media;

import com.github.kwai.open.api.KwaiOpenVideoApi;
import com.github.kwai.open.model.FragmentInfo;
import com.github.kwai.open.utils.HttpUtils;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.Map;
import java.util.function.Function;

public final class SchemeColorFunction2 implements Function {

    /**
     * The selector read by apply on every call; it is final, so one instance always dispatches to
     * the same method.
     */
    public final int page;

    public SchemeColorFunction2(int page) {
        this.page = page;
    }

    @Override
    public final Object apply(Object obj) {
        // Pages 0 to 28 each have their own case; anything else, including negative values, falls
        // to default.
        switch (this.page) {
            case 0:
                // Here the argument must be a Map.Entry; the result of HttpUtils.OooO0OO is
                // returned unchanged.
                return HttpUtils.OooO0OO((Map.Entry) obj);
            case 1:
                // Here the argument must be a FragmentInfo, passed to KwaiOpenVideoApi.OooO00o.
                return KwaiOpenVideoApi.OooO00o((FragmentInfo) obj);
            case 2:
                // From this case on the argument must be a DynamicScheme, and each case returns
                // what its MaterialDynamicColors method returns for that scheme.
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                return MaterialDynamicColors.Oooo0oO(dynamicScheme);
            case 3:
                DynamicScheme dynamicScheme2 = (DynamicScheme) obj;
                return MaterialDynamicColors.Oooo00O(dynamicScheme2);

            case 4:
                return MaterialDynamicColors.OooO((DynamicScheme) obj);
            case 5:
                return MaterialDynamicColors.o000o0oO((DynamicScheme) obj);
            case 6:
                return MaterialDynamicColors.o000o0OO((DynamicScheme) obj);
            case 7:
                return MaterialDynamicColors.o0OO00O((DynamicScheme) obj);
            case 8:
                return MaterialDynamicColors.Oooo0((DynamicScheme) obj);
            case 9:
                return MaterialDynamicColors.o000OO0O((DynamicScheme) obj);
            case 10:
                return MaterialDynamicColors.OooOOo0((DynamicScheme) obj);
            case 11:
                return MaterialDynamicColors.o000O000((DynamicScheme) obj);
            case 12:
                return MaterialDynamicColors.o0000oOO((DynamicScheme) obj);
            case 13:
                return MaterialDynamicColors.o00000O((DynamicScheme) obj);
            case 14:
                return MaterialDynamicColors.OoooO((DynamicScheme) obj);
            case 15:
                return MaterialDynamicColors.OoooOOO((DynamicScheme) obj);
            case 16:
                return MaterialDynamicColors.OooooO0((DynamicScheme) obj);
            case 17:
                return MaterialDynamicColors.o0OOO0o((DynamicScheme) obj);
            case 18:
                return MaterialDynamicColors.o000o0oo((DynamicScheme) obj);
            case 19:
                return MaterialDynamicColors.OoooOoO((DynamicScheme) obj);
            case 20:
                return MaterialDynamicColors.o0000O00((DynamicScheme) obj);
            case 21:
                return MaterialDynamicColors.o000O0oO((DynamicScheme) obj);
            case 22:
                return MaterialDynamicColors.o000O00((DynamicScheme) obj);
            case 23:
                return MaterialDynamicColors.o0000OOo((DynamicScheme) obj);
            case 24:
                return MaterialDynamicColors.OooO0OO((DynamicScheme) obj);
            case 25:
                return MaterialDynamicColors.Ooooooo((DynamicScheme) obj);
            case 26:
                return MaterialDynamicColors.o000OooO((DynamicScheme) obj);
            case 27:
                return MaterialDynamicColors.o0000OO((DynamicScheme) obj);
            case 28:
                return MaterialDynamicColors.o0000O0((DynamicScheme) obj);
            // Reached for any page above 28 or below 0, for example page 29 or page -1; both call
            // MaterialDynamicColors.OoooOOo.
            default:
                DynamicScheme dynamicScheme3 = (DynamicScheme) obj;
                return MaterialDynamicColors.OoooOOo(dynamicScheme3);
        }
    }
}
