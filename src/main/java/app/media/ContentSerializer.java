package app.media;

/**
 * 将序列化委托给值自身的 serialize / serializeWithType 方法
 */
@JsonSerializable public final class ContentSerializer extends BaseSerializer<Serializer2> {
  public static final ContentSerializer instance = new ContentSerializer();
  public ContentSerializer() {
    super(Serializer2.class);
  }
  /**
   * Only Serializer2.Base values can report empty; every other value counts as non-empty.
   */
  @Override public boolean isEmpty(SerializerProvider serializers, Serializer2 value) {
    if (value instanceof Serializer2.Base)
      return ((Serializer2.Base) value).isEmpty(serializers);
    return false;
  }
  @Override public void acceptJsonFormatVisitor(FormatVisitorWrapper visitor, JavaType typeHint) {
    // The visitor receives no format details; this call only dereferences it, so a null visitor
    // throws.
    visitor.getClass();
  }
  @Override
  public final void serializeWithType(Serializer2 value, JsonGenerator gen, SerializerProvider serializers,
                                      TypeIdBuilder typeSerializer) {
    value.serializeWithType(gen, serializers, typeSerializer);
  }
  @Override public void serialize(Serializer2 value, JsonGenerator gen, SerializerProvider serializers) {
    value.serialize(gen, serializers);
  }
}
