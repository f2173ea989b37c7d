package app.media;

/**
 * A story template as the story list shows it: title, description, icon and preview video.
 */
public final class StoryItem {
    public String title;
    public String content;
    public int iconResId;
    public int videoResId;
}
