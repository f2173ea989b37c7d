/*
 * Lets a plain byte array serve as a ByteEscaper ByteSource, reading bytes by index and reporting
 * the array's length.
 */
package app.media;

public final class ByteArraySource implements ByteEscaper.ByteSource
{
  public final byte[] bytes;
  
  public ByteArraySource(byte[] bytes)
  {
    this.bytes = bytes;
  }
  
  @Override
  public final byte byteAt(int i)
  {
    return bytes[i];
  }
  
  @Override
  public final int size()
  {
    return bytes.length;
  }
};
