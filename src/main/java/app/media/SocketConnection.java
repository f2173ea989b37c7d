package app.media;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * The HTTP client's pooled connection (httpclient's managed client connection): HTTP/1.1 over the
 * socket it is bound to. The request head and body go out, the response head and body come in, a
 * body framed by the content-length rules (outgoing strict, incoming lax): -2 chunked, -1 to the
 * end of the stream, else that many bytes.
 */
public final class SocketConnection implements SecureConnection {
    public final String id;
    public final Preconditions log, headerLog, wireLog;
    public final CharsetEncoder encoder;
    public final DurationProvider incomingLength, outgoingLength;
    public final MessageFactory<SessionSource> requestWriterFactory;
    public final BufferedLineReader inBuffer;
    public final AbstractMessageParser responseParser;
    public final OutBuffer outBuffer = new OutBuffer();
    public volatile Socket socket;
    public volatile boolean shutdown;

    public SocketConnection(String id, Preconditions log, Preconditions headerLog, Preconditions wireLog,
                            CharsetDecoder decoder, CharsetEncoder encoder, DurationProvider incomingLength,
                            DurationProvider outgoingLength, MessageFactory<SessionSource> requestWriterFactory,
                            Transformer<BodyOwner> responseParserFactory) {
        this.id = id;
        this.log = log;
        this.headerLog = headerLog;
        this.wireLog = wireLog;
        this.encoder = encoder;
        this.incomingLength = incomingLength;
        this.outgoingLength = outgoingLength;
        this.requestWriterFactory = requestWriterFactory;
        this.inBuffer = new BufferedLineReader(new CommandSender(), HeaderLimits.DEFAULT, decoder);
        this.responseParser = responseParserFactory.transform(inBuffer);
    }

    /** The socket's output, buffered, with lines ended by CRLF. */
    public final class OutBuffer implements ChunkSink {
        public OutputStream out;

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
        }

        @Override
        public void writeByte(int b) throws IOException {
            out.write(b);
        }

        @Override
        public void writeLine(String line) throws IOException {
            if (encoder != null) {
                encoder.reset();
                ByteBuffer bytes = encoder.encode(CharBuffer.wrap(line));
                out.write(bytes.array(), bytes.arrayOffset() + bytes.position(), bytes.remaining());
            } else {
                out.write(line.getBytes(StandardCharsets.US_ASCII));
            }
            out.write('\r');
            out.write('\n');
        }

