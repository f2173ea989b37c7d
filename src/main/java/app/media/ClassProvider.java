package app.media;

/**
 * Handler that can report the class it is for.
 */
public interface ClassProvider extends EmptyMarker6
{
    /**
     * Class the implementing handler is for.
     */
    Class<?> getTargetClass();
}
