/*
 * Jackson type-id resolver that names each class by a short id. Encoding looks the class name up
 * in the shared _typeToId cache; on a miss it takes the type name the annotation introspector
 * finds when annotation processing is on, otherwise the class name after its last dot, and caches
 * the result. Decoding reads _idToType, lowercasing the id first when case-insensitive values are
 * enabled.
 */
package app.media;

import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.introspect.BasicBeanDescription;

import java.util.HashMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class SimpleNameIdResolver extends AbstractTypeIdResolver {
   public final boolean _caseInsensitive;
   public final MapperConfig<?> _config;
   public final HashMap _idToType;
   public final ConcurrentHashMap<String, String> _typeToId;

   public SimpleNameIdResolver(MapperConfig<?> config, JavaType baseType, ConcurrentHashMap<String, String> typeToId, HashMap<String, JavaType> idToType) {
      super(baseType, config.getTypeFactory());
      this._config = config;
      this._typeToId = typeToId;
      this._idToType = idToType;
      // The flag is read once here, so the resolver keeps this setting for its whole life.
      this._caseInsensitive = config.isEnabled(MapperFeature.ACCEPT_CASE_INSENSITIVE_VALUES);
   }

   @Override
   public final String encode(Object value) {
      return this.typeIdForClass(value.getClass());
   }

   @Override
   public final JavaType resolve(String id, DatabindContext context) {
      String key = id;
      if (this._caseInsensitive) {
         // In this mode only lowercase keys in _idToType can match.
         key = id.toLowerCase();
      }

      // An unknown id yields null.
      return (JavaType) this._idToType.get(key);
   }

   @Override
   public final String getName2() {
      // Known ids in sorted order, e.g. [Cat, Dog].
      return new TreeSet(this._idToType.keySet()).toString();
   }

   @Override
   public final String encodeAs(Object value, Class<?> type) {
      // A null value falls back to the declared type.
      return value == null ? this.typeIdForClass(type) : this.typeIdForClass(value.getClass());
   }

   public final String typeIdForClass(Class<?> type) {
      if (type == null) {
         return null;
      } else {
         String className = type.getName();
         ConcurrentHashMap<String, String> cache = this._typeToId;
         // The cache key is the full class name, so an id is worked out once per class unless two
         // threads miss at the same time.
         String id = cache.get(className);
         if (id == null) {
            Class rawClass = this.typeIdResolver.constructType(type).getRawClass();
            MapperConfig<?> config = this._config;
            if (config.isAnnotationProcessingEnabled()) {
               BasicBeanDescription description = (BasicBeanDescription) config.introspectClassAnnotations(rawClass);
               id = config.getAnnotationIntrospector().findTypeName(description.getClassInfo());
            }

            if (id == null) {
               id = rawClass.getName();
               // 46 is '.'; e.g. com.example.Dog becomes Dog and a.b.Outer$Inner becomes
               // Outer$Inner.
               int lastDot = id.lastIndexOf(46);
               if (lastDot >= 0) {
                  id = id.substring(lastDot + 1);
               }
            }

            cache.put(className, id);
         }

         return id;
      }
   }

   @Override
   public final String toString() {
      return String.format("[%s; id-to-type=%s]", SimpleNameIdResolver.class.getName(), this._idToType);
   }
}
