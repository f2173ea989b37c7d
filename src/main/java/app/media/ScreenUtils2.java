/*
 * Static helpers for pixel conversion, screen size, locale detection, immersive windows and camera
 * control sliders. The two ISO index helpers snap an arbitrary value to the nearest entry of a
 * fixed string table and return that entry's 1-based position. The slider bounds are derived from
 * aperture fields in CameraParams and rounded down to multiples of 10.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class ScreenUtils2 {
    /**
     * True for a primary locale of zh-CN with no script or a "Hans" script, or when the app's chosen language (LocaleHelper) is
     * "zh". Any exception yields false.
     */
    public static boolean isChineseLocale(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            String languageTag = locale.getLanguage() + "-" + locale.getCountry();
            String script = locale.getScript();
            return (languageTag.equalsIgnoreCase("zh-CN") && (script == null || script.isEmpty() || script.equalsIgnoreCase("Hans"))) || LocaleHelper.getLocale(context).getLanguage().equalsIgnoreCase("zh");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
    public static Point getScreenSize(Context context) {
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        return point;
    }
    public static int getSliderMaxValue() {
        // Doubles minAperture, scales by 10, then truncates to a multiple of 10. For example, 1.8
        // gives 36, then 3, then 30.
        return (((int) (CameraParams.minAperture * 2.0d * 10.0d)) / 10) * 10;
    }
    public static int getNearestIsoIndex(int iso) {
        ArrayList arrayList = new ArrayList(Arrays.asList("29", "40", "50", "64", "80", "100", "125", "160", "200", "250", "320", "400", "500", "640", "800", "1000", "1250", "1600", "1856", "2000", "2200", "2300"));
        List<String> isoValues = CameraParams.isoValues;
        if (isoValues.isEmpty()) {
            // Used when CameraParams supplies no ISO list, so the lookup still has a table to work
            // from.
            isoValues = new ArrayList<>(Arrays.asList("29", "40", "50", "64", "80", "100", "125", "160", "200", "250", "320", "400", "500", "640", "800", "1000", "1250", "1600", "1856", "2000", "2200", "2300"));
        }
        if (!isoValues.isEmpty() && isoValues.get(0) != null) {
            if (iso <= Integer.valueOf(isoValues.get(0)).intValue()) {
                iso = Integer.valueOf(isoValues.get(0)).intValue();
            } else if (iso >= 2300) {
                iso = 2300;
            } else {
                // Worked example with the fallback list: 110 finds 125 as the next entry, with
                // lower 100 and belowLower 80. The threshold is (125 - 80) / 4 = 11, and 10 does
                // not exceed 11, so 110 snaps to 100. An input of 115 gives 15, which does, so it
                // snaps to 125.
                int snapped = iso;
                // The input is above the first entry here, so the first larger entry has i of at
                // least 1 and i - 1 is a valid index.
                for (int i = 0; i < isoValues.size(); i++) {
                    if (iso < Integer.valueOf(isoValues.get(i)).intValue()) {
                        int upper = Integer.valueOf(isoValues.get(i)).intValue();
                        int lower = Integer.valueOf(isoValues.get(i - 1)).intValue();
                        int belowLower = 0;
                        if (i >= 2) {
                            belowLower = Integer.valueOf(isoValues.get(i - 2)).intValue();
                        }
                        // Snap up only when past a quarter of the span below the next value
                        if (iso - lower > (upper - belowLower) / 4) {
                            snapped = upper;
                        } else {
                            snapped = lower;
                        }
                        if (iso == lower) {
                            snapped = lower;
                        }
                        if (iso == upper) {
                            snapped = upper;
                        }
                        break;
                    }
                }
                iso = snapped;
            }
        }
        // A snapped value that is not in the list leaves the index at 0, so the result is 1, the
        // same as for the first entry.
        int index = 0;
        for (int i = 0; i < isoValues.size(); i++) {
            if (Integer.valueOf(isoValues.get(i)).intValue() == iso) {
                index = i;
                break;
            }
        }
        return index + 1;
    }
    /**
     * sliderValue is in steps of 10: 10 maps to "2" and 100 to "15". Values below 10 or above
     * 460 index outside the table and throw.
     */
    public static int getIsoFromIndex(int sliderValue) {
        ArrayList arrayList = new ArrayList(Arrays.asList("2", "3", "4", "5", "6", "8", "10", "11", "13", "15", "20", "23", "25", "30", "40", "45", "50", "60", "80", "90", "100", "125", "160", "180", "200", "250", "320", "350", "400", "500", "640", "750", "800", "1000", "1250", "1500", "1600", "2000", "2500", "3000", "3200", "4000", "5000", "6000", "7000", "8000"));
        return Integer.parseInt((String) arrayList.get((sliderValue / 10) - 1));
    }
    public static int getSliderStep() {
        // Scales maxAperture by 10 and truncates to a multiple of 10. For example, 3.5 gives 35,
        // which becomes 30.
        return (((int) (CameraParams.maxAperture * 10.0d)) / 10) * 10;
    }
    public static int getIsoIndex(int iso) {
        int snapped;
        ArrayList arrayList = new ArrayList(Arrays.asList("2", "3", "4", "5", "6", "8", "10", "11", "13", "15", "20", "23", "25", "30", "40", "45", "50", "60", "80", "90", "100", "125", "160", "180", "200", "250", "320", "350", "400", "500", "640", "750", "800", "1000", "1250", "1500", "1600", "2000", "2500", "3000", "3200", "4000", "5000", "6000", "7000", "8000"));
        // Inputs of 20 or less clamp to "20" at position 11. Inputs of 8000 or more clamp to the
        // last entry, at position 46.
        if (iso > 20) {
            if (iso >= 8000) {
                iso = 8000;
            } else {
                snapped = iso;
                // Because iso is above 20, the first larger entry sits at index 11 or later, so
                // both i - 1 and i - 2 are valid.
                for (int i = 0; i < arrayList.size(); i++) {
                    // Example: 700 finds 750, with lower 640 and belowLower 500. The threshold is
                    // (750 - 500) / 4 = 62, and 700 - 640 = 60, so 700 snaps to 640. An input of
                    // 705 gives 65 and snaps to 750.
                    if (iso < Integer.valueOf((String) arrayList.get(i)).intValue()) {
                        int upper = Integer.valueOf((String) arrayList.get(i)).intValue();
                        int lower = Integer.valueOf((String) arrayList.get(i - 1)).intValue();
                        int belowLower = 0;
                        if (i >= 2) {
                            belowLower = Integer.valueOf((String) arrayList.get(i - 2)).intValue();
                        }
                        // Snap up only when past a quarter of the span below the next value
                        if (iso - lower > (upper - belowLower) / 4) {
                            snapped = upper;
                        } else {
                            snapped = lower;
                        }
                        if (iso == lower) {
                            snapped = lower;
                        }
                        if (iso == upper) {
                            snapped = upper;
                        }
                        break;
                    }
                }
                iso = snapped;
            }
        } else {
            iso = 20;
        }
        int index = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (Integer.valueOf((String) arrayList.get(i)).intValue() == iso) {
                index = i;
                break;
            }
        }
        return index + 1;
    }
    public static int getSliderMinValue() {
        // Uses a factor of 100, unlike the other slider helpers. For example, 1.75 gives 175,
        // which truncates to 170.
        return (((int) (CameraParams.defaultAperture * 100.0d)) / 10) * 10;
    }
    public static void hideSystemBars(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // ORing in FLAG_FULLSCREEN keeps whatever window flags were already set.
        attributes.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | attributes.flags;
        activity.getWindow().setAttributes(attributes);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // 4102 is SYSTEM_UI_FLAG_HIDE_NAVIGATION (2), SYSTEM_UI_FLAG_FULLSCREEN (4) and
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY (4096) combined.
        activity.getWindow().getDecorView().setSystemUiVisibility(4102);
    }
}
