/*
 * Runs the client side of a WebSocket connection and feeds received binary data into a MediaCodec
 * decoder for rendering. connect starts a read thread that executes run: it opens or reuses the
 * socket, adds TLS for wss, and sends the HTTP upgrade request built in sendHandshake. It then
 * starts a WriteRunnable thread that writes connection.outQueue to the socket, while the read loop
 * passes incoming bytes to connection.decode. sendFrame restarts a periodic ping task when
 * pongTimeoutNanos is positive and releases openLatch. onConnectionClosed stops that task,
 * interrupts the writer and releases both latches.
 */
package app.media;

import android.media.MediaCodec;

import com.aldetro.activity.WifiVideoActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public abstract class WebSocketClient extends WebSocketClientBase implements Runnable, ProtocolMarker {
    public CountDownLatch closeLatch;
    public int connectTimeout;
    /**
     * Holds the ready state, the outgoing queue, the draft and the handshake request used by run,
     * sendHandshake and the writer.
     */
    public WebSocketImpl connection;
    public OutputStream outputStream;
    public Proxy proxy;
    public DnsResolver resolver;
    public Socket socket;
    public URI uri;
    /**
     * Released by sendFrame and by onConnectionClosed, so anything waiting on it wakes whether the
     * connection opens or closes first.
     */
    public CountDownLatch openLatch;
    /**
     * Set by connect and cleared when the read loop ends; while it is non-null, connect refuses to
     * start again.
     */
    public Thread readThread;
    /**
     * Thread running WriteRunnable; onConnectionClosed interrupts it to make it flush and stop.
     */
    public Thread writeThread;

    @Override
    public final void receive(ByteBuffer buffer) {

        // Assumes this is a WebSocketManager.Client whose manager listener is a
        // WifiVideoActivity.DefaultCallback; otherwise the casts throw ClassCastException.
        WebSocketManager.Client self =
                (WebSocketManager.Client) this;

        // Copies the whole payload out so it can be queued into one codec input buffer.
        byte[] arr = new byte[buffer.remaining()];
        buffer.get(arr);

        CodecHolder decoder =
                ((WifiVideoActivity.DefaultCallback) self.manager.listener)
                        .activity.session;

        // Frames that arrive before the decoder exists or has started are dropped.
        if (decoder == null || !decoder.started) return;

        // Waits up to 100000 microseconds (100 ms) for a free input buffer. If none comes, this
        // frame is not queued, but ready output is still rendered below.
        int inIndex = decoder.codec.dequeueInputBuffer(100000);

        if (inIndex >= 0) {
            ByteBuffer inBuf = decoder.codec.getInputBuffer(inIndex);
            inBuf.clear();
            inBuf.put(arr, 0, arr.length);
            // Queues the whole payload at offset 0 with flags 0; put throws
            // BufferOverflowException if the payload is larger than the input buffer.
            decoder.codec.queueInputBuffer(
                    inIndex,
                    0,
                    arr.length,
                    System.currentTimeMillis(),
                    0
            );
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // The first output wait also allows 100 ms. Later waits use 0, so the loop renders only
        // frames that are already ready and then returns.
        int outIndex = decoder.codec.dequeueOutputBuffer(bufferInfo, 100000);

        // Any negative index, such as try-again-later or an output format change notice, ends the
        // loop.
        while (outIndex >= 0) {
            // Passing true renders the frame to the codec's output surface before the buffer is
            // released.
            decoder.codec.releaseOutputBuffer(outIndex, true);
            outIndex = decoder.codec.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    @Override
    public final List getConnections() {
        // Always a one-element list holding this client's single connection.
        return Collections.singletonList(this.connection);
    }

    public final int getPort() {
        URI uri = this.uri;
        int port = uri.getPort();
        if (port == -1) {
            String scheme = uri.getScheme();
            if ("wss".equals(scheme)) {
                return 443;
            }
            if (!"ws".equals(scheme)) {
                throw new IllegalArgumentException("unknown scheme: " + scheme);
            }
            return 80;
        }
        return port;
    }

    public final void sendHandshake() throws InvalidCommandException {
        URI uri = this.uri;
        String path = uri.getRawPath();
        String query = uri.getRawQuery();
        if (path == null || path.length() == 0) {
            path = "/";
        }
        if (query != null) {
            path = path + '?' + query;
        }
        int port = getPort();
        // The Host field gets a port suffix only for ports other than 80 and 443; for example,
        // port 8080 gives host:8080.
        String host = uri.getHost() + (port != 80 && port != 443 ? ":" + port : "");
        WildcardPattern wildcardPattern = new WildcardPattern();
        if (path == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        }
        wildcardPattern.pattern = path;
        wildcardPattern.setField("Host", host);
        WebSocketImpl convnection = this.connection;
        WebSocketClientBase webSocketClientBase = convnection.owner;
        // The draft adds its own handshake fields before the request is stored as the connection's
        // handshakeRequest.
        convnection.draft.prepareHandshake(wildcardPattern);
        convnection.handshakeRequest = wildcardPattern;
        try {
            // keeps the checked catch below reachable
            if (false) {
                throw (CloseCodeException) null;
            }
            webSocketClientBase.getClass();
        } catch (CloseCodeException e) {
            throw new InvalidCommandException("Handshake data rejected by client.");
        } catch (RuntimeException e2) {
            // A RuntimeException is logged and rethrown as InvalidCommandException, which run's
            // catch turns into closeConnection(-1, ...).
            convnection.logger.error("Exception in startHandshake", e2);
            webSocketClientBase.getClass();
            throw new InvalidCommandException("rejected because of " + e2);
        }
        ProtocolDraft draft = convnection.draft;
        WildcardPattern handshakeData = convnection.handshakeRequest;
        draft.getClass();
        StringBuilder sb = new StringBuilder(100);
        // The first line depends on the handshake type. ClientHandshakeData gives "GET <path>
        // HTTP/1.1", ServerHandshakeData gives a 101 status line, and any other type throws.
        if (handshakeData instanceof ClientHandshakeData) {
            sb.append("GET ");
            sb.append(handshakeData.getPattern());
            sb.append(" HTTP/1.1");
        } else if ((Object) handshakeData instanceof ServerHandshakeData) {
            sb.append("HTTP/1.1 101 ");
            sb.append(((ServerHandshakeData) (Object) handshakeData).getStatusMessage());
        } else {
            throw new IllegalArgumentException("unknown role");
        }
        sb.append("\r\n");
        // Each field is written as "Name: value" plus CRLF, and an extra CRLF ends the header
        // block as HTTP requires.
        Iterator iterator = handshakeData.iterateFieldNames();
        while (iterator.hasNext()) {
            String next = (String) iterator.next();
            String value = handshakeData.getFieldValue(next);
            sb.append(next);
            sb.append(": ");
            sb.append(value);
            sb.append("\r\n");
        }
        sb.append("\r\n");
        String sbtest = sb.toString();
        CodingErrorAction codingErrorAction = CharsetUtils.codingErrorAction;
        try {
            // The request is encoded as ASCII; UnsupportedEncodingException is wrapped in
            // EncodingException.
            byte[] sbtostring = sbtest.getBytes("ASCII");
            ByteBuffer bytebuffer = ByteBuffer.allocate(sbtostring.length);
            bytebuffer.put(sbtostring);
            // flip sets the limit to the written length and the position to 0, so the buffer is
            // consumed from its start.
            bytebuffer.flip();
            convnection.write(Collections.singletonList(bytebuffer));
        } catch (UnsupportedEncodingException e4) {
            throw new EncodingException(e4);
        }
    }

    @Override
    public final void run() {
        InputStream inputStream;
        WebSocketImpl connection = this.connection;
        try {
            // 1 when the socket is created here and may still need TLS
            int i = 0;
            try {
                Socket socket = this.socket;
                // A supplied socket is reused. A closed one throws an IOException, which reaches
                // closeConnection(-1, ...) below.
                if (socket == null) {
                    this.socket = new Socket(this.proxy);
                    i = 1;
                } else if (socket.isClosed()) {
                    throw new IOException();
                }
                this.socket.setTcpNoDelay(this.tcpNoDelay);
                this.socket.setReuseAddress(this.reuseAddress);
                // Connects only if the socket is not yet connected, resolving the host through
                // resolver. connectTimeout is in milliseconds, and 0 waits without limit.
                if (!this.socket.isConnected()) {
                    InetAddress byName = this.resolver.resolve(this.uri);
                    InetSocketAddress inetSocketAddress = new InetSocketAddress(byName, getPort());
                    this.socket.connect(inetSocketAddress, this.connectTimeout);
                }
                // TLS is added only over a socket created here; a supplied socket is used as it
                // is. The default key managers, trust managers and random source are used, and the
                // final true closes the plain socket when the TLS socket closes.
                if (i != 0 && "wss".equals(this.uri.getScheme())) {
                    SSLContext sSLContext = SSLContext.getInstance("TLSv1.2");
                    sSLContext.init(null, null, null);
                    SSLSocketFactory sSLSocketFactory = sSLContext.getSocketFactory();
                    this.socket = sSLSocketFactory.createSocket(this.socket, this.uri.getHost(), getPort(), true);
                }
                Socket socket2 = this.socket;
                // HTTPS endpoint identification makes the TLS handshake check the certificate
                // against the host name, for created and supplied SSL sockets alike.
                if (socket2 instanceof SSLSocket) {
                    SSLSocket sSLSocket = (SSLSocket) socket2;
                    SSLParameters sSLParameters = sSLSocket.getSSLParameters();
                    sSLParameters.setEndpointIdentificationAlgorithm("HTTPS");
                    sSLSocket.setSSLParameters(sSLParameters);
                }
                inputStream = this.socket.getInputStream();
                this.outputStream = this.socket.getOutputStream();
                sendHandshake();
            } catch (Exception e) {
                // Any failure while connecting, adding TLS or sending the handshake closes the
                // connection with code -1, and run returns without starting the writer.
                connection.closeConnection(-1, e.getMessage(), false);
                return;
            }
        } catch (InternalError e2) {
            // An InternalError whose cause is an InvocationTargetException wrapping an IOException
            // is handled like a connection failure; any other InternalError is rethrown.
            if (!(e2.getCause() instanceof InvocationTargetException) || !(e2.getCause().getCause() instanceof IOException)) {
                throw e2;
            }
            connection.closeConnection(-1, ((IOException) e2.getCause().getCause()).getMessage(), false);
            return;
        }
        // The writer thread starts only after the handshake has been sent.
        WriteRunnable writeRunnable = new WriteRunnable(this);
        Thread thread = new Thread(writeRunnable);
        this.writeThread = thread;
        thread.start();
        // Reads up to 16384 bytes at a time and passes each chunk to connection.decode. The loop
        // stops when the connection is closing or closed, or when the stream ends.
        byte[] buff = new byte[16384];
        try {
            while (true) {
                if (connection.readyState == ReadyState.CLOSING) {
                    break;
                }
                if (connection.readyState == ReadyState.CLOSED) {
                    break;
                }
                int read = inputStream.read(buff);
                if (read == -1) {
                    break;
                }
                connection.decode(ByteBuffer.wrap(buff, 0, read));
            }
            // A normal end of input and an IOException both lead to onEndOfStream. A
            // RuntimeException in the loop closes with 1006, the WebSocket abnormal-closure code.
            connection.onEndOfStream();
        } catch (IOException e) {
            if (e instanceof SSLException) {
            }
            connection.onEndOfStream();
        } catch (RuntimeException e4) {
            connection.closeConnection(1006, e4.getMessage(), false);
        }
        // Cleared only after the read loop finishes; the early returns above leave it set.
        this.readThread = null;
    }

    @Override
    public final void sendFrame(ServerHandshakeData frame) {
        // Under lock, restarts the lost-connection timer. Any previous ping executor is shut down
        // and its future cancelled, then a new single-thread scheduler runs TaskRunnable2 every
        // pongTimeoutNanos, with the first run one interval later; for example, 30000000000 runs
        // it every 30 seconds.
        synchronized (this.lock) {
            boolean timerEnabled = this.pongTimeoutNanos > 0;

            // A value of 0 or less leaves the timer off, but openLatch is still released below.
            if (!timerEnabled) {
                this.logger.trace("Connection lost timer deactivated");

            } else {
                this.logger.trace("Connection lost timer started");

                ExecutorService executorService = this.pingExecutor;

                if (executorService != null) {
                    executorService.shutdownNow();
                    this.pingExecutor = null;
                }

                Future<?> future = this.pingFuture;
                if (future != null) {
                    // cancel(false) lets a ping task that is already running finish.
                    future.cancel(false);
                    this.pingFuture = null;
                }

                this.pingExecutor = Executors.newSingleThreadScheduledExecutor(
                        new TimerThreadFactory()
                );

                TaskRunnable2 pingTask =
                        new TaskRunnable2(this);

                ScheduledExecutorService scheduler =
                        this.pingExecutor;

                long interval =
                        this.pongTimeoutNanos;

                this.pingFuture = scheduler.scheduleAtFixedRate(
                        pingTask,
                        interval,
                        interval,
                        TimeUnit.NANOSECONDS
                );
            }
        }

        ServerHandshakeData handshake = frame;
        // Wakes anything waiting for the connection to open.
        this.openLatch.countDown();
    }

    @Override
    public final void connect() {
        // A second call while readThread is set throws IllegalStateException.
        if (this.readThread != null) {
            throw new IllegalStateException("WebSocketClient objects are not reuseable");
        }
        Thread thread = new Thread(this);
        this.readThread = thread;
        StringBuilder sb = new StringBuilder("WebSocketConnectReadThread-");
        sb.append(thread.getId());
        thread.setName(sb.toString());
        // run executes on the new thread, so connect returns at once.
        this.readThread.start();
    }


    @Override
    public final void onConnectionClosed() {
        synchronized (this.lock) {
            // Same teardown as in sendFrame, under the same lock, so a restart and a stop cannot
            // interleave.
            if (this.pingExecutor != null || this.pingFuture != null) {
                logger.trace("Connection lost timer stopped");

                // Stop executor
                ExecutorService executor = this.pingExecutor;
                if (executor != null) {
                    executor.shutdownNow();
                    this.pingExecutor = null;
                }

                // Cancel future
                Future<?> future = this.pingFuture;
                if (future != null) {
                    future.cancel(false);
                    this.pingFuture = null;
                }
            }
        }

        Thread writeThreadInner = this.writeThread;
        if (writeThreadInner != null) {
            // The interrupt makes WriteRunnable leave its loop, write what is still queued and
            // close the socket.
            writeThreadInner.interrupt();
        }

        // Both latches are released, so waiters for open or close wake even if the connection
        // never opened.
        this.openLatch.countDown();
        this.closeLatch.countDown();
    }

    /**
     * Runs on the write thread. It sends buffers taken from connection.outQueue to outputStream
     * until it is interrupted, then closes the socket and clears writeThread.
     */
    public final class WriteRunnable implements Runnable {
        public WriteRunnable(WebSocketClient webSocketClient) {
        }

        public final void closeSocket() {
            // An IOException from closing is ignored.
            try {
                Socket socket = WebSocketClient.this.socket;
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                WebSocketClient.this.getClass();
            }
        }

        public final void writeQueued() throws IOException {
            ByteBuffer buf;
            while (true) {
                try {
                    // Thread.interrupted clears the flag, so an interrupt seen here ends the loop
                    // without the flush below and without restoring the flag.
                    if (Thread.interrupted()) {
                        break;
                    }
                    buf = WebSocketClient.this.connection.outQueue.take();
                    // Writes from the backing array up to the limit, so each buffer must be
                    // array-backed with its data starting at index 0.
                    WebSocketClient.this.outputStream.write(buf.array(), 0, buf.limit());
                    WebSocketClient.this.outputStream.flush();
                } catch (InterruptedException e) {
                    for (ByteBuffer byteBuffer : (LinkedBlockingQueue<ByteBuffer>) WebSocketClient.this.connection.outQueue) {
                        WebSocketClient.this.outputStream.write(byteBuffer.array(), 0, byteBuffer.limit());
                        WebSocketClient.this.outputStream.flush();
                    }
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        @Override
        public final void run() {
            Thread.currentThread().setName("WebSocketWriteThread-" + Thread.currentThread().getId());
            try {
                try {
                    writeQueued();
                    closeSocket();
                    WebSocketClient.this.writeThread = null;
                } catch (IOException e) {
                    WebSocketClient.this.getClass();
                    if (!(e instanceof SSLException)) {
                    }
                    // A write failure is reported to the connection as end of stream before the
                    // socket is closed.
                    WebSocketClient.this.connection.onEndOfStream();
                    closeSocket();
                    WebSocketClient.this.writeThread = null;
                }
            } catch (Throwable th) {
                // Any other throwable still closes the socket and clears writeThread before it
                // propagates.
                closeSocket();
                WebSocketClient.this.writeThread = null;
                throw th;
            }
        }
    }
}
