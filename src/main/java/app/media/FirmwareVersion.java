/*
 * Holds a firmware version as three numbers plus two flags, and parses dotted version strings into
 * those numbers.
 */
package app.media;

public final class FirmwareVersion {
    public static final byte[] SIGNATURE_BYTES = new byte[]{-86, 85, 6, 0, -128, -28, 106, -1};
    public int major;
    public int minor;
    public int patch;
    public boolean enabled;
    public boolean forced;

    /**
     * Splits on literal dots: "1.2.3" gives [1, 2, 3] and "1.2" gives null. A segment that is not
     * an integer stops parsing, leaving it and later slots 0, so "1.x.3" gives [1, 0, 0] rather
     * than null.
     */
    public static int[] parseVersion(String version) {
        String[] segments = version.split("\\.");
        if (segments.length != 3) {
            return null;
        }

        int[] result = new int[3];
        try {
            result[0] = Integer.parseInt(segments[0]);
            result[1] = Integer.parseInt(segments[1]);
            result[2] = Integer.parseInt(segments[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
