/*
 * Walks an already built Jackson JsonNode tree as a stream of JsonToken values. Each context wraps
 * one container node and links to the context that created it, so the parents form the nesting
 * stack. A caller pulls tokens with nextToken. On START_ARRAY or START_OBJECT it calls startArray
 * or startObject to get the child context, and on END_ARRAY or END_OBJECT it continues with
 * getParent. The root context emits its single value once and then null.
 */
package app.media;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.core.JsonToken;

import java.util.Iterator;
import java.util.Map;

public abstract class JsonTokenStream extends TokenStreamContext {
    public String currentName;
    public Object currentValue;
    public final JsonTokenStream parent;

    /**
     * index starts at -1 so that the first element or field read becomes 0. type is 1 for arrays,
     * 2 for objects, and whatever the caller passes for the root.
     */
    public JsonTokenStream(int type, JsonTokenStream parent) {
        this.type = type;
        this.index = -1;
        this.parent = parent;
    }

    public abstract JsonNode currentNode();

    public abstract JsonToken nextToken();

    public abstract JsonArrayContext startArray();

    public abstract JsonObjectContext startObject();

    @Override
    public final String getCurrentName() {
        return this.currentName;
    }

    @Override
    public final Object getCurrentValue() {
        return this.currentValue;
    }

    @Override
    public final void setCurrentValue(Object obj) {
        this.currentValue = obj;
    }

    /**
     * Context type 1, iterating the elements of an array node.
     */
    public static final class JsonArrayContext extends JsonTokenStream {
        public final Iterator<JsonNode> elementIterator;
        public JsonNode currentElement;

        public JsonArrayContext(JsonNode node, JsonTokenStream stream) {
            super(1, stream);
            this.elementIterator = node.elements();
        }

        @Override
        public final JsonNode currentNode() {
            return this.currentElement;
        }

        @Override
        public final TokenStreamContext getParent() {
            return this.parent;
        }

        /**
         * Once the iterator is exhausted, every call returns END_ARRAY and currentNode becomes
         * null. Example for [true, 5]: VALUE_TRUE with index 0, VALUE_NUMBER_INT with index 1,
         * then END_ARRAY.
         */
        @Override
        public final JsonToken nextToken() {
            if (!this.elementIterator.hasNext()) {
                this.currentElement = null;
                return JsonToken.END_ARRAY;
            }
            this.index++;
            JsonNode next = this.elementIterator.next();
            this.currentElement = next;
            return next.asToken();
        }

        /**
         * Both start methods descend into currentElement, so they must be called right after
         * nextToken returned the matching start token. A null element makes the child constructor
         * throw.
         */
        @Override
        public final JsonArrayContext startArray() {
            return new JsonArrayContext(this.currentElement, this);
        }

        @Override
        public final JsonObjectContext startObject() {
            return new JsonObjectContext(this.currentElement, this);
        }
    }

    /**
     * Wraps one top-level value; rootValue must be assigned before the first nextToken.
     */
    public static final class JsonRootContext extends JsonTokenStream {
        public JsonNode rootValue;
        public boolean done;

        public JsonRootContext(int type, JsonTokenStream parent) {
            super(type, parent);
        }

        /**
         * Stays null until the root token has been returned, so it reflects only tokens already
         * emitted.
         */
        @Override
        public final JsonNode currentNode() {
            return this.done ? this.rootValue : null;
        }

        @Override
        public final TokenStreamContext getParent() {
            return this.parent;
        }

        /**
         * The first call returns the root's token and sets index to 0. Later calls drop the root
         * and return null to mark the end of input, after which the start methods would get a null
         * node.
         */
        @Override
        public final JsonToken nextToken() {
            if (!this.done) {
                this.index++;
                this.done = true;
                return this.rootValue.asToken();
            }
            this.rootValue = null;
            return null;
        }

        @Override
        public final JsonArrayContext startArray() {
            return new JsonArrayContext(this.rootValue, this);
        }

        @Override
        public final JsonObjectContext startObject() {
            return new JsonObjectContext(this.rootValue, this);
        }
    }

    /**
     * Context type 2. The node must be a ObjectNode, otherwise the cast throws. Calls
     * alternate FIELD_NAME and value tokens, and index counts fields, not tokens.
     */
    public static final class JsonObjectContext extends JsonTokenStream {
        public final Iterator<Map.Entry<String, JsonNode>> fieldIterator;
        public Map.Entry<String, JsonNode> currentEntry;
        /**
         * When true, the next nextToken advances to a new field and returns FIELD_NAME; when
         * false, it returns the value token of the field just named.
         */
        public boolean expectValue;

        public JsonObjectContext(JsonNode node, JsonTokenStream stream) {
            super(2, stream);
            this.fieldIterator = ((ObjectNode) node).fields();
            this.expectValue = true;
        }

        /**
         * The entry is set when FIELD_NAME is returned, so the value node is available before its
         * own token is read.
         */
        @Override
        public final JsonNode currentNode() {
            Map.Entry<String, JsonNode> entry = this.currentEntry;
            if (entry == null) {
                return null;
            }
            return entry.getValue();
        }

        @Override
        public final TokenStreamContext getParent() {
            return this.parent;
        }

        /**
         * Example for {"a":1}: FIELD_NAME with currentName "a" and index 0, then VALUE_NUMBER_INT,
         * then END_OBJECT with currentName cleared.
         */
        @Override
        public final JsonToken nextToken() {
            if (this.expectValue) {
                if (!this.fieldIterator.hasNext()) {
                    this.currentName = null;
                    this.currentEntry = null;
                    return JsonToken.END_OBJECT;
                }
                this.index++;
                this.expectValue = false;
                this.currentEntry = this.fieldIterator.next();
                this.currentName = this.currentEntry != null ? this.currentEntry.getKey() : null;
                return JsonToken.FIELD_NAME;
            }
            this.expectValue = true;
            return this.currentEntry.getValue().asToken();
        }

        /**
         * Descends into the current field's value, so call it after that value's start token has
         * been returned.
         */
        @Override
        public final JsonArrayContext startArray() {
            return new JsonArrayContext(currentNode(), this);
        }

        @Override
        public final JsonObjectContext startObject() {
            return new JsonObjectContext(currentNode(), this);
        }
    }
}
