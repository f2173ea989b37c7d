package app.media;

/**
 * One clip of a story template: its length, and once shot, the file it was recorded to.
 */
public final class VideoSegment {
    public final long duration;
    public boolean recorded;
    public String path;

    public VideoSegment(long duration) {
        this.duration = duration;
    }
}
