package app.media;

import java.io.IOException;

/**
 * The connection a lease hands out (CPoolProxy): it forwards to its pool entry's connection until
 * PoolingConnectionManager.schedule takes the entry back, after which it counts as closed.
 */
public final class Channel implements ConnectionWriter {
    public volatile PooledConnectionEntry entry;

    public static Channel unwrap(Object conn) {
        if (!(conn instanceof Channel)) {
            throw new IllegalStateException("Unexpected connection proxy class: " + conn.getClass());
        }
        return (Channel) conn;
    }

    private SecureConnection connection() {
        PooledConnectionEntry e = entry;
        if (e == null) {
            throw new PoolStateException();
        }
        return e.connection;
    }

    public void setSocketTimeout(int timeout) {
        connection().setMode(timeout);
    }

    @Override
    public void setMode(int mode) {
        connection().setMode(mode);
    }

    @Override
    public boolean isReady() {
        return entry != null && connection().isReady();
    }

    @Override
    public boolean isOpen() {
        PooledConnectionEntry e = entry;
        return e != null && !e.isClosed();
    }

    @Override
    public void shutdown() throws IOException {
        PooledConnectionEntry e = entry;
        if (e != null) {
            e.connection.shutdown();
        }
    }

    @Override
    public void close() throws IOException {
        PooledConnectionEntry e = entry;
        if (e != null) {
            e.close2();
        }
    }

    @Override
    public void flush() throws IOException {
        connection().flush();
    }

    @Override
    public boolean isEnabled(int i) throws IOException {
        return connection().isEnabled(i);
    }

    @Override
    public BodyOwner readFrame() throws IOException, GimbalException {
        return connection().readFrame();
    }

    @Override
    public void writeFrame(SettingsBinding settingsBinding) throws IOException, GimbalException {
        connection().writeFrame(settingsBinding);
    }

    @Override
    public void writeHeaders(SessionSource sessionSource) throws IOException {
        connection().writeHeaders(sessionSource);
    }

    @Override
    public void writeSettings(BodyOwner bodyOwner) throws IOException, GimbalException {
        connection().writeSettings(bodyOwner);
    }
}
