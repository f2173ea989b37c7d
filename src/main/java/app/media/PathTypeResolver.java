/*
 * Supplies Path serializers and deserializers on request. Serializing accepts Path and any
 * subtype, while deserializing matches only the Path class itself; any other type gets null.
 */
package app.media;

import java.nio.file.Path;

public class PathTypeResolver extends PathTypeSupport {
    public final Class<?> _pathClass;

    public PathTypeResolver() {
        _pathClass = Path.class;
    }

    @Override
    public final PathSerializer resolveSerializer(Class<?> type) {
        if (_pathClass.isAssignableFrom(type)) {
            return new PathSerializer();
        }
        return null;
    }

    @Override
    public final PathDeserializer resolveAdapter(Class<?> type) {
        if (type == _pathClass)
            return new PathDeserializer();

        return null;
    }

}
