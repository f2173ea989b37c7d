/*
 * Exposes a DataOutput as an OutputStream by passing each write call through unchanged; flush and
 * close keep OutputStream's do-nothing defaults, so closing this adapter leaves the DataOutput
 * open.
 */
package app.media;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;

/**
 * {@link DataOutput} 输出流的适配器。
 */
public final class DataOutputAdapter extends OutputStream {
    public final DataOutput output;

    public DataOutputAdapter(DataOutput output) {
        this.output = output;
    }

    @Override
    public void write(int b) throws IOException {
        // DataOutput.write(int) writes only the low eight bits, as the OutputStream contract
        // expects.
        output.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        output.write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        output.write(b, off, len);
    }
}
