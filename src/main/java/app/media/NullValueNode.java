/*
 * Jackson tree node for JSON null, kept as one shared instance: readResolve maps deserialized
 * copies back to it, and equals treats every NullValueNode as equal.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ValueNode;
import java.io.IOException;
public final class NullValueNode extends ValueNode {
    private static final long serialVersionUID = 1;
    public static final NullValueNode instance = new NullValueNode();

    public static NullValueNode getInstance() {
        return instance;
    }

    @Override
    public String asText() {
        return "null";
    }

    @Override
    public JsonToken asToken() {
        return JsonToken.VALUE_NULL;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof NullValueNode);
    }

    @Override
    public JsonNodeType getNodeType() {
        return JsonNodeType.NULL;
    }

    @Override
    public int hashCode() {
        // The hash is fixed to the NULL node type's ordinal, which keeps it consistent with equals
        // treating all instances as one.
        return JsonNodeType.NULL.ordinal();
    }

    public Object readResolve() {
        return instance;
    }

    @Override
    public JsonNode requireNonNull() {
        // Never returns normally for this node; the cast only satisfies the return type.
        return (JsonNode) _reportRequiredViolation("requireNonNull() called on `NullNode`", new Object[0]);
    }

    @Override
    public final void serialize(JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // Delegates to the provider so that its configured null serializer writes the value.
        serializerProvider.defaultSerializeNull(jsonGenerator);
    }

    @Override
    public String asText(String str) {
        // Unlike asText(), returns the caller's default: asText("n/a") gives n/a.
        return str;
    }
}
