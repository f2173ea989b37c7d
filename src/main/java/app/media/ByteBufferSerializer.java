/*
 * Writes a ByteBuffer as a Base64 JSON value with Jackson's default variant. Heap buffers are read
 * from their backing array. Other buffers are streamed from a read-only view, so the caller's
 * buffer position is never moved.
 */
package app.media;

import com.fasterxml.jackson.core.Base64Variants;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferSerializer extends ScalarSerializer<ByteBuffer> {
  public ByteBufferSerializer() { super(ByteBuffer.class); }

  @Override
  public final void serialize(ByteBuffer value, JsonGenerator gen, SerializerProvider provider)
      throws IOException {
    if (value.hasArray()) {
      // Writes the bytes from position to limit; e.g. arrayOffset 4, position 2 and limit 10 write
      // 8 bytes starting at array index 6.
      gen.writeBinary(
          Base64Variants.getDefaultVariant(),
          value.array(),
          value.arrayOffset() + value.position(),
          value.limit() - value.position());
    } else {
      final ByteBuffer roBuffer = value.asReadOnlyBuffer();
      // Rewinding the view makes this path start at index 0.
      if (roBuffer.position() > 0) {
        ((Buffer) roBuffer).rewind();
      }
      final ByteBufferInputStream in =
          new ByteBufferInputStream(roBuffer);
      gen.writeBinary(
          Base64Variants.getDefaultVariant(), in, roBuffer.remaining());
      in.close();
    }
  }

  @Override
  public final void acceptJsonFormatVisitor(
      JsonFormatVisitorWrapper visitor, JavaType typeHint) {
  }
}
