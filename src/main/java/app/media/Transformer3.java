package app.media;

/**
 * Untyped mapping, so callers cast both the argument and the result.
 */
public interface Transformer3 {
  Object apply(Object t);
}
