/*
 * Holds a fixed set of socket option values plus a shared DEFAULT instance. The no-argument
 * constructor is the only one, so every instance holds the same values: timeout 0, linger -1,
 * tcpNoDelay true, and buffer and backlog sizes 0. clone is a shallow copy, which is enough
 * because every field is primitive, and toString lists the fields in brackets.
 */
package app.media;

public final class SocketOptions implements Cloneable {
	public static final SocketOptions DEFAULT = new SocketOptions();

	public final int soTimeout;
	public final boolean soReuseAddress;
	public final int soLinger;
	public final boolean soKeepAlive;
	public final boolean tcpNoDelay;
	public final int sndBufSize;
	public final int rcvBufSize;
	public final int backlogSize;

	public SocketOptions() {
		soTimeout = 0;
		soReuseAddress = false;
		soLinger = -1;
		soKeepAlive = false;
		tcpNoDelay = true;
		sndBufSize = 0;
		rcvBufSize = 0;
		backlogSize = 0;
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return (SocketOptions) super.clone();
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[soTimeout=").append(soTimeout);
		sb.append(", soReuseAddress=").append(soReuseAddress);
		sb.append(", soLinger=").append(soLinger);
		sb.append(", soKeepAlive=").append(soKeepAlive);
		sb.append(", tcpNoDelay=").append(tcpNoDelay);
		sb.append(", sndBufSize=").append(sndBufSize);
		sb.append(", rcvBufSize=").append(rcvBufSize);
		sb.append(", backlogSize=");
		return sb.append(backlogSize).append("]").toString();
	}
}
