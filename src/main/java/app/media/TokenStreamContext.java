package app.media;

/**
 * One level of a token stream being read: its kind (type: 0 root, 1 array, 2 object) and the index
 * of its current entry.
 */
public abstract class TokenStreamContext {
    public int type;
    public int index;

    public abstract TokenStreamContext getParent();

    public abstract String getCurrentName();

    public abstract Object getCurrentValue();

    public abstract void setCurrentValue(Object value);
}
