package app.media;

/**
 * Wraps one RunnableServer in another. The type parameters do not appear in the method.
 */
public interface StreamTransformer<Upstream, Downstream> {
  RunnableServer transform(RunnableServer runnable);
}
