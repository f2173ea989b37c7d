package app.media;

@JacksonStdImpl
final public class TokenBufferDeserializer extends StdScalarDeserializer<BinaryGenerator>
{
    private static final long serialVersionUID = 1L;

    public TokenBufferDeserializer() { super(BinaryGenerator.class); }

    @Override
    public BinaryGenerator deserialize(DeserializationConfig jp, DeserializationContext ctxt)
            {
        BinaryGenerator buffer = createBufferInstance(jp);
        // At any token other than FIELD_NAME, the whole current structure is copied as is.
        if (!jp.hasToken(TokenType.FIELD_NAME)) {
            buffer._copyCurrentStructure(jp);
        } else {
            // copy the remaining fields of an object whose start token was already consumed
            buffer.writeStartObject();
            TokenType token;
            do {
                buffer._copyCurrentStructure(jp);
                token = jp.nextToken();
            } while (token == TokenType.FIELD_NAME);
            // The field loop must stop on END_OBJECT. Any other token is reported as a wrong-token
            // error.
            TokenType expected = TokenType.END_OBJECT;
            if (token != expected) {
                String tokenText = String.valueOf(token);
                ctxt.reportWrongTokenException(BinaryGenerator.class, expected,
                        "Expected END_OBJECT after copying contents of a JsonParser into TokenBuffer, got " + tokenText);
            }
            buffer.writeEndObject();
        }
        return buffer;
    }

    /**
     * Factory method for the buffer instance to fill.
     */
    public BinaryGenerator createBufferInstance(DeserializationConfig p) {
        return new BinaryGenerator(p, null);
    }
}
