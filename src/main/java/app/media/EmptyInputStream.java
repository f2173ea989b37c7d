/*
 * Input stream with no data. Every read returns -1 for end of stream, available and skip return 0,
 * and close, mark and reset do nothing, so one shared INSTANCE can serve all callers.
 */
package app.media;

import java.io.InputStream;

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

    public final void mark(int readlimit)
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

    public final int read(byte[] b)
    {
        return -1;
    }

    public final int read(byte[] b, int off, int len)
    {
        return -1;
    }

    public final void reset()
    {

    }

    public final long skip(long n)
    {
        return 0;
    }
}
