package app.media;

public final class ObjectIdInfo {
    /**
     * No name, Object scope and no generator. The null resolver becomes AttributeStore.
     */
    public static final ObjectIdInfo DEFAULT = new ObjectIdInfo(FullName.NO_NAME, Object.class, null, false, null);
    public final boolean alwaysAsId;
    public final Class<? extends AbstractValueBase<?>> generatorType;
    public final FullName propertyName;
    public final Class<? extends IdResolver> resolverType;
    public final Class<?> scope;

    public ObjectIdInfo(FullName fullName, Class<?> cls, Class<? extends AbstractValueBase<?>> cls2, boolean z, Class<? extends IdResolver> cls3) {
        this.propertyName = fullName;
        this.scope = cls;
        this.generatorType = cls2;
        this.alwaysAsId = z;
        // resolverType is never null; AttributeStore.class is substituted for null.
        this.resolverType = cls3 == null ? AttributeStore.class : cls3;
    }

    @Override
    public final String toString() {
        return "ObjectIdInfo: propName=" + this.propertyName + ", scope=" + ClassUtils.nameOf(this.scope) + ", generatorType=" + ClassUtils.nameOf(this.generatorType) + ", alwaysAsId=" + this.alwaysAsId;
    }

    /**
     * Always throws NullPointerException; only the five-argument constructor yields an instance.
     */
    public ObjectIdInfo() {
        throw null;
    }
}
