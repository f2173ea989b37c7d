/*
 * Picks one of three mappings by the kind fixed at construction. Kinds 0 and 1 pass a
 * DynamicScheme to two different MaterialDynamicColors lookups, and every other kind reads a
 * VideoInfo's creation time.
 */
package app.media;

import com.github.kwai.open.model.VideoInfo;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicFunction implements Function {

    public final int kind;
	
	public DynamicFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object t) {
        // An unlisted kind falls into the VideoInfo branch, so its input must be a VideoInfo or
        // the cast throws ClassCastException.
        switch (kind) {
            case 0:
                return MaterialDynamicColors.Oooooo((DynamicScheme) t);
            case 1:
                return MaterialDynamicColors.o0000o((DynamicScheme) t);
            case 2:
            default:
            	return ((VideoInfo) t).getCreateTime();
        }
    }

}
