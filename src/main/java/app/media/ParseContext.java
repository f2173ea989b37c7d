package app.media;

/**
 * One level of nested output: its kind (type: 0 root, 1 array, 2 object) and the index of its
 * current entry.
 */
public abstract class ParseContext {
    public int type;
    public int index;

    public abstract ParseContext getParent();

    public abstract String getFieldName();

    public abstract Object getValue();

    public abstract void setValue(Object value);
}
