/*
 * Shares one connection to a FrameSource among many subscribers and counts them in a
 * ConnectionState. The subscriber that brings the count up to minConnections (fixed at 1) triggers
 * source.connect. Each ConnectionSubscriber forwards events downstream and lowers the count on a
 * terminal event or dispose. At zero, the source is disposed, or its connection handle is
 * released. Count and connection changes run under this object's monitor.
 */
package app.media;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ConnectableSource<T> extends Observable<T> {

    public final int minConnections;

    public final FrameSource<T> source;

    /**
     * Current connection, or null when none is active; the next subscribe creates a fresh one.
     */
    public ConnectionState connection;

    public ConnectableSource(FrameSource<T> pSource) {
        super();

        this.source = pSource;
        this.minConnections = 1;

    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        ConnectionState connectionState;
        boolean connect;

        // Holding the lock makes the count check and the connected update one step, so exactly one
        // subscriber sees connect true.
        synchronized (this) {
            connectionState = connection;
            if (connectionState == null) {
                connectionState = new ConnectionState(this);
                connection = connectionState;
            }
            long c = connectionState.subscriberCount;
            // When the count rises from zero, any pending disconnect timer is cancelled.
            if (c == 0L && connectionState.timer != null) {
                connectionState.timer.dispose();
            }
            connectionState.subscriberCount = c + 1;
            // With minConnections 1, the first subscriber (c = 0, so c + 1 = 1) connects. Later
            // subscribers only attach.
            if (!connectionState.connected && c + 1 == (long) minConnections) {
                connect = true;
                connectionState.connected = true;
            } else {
                connect = false;
            }
        }

        // Subscribing happens before connect and outside the lock, so the first subscriber is
        // already attached when the source starts.
        source.subscribe(new ConnectionSubscriber(observer, this, connectionState));
        if (connect) {
            source.connect(connectionState);
        }
    }

    /**
     * Tears down only when no subscribers remain and the state is still the current connection; a
     * state left over from an earlier connection is ignored.
     */
    public void disconnectIfUnused(ConnectionState state) {
        synchronized (this) {
            if (state.subscriberCount == 0 && state == connection) {
                connection = null;
                // The handle is read before dispose clears the state, so release receives the real
                // handle.
                Disposable d = state.get();
                DisposableHelper.dispose(state);
                FrameSource<T> fs = source;
                if (fs instanceof Disposable) {
                    ((Disposable) fs).dispose();
                } else
                if (fs instanceof ResettableSource) {
                    // If connect has not yet delivered a handle, disconnectedEarly makes accept
                    // release it when it arrives.
                    if (d == null) {
                        state.disconnectedEarly = true;
                    } else {
                        ((ResettableSource) fs).release(d);
                    }
                }
            }
        }
    }

    /**
     * Called on a terminal event. It detaches the state if it is still current, then lowers the
     * count and disposes or releases the source when the count reaches zero.
     */
    public void disconnect(ConnectionState state) {
        synchronized (this) {
            if (connection != null && connection == state) {
                connection = null;
                if (state.timer != null) {
                    state.timer.dispose();
                }
            }

            state.subscriberCount--;
            if (state.subscriberCount == 0) {
                FrameSource<T> fs = source;
                if (fs instanceof Disposable) {
                    ((Disposable) fs).dispose();
                } else
                if (fs instanceof ResettableSource) {
                    ((ResettableSource) fs).release(state.get());
                }
            }
        }
    }

    /**
     * Holds the upstream connection handle as its reference value. It is passed to source.connect
     * as the callback that receives the handle, and as a Runnable that runs disconnectIfUnused.
     */
    public static final class ConnectionState extends
    AtomicReference<Disposable> implements Runnable, Callback3<Disposable> {

        private static final long serialVersionUID = -4552101107598366241L;

        final ConnectableSource<?> parent;

        Disposable timer;

        long subscriberCount;

        boolean connected;

        boolean disconnectedEarly;

        public ConnectionState(ConnectableSource<?> connectableSource) {
            this.parent = connectableSource;
        }

        @Override
        public void run() {
            parent.disconnectIfUnused(this);
        }

        @Override
        public void accept(Disposable t) {
            // The handle is stored first. Then, under the parent lock, it is released at once if
            // teardown already ran before it arrived.
            DisposableHelper.replace(this, t);
            synchronized (parent) {
                if (disconnectedEarly) {
                    ((ResettableSource)parent.source).release(t);
                }
            }
        }

    }

    /**
     * Per-subscriber wrapper. The boolean flag lets onError, onComplete and dispose touch the
     * count at most once between them.
     */
    public static final class ConnectionSubscriber<T> extends AtomicBoolean
    implements Subscriber<T>, Disposable {

        private static final long serialVersionUID = -7419642935409022375L;

        final Subscriber<? super T> downstream;

        final ConnectableSource<T> parent;

        final ConnectionState connection;

        Disposable upstream;

        public ConnectionSubscriber(Subscriber<? super T> observer, ConnectableSource<T> connectableObservable, ConnectionState connectionState) {
            this.downstream = observer;
            this.parent = connectableObservable;
            this.connection = connectionState;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Downstream receives this wrapper as its Disposable, so cancelling from downstream
            // goes through dispose below.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            if (compareAndSet(false, true)) {
                parent.disconnect(connection);

                downstream.onError(e);
            } else {
                // An error arriving after termination is reported globally instead of being
                // delivered.
                RxPlugins.reportUnhandledError(e);
            }
        }

        @Override
        public void onComplete() {
            if (compareAndSet(false, true)) {
                parent.disconnect(connection);

                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // Upstream is disposed on every call, but the count changes only on the first.
            upstream.dispose();
            if (compareAndSet(false, true)) {
                ConnectableSource<T> p = parent;
                ConnectionState s = connection;
                synchronized (p) {
                    ConnectionState cs = p.connection;
                    if (cs != null && cs == s) {
                        long c = s.subscriberCount - 1;
                        s.subscriberCount = c;

                        // Dropping to zero while connected tears down. disconnectIfUnused takes
                        // the same lock again, which Java monitors allow.
                        if (c == 0 && s.connected) {
                            p.disconnectIfUnused(s);
                        }
                    }
                }
            }
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
