/*
 * Builds JsonSchema tree nodes from a token stream, using a general deserializer plus dedicated
 * object and array variants held as shared singletons. getDeserializer picks one of these by the
 * requested node class. Each deserialize method checks the current token to choose which inherited
 * BaseNodeDeserializer routine builds the node, and passes it the context's node factory. Tokens
 * that do not fit the expected shape go to the context's handleUnexpectedToken, and its result is
 * cast to the node type.
 */
package app.media;

public final class JsonNodeDeserializer extends BaseNodeDeserializer<JsonSchema> {
    /**
     * Shared instance returned by getDeserializer for any class other than ObjectNode and
     * ArrayNode.
     */
    public static final JsonNodeDeserializer DEFAULT = new JsonNodeDeserializer();

    public JsonNodeDeserializer() {
        super(JsonSchema.class, null);
    }

    public static JsonDeserializer<? extends JsonSchema> getDeserializer(Class<?> nodeClass) {
        // Classes are compared by identity, so a subclass of ObjectNode or ArrayNode falls through
        // to DEFAULT.
        if (nodeClass == ObjectNode.class) {
            return ObjectNodeDeserializer.getInstance();
        }
        if (nodeClass == ArrayNode.class) {
            return ArrayNodeDeserializer.getInstance();
        }
        return DEFAULT;
    }

    @Override
    public JsonSchema deserialize(DeserializationConfig parser, DeserializationContext ctxt) {
        int token = parser.currentTokenId();
        // 1: start of an object, 3: start of an array
        if (token == 1) {
            return deserializeObject(parser, ctxt, ctxt.getNodeFactory());
        } else if (token == 3) {
            return deserializeArray(parser, ctxt, ctxt.getNodeFactory());
        }
        // Any token id other than 1 or 3 is handled by deserializeAny.
        return deserializeAny(parser, ctxt, ctxt.getNodeFactory());
    }

    @Override
    public JsonSchema getNullValue(DeserializationContext ctxt) {
        // Null input becomes the factory's null node instead of a Java null.
        return ctxt.getNodeFactory().nullNode();
    }

    public static final class ObjectNodeDeserializer extends BaseNodeDeserializer<ObjectNode> {
        private static final long serialVersionUID = 1;
        protected static final ObjectNodeDeserializer _instance = new ObjectNodeDeserializer();

        public ObjectNodeDeserializer() {
            super(ObjectNode.class, Boolean.TRUE);
        }

        public static ObjectNodeDeserializer getInstance() {
            return _instance;
        }

        @Override
        public ObjectNode deserialize(DeserializationConfig p, DeserializationContext ctxt) {
            // Besides a start-object token, a FIELD_NAME token is accepted and handled by
            // deserializeObjectAtName, and a lone END_OBJECT yields an empty object from the
            // factory.
            if (p.isExpectedStartObjectToken()) {
                return deserializeObject(p, ctxt, ctxt.getNodeFactory());
            }
            if (p.hasToken(JsonToken2.FIELD_NAME)) {
                return deserializeObjectAtName(p, ctxt, ctxt.getNodeFactory());
            }
            if (p.hasToken(JsonToken2.END_OBJECT)) {
                return ctxt.getNodeFactory().objectNode();
            }
            return (ObjectNode) ctxt.handleUnexpectedToken(ObjectNode.class, p);
        }

        @Override
        public ObjectNode deserialize(DeserializationConfig p, DeserializationContext ctxt, ObjectNode old) {
            // Merges the incoming data into old through updateObject; unlike the two-argument
            // form, END_OBJECT is not accepted here and goes to handleUnexpectedToken.
            if (p.isExpectedStartObjectToken() || p.hasToken(JsonToken2.FIELD_NAME)) {
                return (ObjectNode) updateObject(p, ctxt, old);
            }
            return (ObjectNode) ctxt.handleUnexpectedToken(ObjectNode.class, p);
        }
    }

    public static final class ArrayNodeDeserializer extends BaseNodeDeserializer<ArrayNode> {
        private static final long serialVersionUID = 1;
        protected static final ArrayNodeDeserializer _instance = new ArrayNodeDeserializer();

        public ArrayNodeDeserializer() {
            super(ArrayNode.class, Boolean.TRUE);
        }

        public static ArrayNodeDeserializer getInstance() {
            return _instance;
        }

        @Override
        public ArrayNode deserialize(DeserializationConfig p, DeserializationContext ctxt) {
            // Only a start-array token is accepted, and anything else goes to
            // handleUnexpectedToken.
            if (p.isExpectedStartArrayToken()) {
                return deserializeArray(p, ctxt, ctxt.getNodeFactory());
            }
            return (ArrayNode) ctxt.handleUnexpectedToken(ArrayNode.class, p);
        }

        @Override
        public ArrayNode deserialize(DeserializationConfig p, DeserializationContext ctxt, ArrayNode old) {
            // Merges the incoming array into old through updateArray.
            if (p.isExpectedStartArrayToken()) {
                return (ArrayNode) updateArray(p, ctxt, old);
            }
            return (ArrayNode) ctxt.handleUnexpectedToken(ArrayNode.class, p);
        }
    }
}
