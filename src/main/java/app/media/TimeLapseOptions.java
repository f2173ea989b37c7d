/*
 * Supplies time-lapse settings: lists of Slot choices for shooting interval, speed multiplier and
 * total duration, a ratio helper, hh:mm:ss formatting and parsing of a slot's value into
 * milliseconds. Each Slot holds a display label, a text value and, in size, a unit code.
 * parseDuration reads that code: 0 means seconds, and UNIT_MINUTE, UNIT_HOUR and UNIT_HMS are also
 * understood. So a chosen duration slot's size and text can go straight to parseDuration; the
 * unlimited and custom slots yield 0 there.
 */
package app.media;

import android.content.Context;

import com.aldetro.photo.velronorGimbal.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class TimeLapseOptions {
    /**
     * Unit codes stored in Slot.size and read by parseDuration; 0, used for seconds, has no named
     * constant.
     */
    public static final int UNIT_MINUTE = 1;
    public static final int UNIT_HOUR = 2;
    public static final int UNIT_HMS = 3;
    public static final int UNIT_UNLIMITED = 4;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns total / (interval * 30), floored at 1; e.g. interval 2 and total 600 give 10, while
     * interval 0 with a positive total gives Infinity.
     */
    public static float computeRatio(long interval, long total) {
        float ratio;
        if (interval > 15L) {
            ratio = 1.0F * (float) total / ((float) interval * 30.0F);
            return !(ratio < 1.0F) ? ratio : 1.0F;
        } else {
            ratio = 1.0F * (float) total / ((float) interval * 30.0F);
            return !(ratio < 1.0F) ? ratio : 1.0F;
        }
    }

    /**
     * Gives 61 entries: 0.5s, then 1s to 60s, all with unit 0, so parseDuration turns "0.5" into
     * 500 ms.
     */
    public static ArrayList getIntervalOptions() {
        ArrayList list = new ArrayList();
        Slot slot1 = new Slot();
        slot1.label = "0.5s";
        slot1.size = 0;
        slot1.text = "0.5";
        list.add(slot1);
        int slots = 61;

        for (int seconds = 1; seconds < slots; ++seconds) {
            Slot slot = new Slot();
            slot.label = seconds + "s";
            slot.size = 0;
            slot.text = String.valueOf(seconds);
            list.add(slot);
        }

        return list;
    }

    /**
     * Gives four speed entries whose text values are fractional decimal strings, all with unit 0.
     */
    public static ArrayList getMultiplierOptions() {
        ArrayList list = new ArrayList();

        Slot  slot = new Slot();
        slot.label = "2.0x";
        slot.size = 0;
        slot.text = "0.066";
        list.add(slot);
        Slot  slot3 = new Slot();
        slot3.label = "3.0x";
        slot3.size = 0;
        slot3.text = "0.1";
        list.add(slot3);
        Slot  slot4 = new Slot();
        slot4.label = "4.0x";
        slot4.size = 0;
        slot4.text = "0.133";
        list.add(slot4);
        Slot  slot5 = new Slot();
        slot5.label = "5.0x";
        slot5.size = 0;
        slot5.text = "0.166";
        list.add(slot5);
        return list;
    }

    /**
     * Example: 3725 gives 01:02:05; hours are not capped, so 360000 gives 100:00:00. The fixed
     * locale keeps the output independent of the device setting.
     */
    public static String formatDuration(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int rest = totalSeconds % 3600;
        int minutes = rest / 60;
        return String.format(
                Locale.CHINA,
            "%02d:%02d:%02d",
                hours, minutes, totalSeconds % 60
        );
    }

    /**
     * Gives 7 entries, or 8 with the unlimited entry first: 30s, 1m, 5m, 10m, 1h, 2h, then a
     * custom entry.
     */
    public static ArrayList getDurationOptions(Context context, boolean withUnlimited) {
        ArrayList list = new ArrayList();
        if (withUnlimited) {
            Slot slot = new Slot();
            slot.label = FileUnzipper.getString(R.string.dialog_no_limit, context.getApplicationContext());
            slot.size = UNIT_UNLIMITED;
            slot.text = "0";
            list.add(slot);
        }

        Slot slot = new Slot();
        slot.label = "30s";
        slot.size = 0;
        slot.text = "30";
        list.add(slot);
        Slot within30S = new Slot();
        within30S.label = "1m";
        within30S.size = UNIT_MINUTE;
        within30S.text = "1";
        list.add(within30S);
        Slot slot6 = new Slot();
        slot6.label = "5m";
        slot6.size = UNIT_MINUTE;
        slot6.text = "5";
        list.add(slot6);
        Slot  slot7 = new Slot();
        slot7.label = "10m";
        slot7.size = UNIT_MINUTE;
        slot7.text = "10";
        list.add(slot7);

        Slot  slot8 = new Slot();
        slot8.label = "1h";
        slot8.size = UNIT_HOUR;
        slot8.text = "1";
        list.add(slot8);

        Slot  slot9 = new Slot();
        slot9.label = "2h";
        slot9.size = UNIT_HOUR;
        slot9.text = "2";
        list.add(slot9);

        Slot  slot10 = new Slot();
        slot10.label = FileUnzipper.getString(R.string.dialog_custom, context.getApplicationContext());
        // The custom entry's text stays null; parseDuration returns 0 for unit -1 without reading
        // the text.
        slot10.size = -1;

        list.add(slot10);
        return list;
    }

    /**
     * Units 4 and -1 fall through to 0, and non-numeric text throws NumberFormatException. Minute
     * and hour values are multiplied in int before widening, so they overflow above 35791 minutes
     * or 596 hours.
     */
    public static long parseDuration(int unit, String value) {
        long millis;
        if (unit == 0) {
            // Decimal seconds are truncated to whole milliseconds, e.g. "1.5" gives 1500.
            millis = (int) (Double.valueOf(value) * 1000.0);
        } else if (unit == UNIT_MINUTE) {
            millis = Integer.parseInt(value) * 60000;
        } else {
            if (unit != UNIT_HOUR) {
                if (unit == UNIT_HMS) {
                    // 格式为 时:分:秒
                    String[] parts = value.split(":");
                    int hours = Integer.parseInt(parts[0]);
                    int minutes = Integer.parseInt(parts[1]);
                    return Integer.parseInt(parts[2]) * 1000 + ((long) (hours * 3600000) + minutes * 60000);
                }
                return 0L;
            } else {
                millis = Integer.parseInt(value) * 3600000;
            }
        }

        return millis;
    }
}
