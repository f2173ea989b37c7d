/*
 * Holds a scope node's parent, label, value and Kind status. A node is built as a parentless root
 * with status NA, as a copy of another scope with a new status, or as a child inheriting its
 * parent's status.
 */
package app.media;

public final class ScopedNode extends ScopeBase {

    public ScopedNode() {
        super(0);
        this.parent = null;
        this.status = Kind.NA;
    }

    @Override
    public final ScopeBase getParent() {
        return this.parent;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final void setValue(Object object) {
        this.value = object;
    }

    /**
     * Reads through the source's getters, so the copy shares the source's parent rather than
     * pointing to the source.
     */
    public ScopedNode(ScopeBase scopeBase, Kind kind) {
        this.key = scopeBase.key;
        this.info = scopeBase.info;
        this.parent = scopeBase.getParent();
        this.label = scopeBase.getLabel();
        this.value = scopeBase.getValue();
        this.status = kind;
    }

    /**
     * A child starts with a null label and value; only the status comes from the parent.
     */
    public ScopedNode(ScopedNode parentNode, int horizontalAdvance) {
        super(horizontalAdvance);
        this.parent = parentNode;
        this.status = parentNode.status;
    }

    public final ScopeBase parent;
    public String label;
    public Object value;
    public final Kind status;

}
