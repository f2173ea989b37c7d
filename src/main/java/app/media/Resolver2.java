/*
 * Callback that is handed a Jackson SerializerProvider to act on.
 */
package app.media;

import com.fasterxml.jackson.databind.SerializerProvider;

public interface Resolver2 {

	void resolve(SerializerProvider ioSession);
}