        @Override
        public void flush() throws IOException {
            out.flush();
        }
    }

    /** A response body read from the connection's input. */
    public static final class StreamBody extends AbstractHttpEntity {
        public final InputStream content;
        public final long length;

        public StreamBody(InputStream content, long length) {
            this.content = content;
            this.length = length;
        }

        @Override
        public long getContentLength() {
            return length;
        }

        @Override
        public boolean isChunked() {
            return chunked;
        }

        @Override
        public boolean isRepeatable() {
            return false;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            byte[] buf = new byte[4096];
            for (int n; (n = content.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }

        @Override
        public InputStream openStream() {
            return content;
        }
    }

    @Override
    public void attachSocket(Socket socket) throws IOException {
        if (shutdown) {
            socket.close();
            throw new InterruptedIOException("Connection already shutdown");
        }
        this.socket = socket;
        inBuffer.inputStream = socket.getInputStream();
        outBuffer.out = new BufferedOutputStream(socket.getOutputStream(), 8192);
    }

    @Override
    public Socket getSocket() {
        return socket;
    }

    @Override
    public SSLSession getSslSession() {
        Socket s = socket;
        return s instanceof SSLSocket ? ((SSLSocket) s).getSession() : null;
    }

    @Override
    public InetAddress getAddress() {
        Socket s = socket;
        return s != null ? s.getInetAddress() : null;
    }

    @Override
    public int getPort() {
        Socket s = socket;
        return s != null ? s.getPort() : -1;
    }

    /** The socket read timeout in milliseconds. */
    @Override
    public void setMode(int timeout) {
        Socket s = socket;
        if (s != null) {
            try {
                s.setSoTimeout(timeout);
            } catch (SocketException ignore) {
            }
        }
    }

    @Override
    public boolean isOpen() {
        return socket != null;
    }

    /** Stale: closed, or the peer closed its side (end of stream) while nothing was asked. */
    @Override
    public boolean isReady() {
        Socket s = socket;
        if (s == null) {
            return true;
        }
        try {
            int old = s.getSoTimeout();
            try {
                s.setSoTimeout(1);
                return inBuffer.fillBuffer() < 0;
            } finally {
                s.setSoTimeout(old);
            }
        } catch (SocketTimeoutException e) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    @Override
    public void shutdown() throws IOException {
        shutdown = true;
        Socket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }

    @Override
    public void close() throws IOException {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                outBuffer.flush();
            } finally {
                s.close();
            }
        }
    }

    @Override
    public void flush() throws IOException {
        ensureOpen();
        outBuffer.flush();
    }

    /** Whether a response starts to arrive within timeout milliseconds. */
    @Override
    public boolean isEnabled(int timeout) throws IOException {
        Socket s = ensureOpen();
        if (inBuffer.hasBufferedData()) {
            return true;
        }
        int old = s.getSoTimeout();
        try {
            s.setSoTimeout(timeout);
            return inBuffer.fillBuffer() >= 0;
        } catch (SocketTimeoutException e) {
            return false;
        } finally {
            s.setSoTimeout(old);
        }
    }

    @Override
    public void writeHeaders(SessionSource request) throws IOException {
        ensureOpen();
        org.apache.http.message.BasicRequestLine line = request.getRequestLine();
        outBuffer.writeLine(line.getMethod() + " " + line.getUri() + " " + line.getProtocolVersion());
        for (ElementsSource header : request.getAllHeaders()) {
            outBuffer.writeLine(header.getName() + ": " + header.getValue());
        }
        outBuffer.writeLine("");
    }

    @Override
    public void writeFrame(SettingsBinding request) throws IOException, GimbalException {
        ensureOpen();
        HttpBody body = request.getState();
        if (body == null) {
            return;
        }
        long len = outgoingLength.resolveDuration(request);
        OutputStream out = len == -2 ? new ChunkEncodingOutputStream(outBuffer)
                : len == -1 ? outBuffer.out : new LimitedOutputStream(outBuffer, len);
        body.writeTo(out);
        if (out != outBuffer.out) {
            out.close();
        }
    }

    @Override
    public BodyOwner readFrame() throws IOException, GimbalException {
        ensureOpen();
        HttpResponseImpl response = responseParser.parseHead(inBuffer);
        try {
            response.setHeaders(AbstractMessageParser.parseHeaders(inBuffer, -1, -1,
                    responseParser.lineParser, responseParser.headerLines));
        } finally {
            responseParser.headerLines.clear();
        }
        return response;
    }

    @Override
    public void writeSettings(BodyOwner response) throws IOException, GimbalException {
        ensureOpen();
        long len = incomingLength.resolveDuration(response);
        InputStream in;
        if (len == -2) {
            in = new ChunkedInputStream(inBuffer, HeaderLimits.DEFAULT);
        } else if (len == -1) {
            in = new InputStream() {
                @Override
                public int read() throws IOException {
                    return inBuffer.readByte();
                }

                @Override
                public int read(byte[] b, int off, int n) throws IOException {
                    return inBuffer.read(b, off, n);
                }
            };
        } else {
            in = new ContentLengthInputStream(inBuffer, len);
        }
        StreamBody body = new StreamBody(in, len < 0 ? -1 : len);
        body.chunked = len == -2;
        body.contentType = response.getFirstHeader("Content-Type");
        body.contentEncoding = response.getFirstHeader("Content-Encoding");
        response.setBody(body);
    }

    private Socket ensureOpen() throws IOException {
        Socket s = socket;
        if (s == null) {
            throw new IOException("Connection is closed");
        }
        return s;
    }

    @Override
    public String toString() {
        return id;
    }
}
