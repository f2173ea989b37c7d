package app.media;

/**
 * B is the self type, so builder methods can return the concrete subclass.
 */
public abstract class ModelBuilder<M extends BaseMapper, B extends ModelBuilder<M, B>> {
}
