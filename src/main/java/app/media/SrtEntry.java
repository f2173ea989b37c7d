package app.media;

/**
 * One subtitle of an SRT file: its text and when it shows (ms).
 */
public final class SrtEntry {
    public int startTime;
    public int endTime;
    public String text;
}
