package app.media;

/**
 * What a file of a draft holds, parcelled as its ordinal (VideoEntity).
 */
public enum MediaType {
    VIDEO, IMAGE, AUDIO;

    /** The type stored as ordinal; null for one out of range. */
    public static MediaType parseFromIndex(int ordinal) {
        MediaType[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : null;
    }
}
