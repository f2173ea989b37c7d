/*
 * Mutable state holding a marker char, an index, a target JsonNode and a SchemaHolder parent.
 */
package app.media;

public final class NodeState extends StateBase<JsonFactory, NodeState> {
    public char marker;
    public int index;
    public JsonNode target;
    public SchemaHolder parent;
}
