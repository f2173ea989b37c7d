/*
 * Holds a media group's key, label, width and height, a list of video segments and a description.
 * The list is stored as passed in, not copied.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaGroupInfo {
    public final String description;
    public final int height;
    public final String key;
    public final String label;
    public final List<VideoSegment> items;
    public final int width;

    public MediaGroupInfo(String key, String label, int width, int height, ArrayList itemList, String description) {
        this.key = key;
        this.label = label;
        this.width = width;
        this.height = height;
        this.items = itemList;
        this.description = description;
    }
}
