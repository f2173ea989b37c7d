package app.media;

/**
 * Adds metadata and keys to a NamedType. Both are unset after construction.
 */
public final class NamedNode extends NamedType {
    public ParamSet metadata;
    public ObservableValue<String>[] keys;

    public NamedNode(NamedType namedType, String str) {
        super(namedType, str);
    }
}
