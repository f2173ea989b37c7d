/*
 * Holds an executor, a listener and a WebSocket client; the inner Client class prepares a
 * connection to a given URI without opening it. The Client constructor clears the inherited
 * connection fields, then sets no proxy, the system DNS resolver, a zero connect timeout and
 * one-shot open and close latches.
 */
package app.media;

import java.net.Proxy;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

public final class WebSocketManager
{

	public ExecutorService executor;

	public Client client;
	public Listener listener;

	public final class Client extends WebSocketClient {
		public final WebSocketManager manager = WebSocketManager.this;

		public Client(URI serverUri) {
			super();
			ProtocolDraft draft = new ProtocolDraft();
			this.uri = null;
			this.connection = null;
			this.socket = null;
			this.proxy = Proxy.NO_PROXY;
			// Each latch has a count of 1, so a single countDown releases every thread waiting on
			// it.
			this.openLatch = new CountDownLatch(1);
			this.closeLatch = new CountDownLatch(1);
			this.uri = serverUri;
			this.resolver = DnsResolver.SYSTEM;
			this.connectTimeout = 0;
			this.tcpNoDelay = false;
			this.reuseAddress = false;
			// Binds the connection to this client and to the ProtocolDraft created at the start of
			// the constructor.
			this.connection = new WebSocketImpl(this, draft);
			new ReentrantLock();
		}

	}

	public interface Listener {

	}


}
