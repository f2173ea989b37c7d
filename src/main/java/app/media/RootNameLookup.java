package app.media;

import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.BasicBeanDescription;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.MapperConfig;

import java.io.Serializable;

/**
 * Helper class that looks up root names per class and caches them.
 */
public final class RootNameLookup
    implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Retrieved root names are cached for future use.
     */
    protected transient LruMap<ClassKey2, PropertyName> _rootNames
            = new LruMap<ClassKey2, PropertyName>(200);

    public PropertyName findRootName(JavaType rootType, MapperConfig<?> config)
    {
        return findRootName(rootType.getRawClass(), config);
    }

    public PropertyName findRootName(Class<?> rootType, MapperConfig<?> config)
    {
        ClassKey2 key = new ClassKey2(rootType);
        PropertyName name = _rootNames.get(key);
        if (name != null) {
            return name;
        }
        // First: if class carries annotations, may provide a name
        BeanDescription ann = config.introspectClassAnnotations(rootType);
        // The annotated class must be an AnnotatedBean, or this cast throws ClassCastException.
        name = config.getAnnotationIntrospector().findRootName(((BasicBeanDescription) ann).getClassInfo());

        // Otherwise, need to default...
        if (name == null || !name.hasSimpleName()) {
            // Falls back to the simple class name; for a nested class Outer.Inner this is "Inner".
            name = PropertyName.construct(rootType.getSimpleName());
        }
        // Misses are cached as well as annotation results, so each class is introspected once
        // while its entry stays in the cache.
        _rootNames.put(key, name);
        return name;
    }

    /**
     * A deserialized instance is replaced by a new one with an empty cache.
     */
    public Object readResolve() {
        // we don't need to restore, except that must re-create cache
        return new RootNameLookup();
    }
}
