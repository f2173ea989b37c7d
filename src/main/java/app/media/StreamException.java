package app.media;

import java.io.IOException;

/**
 * Subclass of IOException, so handlers catching IOException also catch this.
 */
public class StreamException extends IOException {

	private static final long serialVersionUID = 2158560246948994524L;

	public StreamException() {
		super();
	}

	public StreamException(String message) {
		super(message);
	}
}
