package app.media;

/**
 * A BoxParser that makes each box from its type, its user type (for "uuid" boxes) and its
 * parent's type.
 */
public abstract class BoxParserBase implements BoxParser {
    public abstract Box createBox(String type, byte[] userType, String parent);
}
