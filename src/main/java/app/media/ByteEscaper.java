package app.media;

public final class ByteEscaper {
  /**
   * Escapes bytes in the format used in protocol buffer text format, which is the same as the
   * format used for C string literals. All bytes that are not printable 7-bit ASCII characters are
   * escaped, as well as backslash, single-quote, and double-quote characters. Characters for which
   * no defined short-hand escape sequence is defined will be escaped using 3-digit octal
   * sequences.
   */
  public static String escapeBytes(final com.google.protobuf.ByteString byteString) {
    // Adapts the ByteString so escape can work on any ByteSource.
    return escape(
      new ByteSource() {
        @Override
        public final byte byteAt(int offset) {
          return byteString.byteAt(offset);
        }

        @Override
        public final int size() {
          return byteString.size();
        }
      });
  }

  /** An abstracted means of addressing a sequence of bytes. */
  public interface ByteSource {
    int size();

    byte byteAt(int offset);
  }

  /**
   * Escapes bytes in the format used in protocol buffer text format, which is the same as the
   * format used for C string literals. All bytes that are not printable 7-bit ASCII characters are
   * escaped, as well as backslash, single-quote, and double-quote characters. Characters for which
   * no defined short-hand escape sequence is defined will be escaped using 3-digit octal
   * sequences.
   */
  public static String escape(final ByteSource byteString) {
    // Sized for the unescaped case. Each escaped byte adds up to three more characters.
    final StringBuilder builder = new StringBuilder(byteString.size());
    for (int i = 0; i < byteString.size(); i++) {
      final byte b = byteString.byteAt(i);
      // Bytes are signed, so 0x80 to 0xFF are negative. They fail the printable check and get
      // octal escapes.
      switch (b) {
          // Java does not recognize \a or \v, apparently.
        case 0x07:
          builder.append("\\a");
          break;
        case '\b':
          builder.append("\\b");
          break;
        case '\f':
          builder.append("\\f");
          break;
        case '\n':
          builder.append("\\n");
          break;
        case '\r':
          builder.append("\\r");
          break;
        case '\t':
          builder.append("\\t");
          break;
        case 0x0b:
          builder.append("\\v");
          break;
        case '\\':
          builder.append("\\\\");
          break;
        case '\'':
          builder.append("\\\'");
          break;
        case '"':
          builder.append("\\\"");
          break;
        default:
          // Only ASCII characters between 0x20 (space) and 0x7e (tilde) are
          // printable.  Other bytes must be escaped using an octal sequence.
          if (b >= 0x20 && b <= 0x7e) {
            builder.append((char) b);
          } else {
            builder.append('\\');
            // The masks keep three octal digits of the low eight bits, even though >>>
            // sign-extends negative bytes: 0xFF gives \377 and 0x1b gives \033.
            builder.append((char) ('0' + ((b >>> 6) & 3)));
            builder.append((char) ('0' + ((b >>> 3) & 7)));
            builder.append((char) ('0' + (b & 7)));
          }
          break;
      }
    }
    return builder.toString();
  }
}
