/*
 * Encodes type ids relative to the package of a base type and resolves such short ids back to full
 * class names. The constructor splits the base class name into the package and the package
 * followed by its dot. encode removes that prefix but keeps the dot, and resolveSubType puts the
 * package back in front of any id that starts with a dot.
 */
package app.media;

public final class PackageTypeIdResolver extends ClassNameIdResolver2 {
    public final String packageName;
    public final String packagePrefix;

    public PackageTypeIdResolver(JavaType javaType, TypeResolver typeResolver, TypeFactory typeFactory) {
        super(javaType, typeResolver, typeFactory);
        String name = javaType.getRawClass().getName();
        int lastDot = name.lastIndexOf('.');
        // A class in the default package has an empty package and the prefix ".". Class names
        // never start with a dot, so encode leaves them unchanged.
        if (lastDot < 0) {
            this.packageName = "";
            this.packagePrefix = ".";
            return;
        }
        this.packagePrefix = name.substring(0, lastDot + 1);
        this.packageName = name.substring(0, lastDot);
    }

    @Override // app.media.ClassNameIdResolver2
    public final String encode(Object value) {
        String name = value.getClass().getName();
        // The shortened id keeps its leading dot. With prefix "a.b." and class a.b.Foo this gives
        // ".Foo", while a.c.Bar is returned in full.
        return name.startsWith(this.packagePrefix) ? name.substring(this.packagePrefix.length() - 1) : name;
    }

    @Override // app.media.ClassNameIdResolver2
    public final JavaType resolveSubType(String id, ResolveContext ctxt) throws ResolveException {
        // For example, ".Foo" with package "a.b" becomes "a.b.Foo", or "Foo" when the package is
        // empty. Ids without a leading dot pass through unchanged.
        if (id.startsWith(".")) {
            StringBuilder b2 = new StringBuilder(id.length() + this.packageName.length());
            if (this.packageName.length() == 0) {
                b2.append(id.substring(1));
            } else {
                b2.append(this.packageName);
                b2.append(id);
            }
            id = b2.toString();
        }
        return super.resolveSubType(id, ctxt);
    }
}
