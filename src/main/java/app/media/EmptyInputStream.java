package app.media;

import java.io.InputStream;

/**
 * A stream that is always at end: reads return -1 and skip returns 0. mark and reset do nothing,
 * so a reset after a mark always succeeds.
 */
public final class EmptyInputStream extends InputStream
{
    public static final app.media.EmptyInputStream INSTANCE = new app.media.EmptyInputStream();

    public final int available()
    {
        return 0;
    }

    public final void close()
    {

    }

    public final void mark(int i)
    {

    }

    public final boolean markSupported()
    {
        return true;
    }

    public final int read()
    {
        return -1;
    }

    public final int read(byte[] bArr)
    {
        return -1;
    }

    public final int read(byte[] bArr, int i, int i2)
    {
        return -1;
    }

    public final void reset()
    {

    }

    public final long skip(long j)
    {
        return 0;
    }
}
