/*
 * Reads bytes one at a time from a fixed buffer. The buffer is either prefilled with a slice of an
 * array or filled step by step from an InputStream. fillBuffer appends stream data after the
 * current limit and never moves or discards earlier bytes, so the buffer keeps everything read so
 * far and its length caps the total input. readByte refills on demand and reports EOF with the
 * number of bytes reached.
 */
package app.media;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public interface ByteSource2
{
    public static class StreamByteSource implements ByteSource2
    {
        public final InputStream stream;

        public final byte[] buffer;

        public final int start;

        public int position, limit;

        public StreamByteSource(InputStream in, byte[] buf)
        {
            stream = in;
            buffer = buf;
            start = position = limit = 0;
        }

        public StreamByteSource(byte[] buf, int offset, int length)
        {
            stream = null;
            buffer = buf;
            start = position = offset;
            limit = offset + length;
        }

        public final boolean fillBuffer() throws IOException
        {
            if (position < limit)
                return true;

            final InputStream in = stream;
            if (in == null)
                return false;

            byte[] b = buffer;
            // Position has reached limit here, so new bytes land directly after the existing data,
            // in the buffer's free tail.
            int max = b.length - position;

            // A full buffer counts as end of input, and nothing more is read even if the stream
            // still has data.
            if (max < 1)
                return false;

            int count = in.read(b, position, max);
            // A read that returns zero or -1 ends input for this call.
            if (count > 0)
            {
                limit += count;
                return true;
            }
            return false;
        }

        public final byte readByte() throws IOException
        {
            if (position >= limit)
                if (!fillBuffer())
                    throw new EOFException("Failed auto-detect: could not read more than " + position + " bytes (max buffer size: " + buffer.length + ")");
            return buffer[position++];
        }
    }
}
