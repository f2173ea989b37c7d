package app.media;

/**
 * Base of holders of a value of type T (AbstractObjectHolder holds Object).
 */
public abstract class GenericHolder<T> {
}
