package app.media;

/**
 * The video resolutions the resolution panel offers: the name a video size's label starts with,
 * and the frame size.
 */
public enum ResolutionType {
    Resolution720P("720P", 1280, 720), Resolution1080P("1080P", 1920, 1080), Resolution4K("4K", 3840, 2160);

    public final String name;
    public final int width;
    public final int height;

    ResolutionType(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }
}
