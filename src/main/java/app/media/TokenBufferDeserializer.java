/*
 * Deserializes any JSON value into a TokenBuffer by copying parser tokens into it. When the parser
 * already sits inside an object, it writes a fresh object start, copies field/value pairs until
 * the parser stops yielding field names, and then writes the end. createBufferInstance supplies
 * the empty buffer that deserialize fills.
 */
package app.media;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.util.TokenBuffer;
import java.io.IOException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;

@JacksonStdImpl
final public class TokenBufferDeserializer extends StdScalarDeserializer<TokenBuffer>
{
    private static final long serialVersionUID = 1L;

    public TokenBufferDeserializer() { super(TokenBuffer.class); }

    @Override
    public TokenBuffer deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException
            {
        TokenBuffer buffer = createBufferInstance(jp);
        // A scalar, array start or object start is copied whole by copyCurrentStructure, which
        // leaves the parser on the value's last token.
        if (!jp.hasToken(JsonToken.FIELD_NAME)) {
            buffer.copyCurrentStructure(jp);
        } else {
            // copy the remaining fields of an object whose start token was already consumed
            buffer.writeStartObject();
            JsonToken token;
            do {
                buffer.copyCurrentStructure(jp);
                // On a field name, copyCurrentStructure copies the name and its value; nextToken
                // then moves to the next name or, at the object's end, END_OBJECT.
                token = jp.nextToken();
            } while (token == JsonToken.FIELD_NAME);
            JsonToken expected = JsonToken.END_OBJECT;
            // Any other token after the fields is reported through reportWrongTokenException, with
            // END_OBJECT named as the expected token.
            if (token != expected) {
                String tokenText = String.valueOf(token);
                ctxt.reportWrongTokenException(TokenBuffer.class, expected,
                        "Expected END_OBJECT after copying contents of a JsonParser into TokenBuffer, got " + tokenText);
            }
            buffer.writeEndObject();
        }
        return buffer;
    }

    /**
     * Factory method for the buffer instance to fill.
     */
    public TokenBuffer createBufferInstance(JsonParser p) {
        // Builds the buffer from the parser with a null context argument.
        return new TokenBuffer(p, null);
    }
}
