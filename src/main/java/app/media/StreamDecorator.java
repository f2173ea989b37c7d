/*
 * Wraps an output stream or a writer using scratch buffers, returning the stream to write to
 * instead.
 */
package app.media;

import java.io.OutputStream;
import java.io.Serializable;
import java.io.Writer;

public abstract class StreamDecorator implements Serializable
{
    public abstract OutputStream decorate(ScratchBuffers ctxt,
            OutputStream out);

    public abstract Writer decorate(ScratchBuffers ctxt,
            Writer w);
}
