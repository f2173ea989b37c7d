/*
 * Abstract factory and converter for JSON tree nodes: creates array and object nodes, writes a
 * tree to a generator, reads one from a parser and turns a tree back into tokens.
 */
package app.media;

import com.fasterxml.jackson.core.JsonGenerator;

import com.fasterxml.jackson.core.JsonParser;

import java.io.IOException;

public abstract class TreeCodec
{
    public abstract NumericValue createArrayNode();

    public abstract NumericValue createObjectNode();

    /**
     * The base class returns null for both special nodes unless overridden.
     */
    public NumericValue nullNode() { return null; }

    public NumericValue missingNode() { return null; }

    public abstract void writeTree(JsonGenerator jgen, NumericValue tree)
            throws IOException;

    public abstract <T extends NumericValue> T readTree(JsonParser p);

    public abstract JsonParser treeAsTokens(NumericValue n);
}
