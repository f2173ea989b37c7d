package app.media;

/**
 * Wraps one Observable in another. The type parameters do not appear in the method.
 */
public interface StreamTransformer<Upstream, Downstream> {
  Observable transform(Observable observable);
}
