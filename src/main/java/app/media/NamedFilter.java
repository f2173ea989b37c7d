package app.media;

/**
 * A filter known by its name.
 */
public class NamedFilter {
    public final String name;

    public NamedFilter(String name) {
        this.name = name;
    }
}
