/*
 * IntensityFilter subclass adding a mutable position that starts at zero.
 */
package app.media;

public final class ListScrollState extends IntensityFilter {
    public int position = 0;
}
