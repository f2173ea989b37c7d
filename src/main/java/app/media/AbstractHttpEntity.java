package app.media;

public abstract class AbstractHttpEntity implements HttpBody {

	public ElementsSource contentType;
	public ElementsSource contentEncoding;
	public boolean chunked;

	@Override
	public final ElementsSource getMimeType() {
		return this.contentEncoding;
	}

	@Override
	public final boolean isStreaming() {
		return this.chunked;
	}

	@Override
	public final ElementsSource getContentType() {
		return this.contentType;
	}

	/**
	 * Builds e.g. "[Content-Type: text/plain,Content-Length: 12,Chunked: false]"; null headers and
	 * negative lengths are left out, and each field shown keeps its trailing comma.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("[");
		if (this.contentType != null) {
			builder.append("Content-Type: ");
			builder.append(contentType.getValue());
			builder.append(',');
		}

		if (this.contentEncoding != null) {
			builder.append("Content-Encoding: ");
			builder.append(contentEncoding.getValue());
			builder.append(',');
		}

		long len = this.getContentLength();
		if (len >= 0L) {
			builder.append("Content-Length: ");
			builder.append(len);
			builder.append(',');
		}

		builder.append("Chunked: ");
		builder.append(chunked);
		builder.append(']');
		return builder.toString();
	}
}
