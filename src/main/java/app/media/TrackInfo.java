/*
 * Holds a final key along with a mutable label and timestamp.
 */
package app.media;

public final class TrackInfo {

    public final String key;

    public String label;

    public long timestamp;

    public TrackInfo(String key) {
        this.key = key;
    }
}
