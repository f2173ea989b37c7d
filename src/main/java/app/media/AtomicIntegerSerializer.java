/*
 * Jackson serializer for AtomicInteger. It writes the counter's current value as a plain JSON
 * number. It reports the type to format visitors as an INT, and to schema callers as an "integer"
 * node.
 */
package app.media;

import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonFormatVisitorWrapper;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicIntegerSerializer extends ScalarSerializer<AtomicInteger> {
	public AtomicIntegerSerializer() {
		super(AtomicInteger.class, false);
	}

	@Override
	public final void serialize(AtomicInteger value, JsonGenerator jsonGen, SerializerProvider provider) throws IOException {
		// get() takes one snapshot of the value, so increments made while the generator is writing
		// are not reflected in the output.
		jsonGen.writeNumber(value.get());
	}

	@Override
	public final void acceptJsonFormatVisitor(JsonFormatVisitorWrapper visitor, JavaType typeHint) throws JsonMappingException {
		visitIntFormat(visitor, typeHint, JsonParser.NumberType.INT);
	}

	@Override
	public final JsonNode getSchema(SerializerProvider provider, Type typeHint) {
		return createSchemaNode("integer", true);
	}
}
