package app.media;

/**
 * The kind ModeMapParser gives a key, told by the character that ends it: one code for a key
 * with children, one for a leaf.
 */
public enum ModeType {
    PRIVATE(':', ','),
    REGISTRY('!', '?');

    public final char innerNodeCode;
    public final char leafNodeCode;

    ModeType(char innerNodeCode, char leafNodeCode) {
        this.innerNodeCode = innerNodeCode;
        this.leafNodeCode = leafNodeCode;
    }

    public static ModeType fromCode(char code) {
        for (ModeType value : values()) {
            if (value.innerNodeCode == code || value.leafNodeCode == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("No enum corresponding to given code: " + code);
    }
}
