package app.media;

/**
 * Texture coordinates of a full-frame quad (corners bottom-left, bottom-right, top-left,
 * top-right), turned by a Rotation and optionally flipped.
 */
public final class TextureCoords {
    public static final float[] TEXTURE_NO_ROTATION = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    public static final float[] TEXTURE_ROTATED_90 = {1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f};
    public static final float[] TEXTURE_ROTATED_180 = {1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f};
    public static final float[] TEXTURE_ROTATED_270 = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords;
        switch (rotation) {
            case ROTATION_90:
                coords = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                coords = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                coords = TEXTURE_ROTATED_270;
                break;
            default:
                coords = TEXTURE_NO_ROTATION;
        }
        coords = coords.clone();
        for (int i = 0; i < 8; i += 2) {
            if (flipHorizontal) coords[i] = 1f - coords[i];
            if (flipVertical) coords[i + 1] = 1f - coords[i + 1];
        }
        return coords;
    }
}
