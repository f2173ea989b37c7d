package app.media;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 数据流输出字节计量器
 */
public final class CountingOutputStream extends FilterOutputStream {

    /**
     * 写入的总字节数
     */
    public long bytesWritten;

    public CountingOutputStream(OutputStream downstream) {
        super(downstream);
    }

    /**
     * 关闭输出流
     *
     * @throws IOException 关闭异常
     */
    @Override
    public final void close() throws IOException {
        // Closes out directly, without the flush that FilterOutputStream.close performs first.
        out.close();
    }

    /**
     * 写入单个字节，并增加字节写入计数
     *
     * @param singleByte 输入字节
     * @throws IOException 写入异常
     */
    @Override
    public final void write(int singleByte) throws IOException {
        out.write(singleByte);
        // Counted only after out.write returns, so a failed write adds nothing.
        ++bytesWritten;
    }

    /**
     * 写入字节数组，并增加字节写入计数
     *
     * @param buffer     字节数组
     * @param startIndex 偏移字节数
     * @param length     写入长度
     * @throws IOException 写入异常
     */
    @Override
    public final void write(byte[] buffer, int startIndex, int length) throws IOException {
        // Passes the whole range in one call instead of FilterOutputStream's per-byte loop. The
        // count grows by length only on success.
        out.write(buffer, startIndex, length);
        bytesWritten += length;
    }
}
