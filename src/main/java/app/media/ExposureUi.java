package app.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The live filters the camera's filter panel offers (beauty, the Instagram-style colour filters,
 * contrast, brightness, sepia, vignette, tone curve, a lookup table), the panel's name/type list,
 * and the list the preview's filter index picks from.
 */
public final class ExposureUi {
    public enum CameraSizeInfo {
        Beauty2, I_1977, I_AMARO, I_BRANNAN, I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN,
        I_NASHVILLE, I_RISE, I_SIERRA, I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII,
        CONTRAST, BRIGHTNESS, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA
    }

    /** The filter panel's rows: a name and its filter (null for none). */
    public static final class FilterList {
        public final List<String> names = new ArrayList<>();
        public final List<CameraSizeInfo> filterTypes = new ArrayList<>();

        public void addFilter(String name, CameraSizeInfo type) {
            names.add(name);
            filterTypes.add(type);
        }
    }

    /** The filters in panel order, as the preview's filter index counts them. */
    public static final class FilterAdjuster {
        public final List<CameraSizeInfo> items = new ArrayList<>(Arrays.asList(CameraSizeInfo.values()));
    }

    public static FilterAdjuster filterAdjuster;
    /** The filter last applied to the preview; null for none. */
    public static CameraSizeInfo currentFilter;

    public static void ensureInitialised() {
        if (filterAdjuster == null) {
            filterAdjuster = new FilterAdjuster();
        }
    }
}
