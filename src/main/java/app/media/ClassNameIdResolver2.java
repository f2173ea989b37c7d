/*
 * Turns objects into type ids made of class names, and turns such ids back into types. Both encode
 * methods go through idFromClass. It lifts enum constant bodies to their enum, and writes EnumSet
 * and EnumMap ids as generic types that carry the element or key type. In some cases it
 * substitutes the base type's class name. Reading goes through resolveSubType, which lets the
 * context resolve and validate the id.
 */
package app.media;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.EnumMap;
import java.util.EnumSet;

public class ClassNameIdResolver2 extends AbstractTypeIdResolver {
    /**
     * Passed to the context on every resolve, so each id is checked before its type is returned.
     */
    public final SubTypeValidator subTypeValidator;

    public ClassNameIdResolver2(JavaType javaType, TypeResolver typeResolver, SubTypeValidator subTypeValidator) {
        super(javaType, typeResolver);
        this.subTypeValidator = subTypeValidator;
    }

    @Override
    public String encode(Object obj) {
        // Uses the runtime class, so a null obj fails in getClass with a NullPointerException.
        return idFromClass(obj, obj.getClass(), typeIdResolver);
    }

    @Override
    public final String getName2() {
        return "class name used as type id";
    }

    @Override
    public final JavaType resolve(String str, DatabindContext databindContext) throws ErrorCause {
        return resolveSubType(str, databindContext);
    }

    @Override
    public final String encodeAs(Object obj, Class<?> cls) {
        return idFromClass(obj, cls, typeIdResolver);
    }

    public final String idFromClass(Object obj, Class<?> cls, TypeResolver typeResolver) {
        Annotation[] noAnns = TypeUtils.NO_ANNOTATIONS;
        // A constant with its own body is an anonymous subclass whose isEnum is false. Stepping to
        // the superclass gives the declaring enum, so all constants of one enum produce the same
        // id.
        if ((Enum.class.isAssignableFrom(cls) && !cls.isEnum())) {
            cls = cls.getSuperclass();
        }
        String name = cls.getName();
        // Only java.util class names are checked for EnumSet and EnumMap; every other name goes to
        // the special-type test further down.
        if (name.startsWith("java.util.")) {
            if (obj instanceof EnumSet) {
                Class cls2;
                EnumSet enumSet = (EnumSet) obj;
                if (!enumSet.isEmpty()) {
                    // The first element supplies the enum class, lifted past a constant body the
                    // same way as above.
                    cls2 = ((Enum) enumSet.iterator().next()).getClass();
                    if (cls2.getSuperclass() != Enum.class) {
                        cls2 = cls2.getSuperclass();
                    }
                } else {
                    // an empty set carries its element type only in a private field
                    Field field = TypeUtils.Lookup.EnumFields.enumSetTypeField;
                    // Without the reflective field, an empty set gives no way to learn its element
                    // type, so encoding fails here.
                    if (field == null) {
                        throw new IllegalStateException("Cannot figure out type for EnumSet (odd JDK platform?)");
                    }
                    Object value;
                    try {
                        value = field.get(enumSet);
                    } catch (Exception e) {
                        throw new IllegalArgumentException(e);
                    }
                    cls2 = (Class) value;
                }
                // The id names EnumSet together with its element type, so the element type is
                // recorded even for an empty set.
                name = typeResolver.constructCollectionType(EnumSet.class, cls2).toCanonical();
            } else if (obj instanceof EnumMap) {
                Class cls3;
                EnumMap enumMap = (EnumMap) obj;
                if (!enumMap.isEmpty()) {
                    // The key type comes from the first key; values can be of any type, so the map
                    // type below fixes them to Object.
                    cls3 = ((Enum) enumMap.keySet().iterator().next()).getClass();
                    if (cls3.getSuperclass() != Enum.class) {
                        cls3 = cls3.getSuperclass();
                    }
                } else {
                    // an empty map carries its key type only in a private field
                    Field field = TypeUtils.Lookup.EnumFields.enumMapTypeField;
                    if (field == null) {
                        throw new IllegalStateException("Cannot figure out type for EnumMap (odd JDK platform?)");
                    }
                    Object value;
                    try {
                        value = field.get(enumMap);
                    } catch (Exception e) {
                        throw new IllegalArgumentException(e);
                    }
                    cls3 = (Class) value;
                }
                name = typeResolver.constructMapType(EnumMap.class, cls3, Object.class).toCanonical();
            }
        } else if (name.indexOf(36) >= 0 && TypeUtils.findSpecialTypeInfo(cls) != null && TypeUtils.findSpecialTypeInfo(javaType.getRawClass()) == null) {
            // Outside java.util, the base type's class name replaces the id when three things
            // hold: the name contains the searched character, findSpecialTypeInfo recognizes the
            // class, and it does not recognize the base type's raw class.
            name = javaType.getRawClass().getName();
        }
        return name;
    }

    public JavaType resolveSubType(String str, DatabindContext context) throws ErrorCause {
        JavaType preJavaType = context.resolveAndValidateSubType(javaType, str, this.subTypeValidator);
        // A null result goes to handleUnknownTypeId only during deserialization; any other context
        // gets null back.
        if (preJavaType == null && (context instanceof DeserializationContext)) {
            return ((DeserializationContext) context).handleUnknownTypeId(javaType, str, this, "no such class found");
        }
        return preJavaType;
    }
}
