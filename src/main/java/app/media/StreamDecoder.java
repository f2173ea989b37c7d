/*
 * Detects an image type from the first bytes of a stream. decode reads up to bufferSize header
 * bytes and passes the readFully result and the array to the shared ImageTypeDetector. One
 * StreamDecoder is created lazily under the class lock and reused by every later call. Streams
 * that support mark are rewound afterwards; other streams lose the header bytes.
 */
package app.media;

import java.io.InputStream;

public final class StreamDecoder {
    public static StreamDecoder instance;
    public final ImageTypeDetector pool = new ImageTypeDetector();
    /**
     * This field is initialized after pool because it reads the detector's maxHeaderLength.
     */
    public final int bufferSize = this.pool.maxHeaderLength;

    public static NamedType decode(InputStream stream) {
        try {
            StreamDecoder streamDecoder;
            synchronized (StreamDecoder.class) {
                if (instance == null) {
                    instance = new StreamDecoder();
                }
                streamDecoder = instance;
            }
            int size = streamDecoder.bufferSize;
            byte[] header = new byte[size];
            int read;
            if (stream.markSupported()) {
                // peek at the header and rewind so the stream can still be read in full
                try {
                    stream.mark(size);
                    read = ByteStringUtils.readFully(stream, header, size);
                } finally {
                    stream.reset();
                }
            } else {
                read = ByteStringUtils.readFully(stream, header, size);
            }
            return streamDecoder.pool.detectImageType(read, header);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
