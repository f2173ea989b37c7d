package app.media;

/**
 * Where a sticker or caption sits in the frame: a row (top, centre, bottom) and a column (left, centre, right).
 * Entities carry it across parcels as its ordinal.
 */
public enum StickerGravity {
    LEFT_TOP, CENTER_TOP, RIGHT_TOP,
    LEFT_CENTER, CENTER_CENTER, RIGHT_CENTER,
    LEFT_BOTTOM, CENTER_BOTTOM, RIGHT_BOTTOM;

    /** An ordinal read back from a parcel; one out of range (such as -1) gives the default, CENTER_BOTTOM. */
    public static StickerGravity getGravityByIndex(int index) {
        StickerGravity[] values = values();
        return index >= 0 && index < values.length ? values[index] : CENTER_BOTTOM;
    }
}
