package app.media;

/**
 * Adds parameters and profile names (rowNames) to a NamedType. Both are unset after construction.
 */
public final class NamedNode extends NamedType {
    public ParamSet params;
    public ObservableValue<String>[] rowNames;

    public NamedNode(NamedType namedType, String str) {
        super(namedType, str);
    }
}
