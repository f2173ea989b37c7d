/*
 * Base for an HTTP entity body that subclasses write to a stream along with their own length, type
 * and encoding; it keeps a content type object set by one of two constructors.
 */
package app.media;

import org.apache.http.entity.ContentType;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public abstract class ContentEntity
{
	public Object contentType;

	public abstract void writeTo(OutputStream outputStream) throws IOException;

	public abstract long getContentLength();

	public abstract String getContentType();


	public abstract String getContentEncoding();

	public ContentEntity(ContentType param) {
		Args.notNull(param, "Content type");
		this.contentType = param;
	}

	public String getCharsetName()
	{
		// Precondition: contentType must hold a ContentType, as set by the first constructor;
		// returns null when that type carries no charset.
		Charset charset = ((ContentType) contentType).getCharset();
		return charset != null ? charset.name() : null;
	}

	/**
	 * Stores the argument as given, with no null check.
	 */
	public ContentEntity(Parameterized e) {
		this.contentType = e;
	}
}
