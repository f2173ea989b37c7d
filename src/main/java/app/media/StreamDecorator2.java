/*
 * Base for serializable wrappers that decorate byte streams, byte-array ranges and readers using
 * shared ScratchBuffers. Subclasses must implement those three methods; decorating a DataInput
 * throws UnsupportedOperationException unless it is overridden.
 */
package app.media;

import java.io.DataInput;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;

public abstract class StreamDecorator2
    implements Serializable
{
    private static final long serialVersionUID = 1;

    public abstract InputStream decorate(ScratchBuffers memBuffers, InputStream in);
    
    public abstract InputStream decorate(ScratchBuffers memBuffers,
            byte[] buffer, int offset, int length);

    public abstract Reader decorate(ScratchBuffers memBuffers, Reader r);

    public DataInput decorate(ScratchBuffers memBuffers, DataInput di) {
        throw new UnsupportedOperationException();
    }
}
