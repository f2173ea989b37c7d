package app.media;

/**
 * Flips of the four x,y pairs of a quad's coordinates inside the unit square.
 */
public final class CoordUtils {

    /**
     * Mirrors every pair inside the unit square: y becomes 1 - y when vertical, else x becomes
     * 1 - x.
     */
    public static void flipCoordinates(float[] coords, boolean vertical) {
        for (int i = vertical ? 1 : 0; i < 8; i += 2) {
            coords[i] = 1f - coords[i];
        }
    }

    /**
     * Mirrors the picture as it is shown after the given rotation: at 90 or 270 degrees a
     * horizontal flip on screen is a vertical one in the coordinates, and the other way round.
     */
    public static void flip(float[] coords, boolean horizontal, int rotation) {
        flipCoordinates(coords, (rotation % 180 != 0) == horizontal);
    }
}
