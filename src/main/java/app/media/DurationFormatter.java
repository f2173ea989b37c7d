package app.media;

import java.util.Locale;

/**
 * Shows a duration in ms as minutes and seconds, "mm:ss" (65 000 gives "01:05"); an hour or more as "h:mm:ss".
 */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String format(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        seconds %= 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
