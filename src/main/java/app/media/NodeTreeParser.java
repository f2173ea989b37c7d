/*
 * Presents an in-memory DataNode tree as a token stream: nextToken asks the current
 * JsonTokenStream context for the next token, pushes a child context on START_OBJECT or
 * START_ARRAY and returns to the parent on the matching end token. Text, binary and
 * embedded-object accessors read the node of the current context through currentNode, and numeric
 * accessors go through currentNumericNode, which rejects non-number nodes. Once closed, by close
 * or by the tokens running out, currentNode yields null.
 */
package app.media;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class NodeTreeParser extends ParserBase {
    public final NodeCodec codec;
    /**
     * Innermost context of the walk; replaced on each structural token and set to null by close.
     */
    public JsonTokenStream currentContext;

    public boolean closed;

    public NodeTreeParser(DataNode rootNode, NodeCodec codec) {
        super(0);
        this.codec = codec;
        JsonTokenStream.JsonRootContext root = new JsonTokenStream.JsonRootContext(0, null);
        root.done = false;
        root.node = rootNode;
        currentContext = root;
    }

    @Override
    public final NodeCodec getCodec() {
        return codec;
    }

    @Override
    public final boolean hasTextCharacters() {
        return false;
    }

    @Override
    public final void handleEndOfInput() {
        // always throws
        NumberOutput.throwInternalError();
        throw null;
    }

    @Override
    public final void close() {
        // Repeated calls do nothing; the first drops the context and token so later accessors see
        // nothing current.
        if (!closed) {
            closed = true;
            currentContext = null;
            currentToken = null;
        }
    }
    
    /*
    ///////////////////////////////////////////////////////////////////////
    // Base class constraints
    ///////////////////////////////////////////////////////////////////////
     */

    @Override
    public final SourceLocation getCurrentLocation() { return SourceLocation.NA; }

    @Override
    public final SourceLocation getTokenLocation() { return SourceLocation.NA; }

    @Override
    public final String getCurrentName() {
        JsonTokenStream ctxt = currentContext;
        JsonToken t = currentToken;
        // For a START token nextToken has already pushed the new child context, so the name comes
        // from the parent, which holds the field naming this object or array.
        if (t == JsonToken.START_OBJECT || t == JsonToken.START_ARRAY) {
            ctxt = ctxt.parent;
        }
        if (ctxt == null) {
            return null;
        }
        return ctxt.currentName;
    }

    @Override
    public final StreamContext getParsingContext() {
        return currentContext;
    }

    /*
    ///////////////////////////////////////////////////////////////////////
    // Public API, traversal
    ///////////////////////////////////////////////////////////////////////
     */

    @Override
    public final JsonToken nextToken()
    {
        // The context decides which token comes next; this method only keeps the context chain in
        // step with it.
        JsonToken t = currentContext.nextToken();
        currentToken = t;
        if (t == null) {
            closed = true;
            return null;
        }
        // Example: for {"a":[1]} an object context and then an array context are pushed, and
        // END_ARRAY and END_OBJECT pop back to the root.
        switch (t) {
        case START_OBJECT:
            currentContext = currentContext.startObject();
            break;
        case START_ARRAY:
            currentContext = currentContext.startArray();
            break;
        case END_OBJECT:
        case END_ARRAY:
            // The end token comes from the child context, which is then left for its parent.
            currentContext = currentContext.parent;
            break;
        default:
            break;
        }
        return currentToken;
    }

    @Override
    public final DeserializationConfig skipChildren()
    {
        // Skipping needs no scan: returning to the parent context and setting the end token leaves
        // the parser as if the whole subtree had been read.
        JsonToken t = currentToken;
        if (t == JsonToken.START_OBJECT) {
            currentContext = currentContext.parent;
            currentToken = JsonToken.END_OBJECT;
        } else if (t == JsonToken.START_ARRAY) {
            currentContext = currentContext.parent;
            currentToken = JsonToken.END_ARRAY;
        }
        return this;
    }

    /*
    ///////////////////////////////////////////////////////////////////////
    // Public API, access to token information, text
    ///////////////////////////////////////////////////////////////////////
     */

    @Override
    public final char[] getTextCharacters() {
        // Each call builds a fresh array from getText, consistent with hasTextCharacters being
        // false and getTextOffset being 0.
        return getText().toCharArray();
    }

    @Override
    public final String getText() {
        if (closed || currentToken == null) {
            return null;
        }
        switch (currentToken) {
        case FIELD_NAME:
            return currentContext.currentName;
        case VALUE_STRING:
            {
                DataNode n = currentNode();
                return n.textValue();
            }
        case VALUE_NUMBER_INT:
        case VALUE_NUMBER_FLOAT:
            {
                DataNode n = currentNode();
                // Numbers are rendered with String.valueOf of the node's number, for example 42 or
                // 1.5.
                return String.valueOf(n.numberValue());
            }
        case VALUE_EMBEDDED_OBJECT:
            {
                DataNode n = currentNode();
                // Only binary nodes give text here; other embedded nodes fall through to the
                // token's own string.
                if ((n != null) && n.isBinary()) {
                    return n.asText();
                }
            }
            break;
        default:
        }
        JsonToken t = currentToken;
        return (t == null) ? null : t.asString();
    }

    @Override
    public final int getTextOffset() { return 0; }
    @Override
    public final int getTextLength() {
        String str = getText();
        return str.length();
    }

    @Override
    public final int readBinaryValue(Base64Style bv, ByteSink out) {
        byte[] data = getBinaryValue(bv);
        if (data != null) {
            out.write(data, 0, data.length);
            return data.length;
        }
        return 0;
    }
    
    /*
    ///////////////////////////////////////////////////////////////////////
    // Public API, access to token information, numeric
    ///////////////////////////////////////////////////////////////////////
     */

    @Override
    public final BigInteger getBigIntegerValue()
    {
        DataNode n = currentNumericNode();
        return n.bigIntegerValue();
    }

    @Override
    public final BigDecimal getDecimalValue()
    {
        DataNode n = currentNumericNode();
        return n.decimalValue();
    }

    @Override
    public final double getDoubleValue()
    {
        DataNode n = currentNumericNode();
        return n.doubleValue();
    }

    @Override
    public final float getFloatValue()
    {
        DataNode n = currentNumericNode();
        // The float is narrowed from the node's double, so a value beyond float range becomes
        // infinity.
        return (float) n.doubleValue();
    }

    @Override
    public final long getLongValue()
    {
        NumericDataNode n = (NumericDataNode) currentNumericNode();
        // A value the node cannot hold as a long, such as 2^63, is reported as overflow instead of
        // being truncated.
        if (!n.canConvertToLong()) {
            reportCurrentLongOverflow(); // throws
            throw null;
        }
        return n.longValue();
    }

    @Override
    public final int getIntValue()
    {
        NumericDataNode n = (NumericDataNode) currentNumericNode();
        // The same check for int: a value such as 3000000000 exceeds int range and is reported as
        // overflow.
        if (!n.canConvertToInt()) {
            reportIntOverflow(); // throws
            throw null;
        }
        return n.intValue();
    }

    @Override
    public final DeserializationConfig.NumberType getNumberType()
    {
        DataNode n = currentNumericNode();
        return n.numberType();
    }

    @Override
    public final Number getNumberValue()
    {
        DataNode n = currentNumericNode();
        return n.numberValue();
    }

    /*
    ///////////////////////////////////////////////////////////////////////
    // Public API, access to token information, other
    ///////////////////////////////////////////////////////////////////////
     */

    @Override
    public final Object getEmbeddedObject() {
        if (closed) {
            return null;
        }
        DataNode n = currentNode();
        if (n != null) {
            // Only POJO and binary nodes carry an embedded object; every other node yields null.
            if (n.isPojo()) {
                return ((PojoDataNode) n).getPojo();
            }
            if (n.isBinary()) {
                return ((BinaryDataNode) n).binaryValue();
            }
        }
        return null;
    }

    @Override
    public final byte[] getBinaryValue(Base64Style b64variant)
    {
        DataNode n = currentNode();
        if (n != null) {
            // Text nodes are decoded with the given Base64 style; other nodes report their own
            // binary value.
            if (n instanceof TextDataNode) {
                return ((TextDataNode) n).getBinaryValue(b64variant);
            }
            return n.binaryValue();
        }
        return null;
    }

    @Override
    public final boolean isNaN() {
        if (!closed) {
            DataNode n = currentNode();
            if (n instanceof NumericDataNode) {
                return ((NumericDataNode) n).isNaN();
            }
        }
        return false;
    }
    
    /*
    ///////////////////////////////////////////////////////////////////////
    // Internal methods
    ///////////////////////////////////////////////////////////////////////
     */

    /**
     * @return Node that is current from iterator's point of view.
     */
    public final DataNode currentNode() {
        // Both checks matter: close sets the context to null, while running out of tokens leaves a
        // context in place but sets closed.
        if (!closed) {
            JsonTokenStream ctxt = currentContext;
            if (ctxt != null) {
                return ctxt.currentNode();
            }
        }
        return null;
    }

    /**
     * @return Current node, failing if it is not numeric
     */
    public final DataNode currentNumericNode()
    {
        try {
            DataNode n = currentNode();
            // A missing node and a non-number node both fail; the message names the node's token,
            // or null when there is no node.
            if (n == null || !n.isNumber()) {
                JsonToken t = (n == null) ? null : n.asToken();
                throw _constructError("Current token ("+t+") not numeric, cannot use numeric value accessors");
            }
            return n;
        } catch (Throwable e) {
            // Any Throwable, checked or not, including the error just constructed, is rethrown
            // unchanged rather than wrapped.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates with its real
        // type.
        throw (T) thrown;
    }
}
