/*
 * An IOException for a closed connection; messages are passed through BaseException.clean, after
 * formatting if arguments are given.
 */
package app.media;

import java.io.IOException;

public final class ClosedException extends IOException {
	private static final long serialVersionUID = 617550366255636674L;
	public ClosedException() { super("Connection is closed"); }
	public ClosedException(String param) { super(BaseException.clean(param)); }
	public ClosedException(String format, Object... params) { super(BaseException.clean(String.format(format, params))); }
}
