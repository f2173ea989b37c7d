package app.media;

import java.util.List;

/**
 * Plain holder with public mutable fields; nothing keeps count in step with items or names.
 */
public final class Payload {
    public String[] names;
    public List<AppItemInfo> items;
    public int count;
}
