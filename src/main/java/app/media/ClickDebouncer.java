/*
 * Static, process-wide check for a repeated click on one id within 100 ms.
 */
package app.media;

public final class ClickDebouncer {
    public static long lastClickTime = 0;
    public static int lastClickId = -1;
    private static final long DEBOUNCE_THRESHOLD = 100L;

    public static boolean isDoubleClick(int id) {
        long currentTime = System.currentTimeMillis();
        // A repeat leaves the state alone, so id 5 clicked at 1000, 1050 and 1120 ms gives false,
        // true, false.
        boolean isDoubleClick = (lastClickId == id)
                && (lastClickTime > 0)
                && (currentTime - lastClickTime < DEBOUNCE_THRESHOLD);

        if (!isDoubleClick) {
            lastClickTime = currentTime;
            lastClickId = id;
        }
        return isDoubleClick;
    }
}
