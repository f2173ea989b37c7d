package app.media;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.EnumMap;
import java.util.EnumSet;

/**
 * Class helpers of the JSON binding: a class's own annotations, the outer class of an inner class,
 * and the private fields that hold the enum type of an empty EnumSet or EnumMap.
 */
public final class TypeUtils {
    public static final Annotation[] NO_ANNOTATIONS = new Annotation[0];

    public static Annotation[] getClassAnnotations(Class<?> cls) {
        if (cls == Object.class || cls.isPrimitive()) {
            return NO_ANNOTATIONS;
        }
        return cls.getDeclaredAnnotations();
    }

    /**
     * The enclosing class of a non-static member class; null for top-level, static nested, local
     * and anonymous classes.
     */
    public static Class<?> findSpecialTypeInfo(Class<?> cls) {
        if (Modifier.isStatic(cls.getModifiers()) || cls.getEnclosingMethod() != null) {
            return null;
        }
        return cls.getEnclosingClass();
    }

    public static final class Lookup {
        public static final class EnumFields {
            public static final Field enumSetTypeField = locate(EnumSet.class);
            public static final Field enumMapTypeField = locate(EnumMap.class);

            // The first field of type Class; null when the runtime has none or doesn't open it.
            private static Field locate(Class<?> owner) {
                for (Field field : owner.getDeclaredFields()) {
                    if (field.getType() == Class.class) {
                        try {
                            field.setAccessible(true);
                            return field;
                        } catch (RuntimeException e) {
                            return null;
                        }
                    }
                }
                return null;
            }
        }
    }
}
