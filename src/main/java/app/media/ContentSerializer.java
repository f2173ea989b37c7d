/*
 * Jackson serializer for Serializer2 values that lets each value write itself. Jackson calls
 * serialize for plain output and serializeWithType when type information must be written, and
 * isEmpty is consulted for empty-value exclusion. A single shared instance is available as
 * instance.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import java.io.IOException;
/**
 * 将序列化委托给值自身的 serialize / serializeWithType 方法
 */
@JacksonStdImpl public final class ContentSerializer extends StdSerializer<Serializer2> {
  public static final ContentSerializer instance = new ContentSerializer();
  public ContentSerializer() {
    super(Serializer2.class);
  }
  @Override public boolean isEmpty(SerializerProvider serializers, Serializer2 value) {
    // Only Serializer2.Base values can report themselves empty; any other value always counts as
    // non-empty.
    if (value instanceof Serializer2.Base)
      return ((Serializer2.Base) value).isEmpty(serializers);
    return false;
  }
  @Override public void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType typeHint) {
    // Nothing is reported to the visitor; the call only dereferences it.
    visitor.getClass();
  }
  @Override
  public final void serializeWithType(Serializer2 value, JsonGenerator gen, SerializerProvider serializers,
                                      TypeSerializer typeSerializer) throws IOException {
    value.serializeWithType(gen, serializers, typeSerializer);
  }
  @Override public void serialize(Serializer2 value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
    value.serialize(gen, serializers);
  }
}
