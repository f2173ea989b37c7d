/*
 * Holds one shared resolver that maps classes to path deserializers and serializers, built once
 * when the class loads.
 */
package app.media;

import com.fasterxml.jackson.databind.util.ClassUtil;

import java.util.logging.Logger;

public abstract class PathTypeSupport {
    public static final PathTypeSupport instance;

    public abstract PathDeserializer resolveAdapter(Class<?> cls);

    public abstract PathSerializer resolveSerializer(Class<?> cls);

    static {
        PathTypeSupport resolver;
        // Any failure to build the resolver is logged and leaves instance null, so callers must
        // check it before use.
        try {
            resolver = ClassUtil.createInstance(PathTypeResolver.class, false);
        } catch (Throwable unused) {
            Logger.getLogger(PathTypeSupport.class.getName()).warning("Unable to load JDK7 types (java.nio.file.Path): no Java7 type support added");
            resolver = null;
        }
        instance = resolver;
    }
}
