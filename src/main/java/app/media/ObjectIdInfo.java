/*
 * Immutable record of an object-identity setup: the id property name, its scope class, the
 * generator type, whether references are always written as ids, and a resolver type. A null
 * resolver is replaced by AttributeStore.class, so resolverType is never null. DEFAULT has no
 * name, Object scope, no generator and false. toString shows every field except the resolver.
 */
package app.media;

import com.fasterxml.jackson.annotation.ObjectIdGenerator;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.util.ClassUtil;

public final class ObjectIdInfo {
    public static final ObjectIdInfo DEFAULT = new ObjectIdInfo(PropertyName.NO_NAME, Object.class, null, false, null);
    public final boolean alwaysAsId;
    public final Class<? extends ObjectIdGenerator<?>> generatorType;
    public final PropertyName propertyName;
    public final Class<? extends AttributeBase> resolverType;
    public final Class<?> scope;

    public ObjectIdInfo(PropertyName fullName, Class<?> cls, Class<? extends ObjectIdGenerator<?>> cls2, boolean z, Class<? extends AttributeBase> cls3) {
        this.propertyName = fullName;
        this.scope = cls;
        this.generatorType = cls2;
        this.alwaysAsId = z;
        this.resolverType = cls3 == null ? AttributeStore.class : cls3;
    }

    @Override
    public final String toString() {
        return "ObjectIdInfo: propName=" + this.propertyName + ", scope=" + ClassUtil.nameOf(this.scope) + ", generatorType=" + ClassUtil.nameOf(this.generatorType) + ", alwaysAsId=" + this.alwaysAsId;
    }

    public ObjectIdInfo() {
        throw null;
    }
}
