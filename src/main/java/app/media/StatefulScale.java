package app.media;

/**
 * A ScaleMode whose matrix depends on a state of its own; a new state makes the ScaledDrawable
 * build its matrix again.
 */
public interface StatefulScale {
    Object getState();
}
