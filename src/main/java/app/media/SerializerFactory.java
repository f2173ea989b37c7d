/*
 * Builds a new ServerResponseParser for each reader passed to transform(), each time with the same
 * default codec and handler singletons held in final fields.
 */
package app.media;

/**
 * 创建 {@link ServerResponseParser} 的工厂。
 */
public final class SerializerFactory
implements Transformer<BodyOwner> {
  /**
   * 共享实例。
   */
  public static final SerializerFactory INSTANCE = new SerializerFactory();

  public final Marker codec = DefaultParams.INSTANCE;

  public final Marker14 handler = DefaultHolder.INSTANCE;

  @Override
  public AbstractMessageParser transform(final BufferedLineReader reader) {
    return new ServerResponseParser(reader, this.codec, this.handler);
  }
}
