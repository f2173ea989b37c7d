/*
 * Adapts two color-utility calls to java.util.function.Function and picks one by kind. Kind 0
 * passes the stored Hct and the applied DynamicScheme to DynamicColor.OooO00o. Any other kind
 * passes the stored TemperatureCache and the applied Hct to TemperatureCache.OooO00o, and an
 * argument of the wrong type fails with ClassCastException.
 */
package app.media;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;

import java.util.function.Function;

public final class ColorFunction implements Function {
    public final int kind;
    public final Object argument;

    public ColorFunction(Object argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return DynamicColor.OooO00o((Hct) this.argument, (DynamicScheme) obj);
            default:
                return TemperatureCache.OooO00o((TemperatureCache) this.argument, (Hct) obj);
        }
    }
}
