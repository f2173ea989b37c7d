/*
 * Named type tag: the one-argument constructor makes variant 0 with the bare name, and the parent
 * constructor makes variant 1 with a dotted name.
 */
package app.media;

public class NamedType {
    public final static NamedType UNKNOWN = new NamedType("UNKNOWN");

    public final int variant;

    public final String name;

    public NamedType(String typeName) {
       variant = 0;
       name = typeName;
    }

    public NamedType(NamedType parent, String typeName) {
        variant = 1;
        // Example: a parent named "a" and typeName "b" give "a.b", while a null parent gives just
        // "b".
        name = (parent != null) ? parent.name + "." + typeName : typeName;
    }


    /** Returns the name for variant 0, otherwise the default description. */
    @Override
    public String toString() {
        switch (variant) {
            case 0:
                return name;
            default:
                return super.toString();
        }
    }
}
