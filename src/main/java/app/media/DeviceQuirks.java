/*
 * Static checks that match the running device against fixed strings from Build.MODEL and
 * Build.BRAND. isZenfone scans four model lists in turn and returns true on the first match. Every
 * other check compares against a single literal.
 */
package app.media;

import android.os.Build;

public final class DeviceQuirks {
    public static final String[] zenfoneModelsA = {"ZS671KS", "ZS670KS", "ASUS_I002D"};
    public static final String[] zenfoneModelsB = {"ZS672KS", "ASUS_I004D", "ZS590KS", "ASUS_I006D"};
    public static final String[] zenfoneModelsC = {"ZS661KS", "ASUS_I003D", "ASUS_I003DD"};
    public static final String[] zenfoneModelsD = {
        "ZS673KS", "ASUS_I005D", "ASUS_I005DA", "ASUS_I005DB", "ASUS_I005DC"
    };
    public static final String[] xiaomiModels = {
        "M2011K2C", "M2012K11C", "M2011K2G", "M2102K1C", "M2102K1AC", "M2011J18C", "M2102K1G", "M2012K11I"
    };

    public static boolean isZenfone() {
        // equalsIgnoreCase below makes the match case-insensitive, so a model reported as
        // "zs671ks" still matches.
        String model = Build.MODEL.toUpperCase();
        for (String candidate : zenfoneModelsA) {
            if (candidate.equalsIgnoreCase(model)) return true;
        }
        for (String candidate : zenfoneModelsB) {
            if (candidate.equalsIgnoreCase(model)) return true;
        }
        for (String candidate : zenfoneModelsC) {
            if (candidate.equalsIgnoreCase(model)) return true;
        }
        for (String candidate : zenfoneModelsD) {
            if (candidate.equalsIgnoreCase(model)) return true;
        }
        // Reached only when none of the four lists holds the model.
        return false;
    }

    public static boolean isHuawei() {
        return Build.BRAND.toUpperCase().equalsIgnoreCase("huawei");
    }

    public static boolean isPixel3() {
        // Exact comparison after uppercasing, so "Pixel 3" matches but "Pixel 3 XL" does not.
        return Build.MODEL.toUpperCase().equals("PIXEL 3");
    }

    public static boolean isAsusI01WD() {
        String model = Build.MODEL.toUpperCase();
        String brand = Build.BRAND.toUpperCase();
        // Both brand and model must match; an ASUS_I01WD model under another brand returns false.
        return brand.equals("ASUS") && model.equals("ASUS_I01WD");
    }
}
