/*
 * An immutable map from an exact Class to its JsonSerializer that grows by copying. It takes
 * size-specialised forms: empty, single, dual, then an array of three to eight entries. addType
 * never changes the receiver and returns a new lookup, so callers must keep the returned one.
 * lookupAndAdd asks the provider for a content serializer and returns it together with the
 * extended lookup. The typed flag passes unchanged from the root to every derived lookup and
 * decides what happens once eight entries are held.
 */
package app.media;

import com.fasterxml.jackson.databind.JsonMappingException;

import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.util.Arrays;

public abstract class SerializerLookup {
   /**
    * Copied into every lookup derived from this one. It matters only when an array lookup is full.
    */
   public final boolean typed;

   public SerializerLookup(SerializerLookup parent) {
      this.typed = parent.typed;
   }

   public SerializerLookup(boolean typed) {
      this.typed = typed;
   }

   /**
    * Matches by class identity with ==, so a subclass never matches its superclass's entry.
    * Returns null when the class is absent.
    */
   public abstract JsonSerializer<Object> findType(Class<?> type);

   public abstract SerializerLookup addType(Class<?> type, JsonSerializer<Object> serializer);

   public final SerializerWithLookup lookupAndAdd(SerializerProvider provider, BeanProperty property, JavaType type) throws JsonMappingException {
      JsonSerializer<Object> findValueSerializer = provider.findContentValueSerializer(type, property);
      return new SerializerWithLookup(findValueSerializer, this.addType(type.getRawClass(), findValueSerializer));
   }

   public static final class DualTypeLookup extends SerializerLookup {
      public final Class<?> firstType;
      public final JsonSerializer<Object> firstSerializer;
      public final Class<?> secondType;
      public final JsonSerializer<Object> secondSerializer;

      public DualTypeLookup(SerializerLookup parent, Class<?> firstType, JsonSerializer<Object> firstSerializer, Class<?> secondType, JsonSerializer<Object> secondSerializer) {
         super(parent);
         this.firstType = firstType;
         this.firstSerializer = firstSerializer;
         this.secondType = secondType;
         this.secondSerializer = secondSerializer;
      }

      @Override
      public final JsonSerializer<Object> findType(Class<?> type) {
         if (type == this.firstType) {
            return this.firstSerializer;
         } else {
            return type == this.secondType ? this.secondSerializer : null;
         }
      }

      @Override
      public final SerializerLookup addType(Class<?> type, JsonSerializer<Object> serializer) {
         // Grows to an array of three. Adding a type already held gives a duplicate entry, and
         // findType returns the earlier one.
         TypedSerializerEntry[] entries = new TypedSerializerEntry[]{
                 new TypedSerializerEntry(this.firstType, this.firstSerializer),
                 new TypedSerializerEntry(this.secondType, this.secondSerializer),
                 new TypedSerializerEntry(type, serializer)
         };
         return new SerializerArrayLookup(this, entries);
      }
   }

   public static final class EmptyLookup extends SerializerLookup {
      /**
       * The shared empty root is untyped, so lookups grown from it stop caching once they hold
       * eight entries.
       */
      public static final EmptyLookup EMPTY = new EmptyLookup(false);

      public EmptyLookup(boolean typed) {
         super(typed);
      }

      @Override
      public final JsonSerializer<Object> findType(Class<?> type) {
         return null;
      }

      @Override
      public final SerializerLookup addType(Class<?> type, JsonSerializer<Object> serializer) {
         return new SingleTypeLookup(this, type, serializer);
      }
   }

   public static final class SerializerArrayLookup extends SerializerLookup {
      public final TypedSerializerEntry[] entries;

      public SerializerArrayLookup(SerializerLookup parent, TypedSerializerEntry[] entries) {
         super(parent);
         this.entries = entries;
      }

      @Override
      public final JsonSerializer<Object> findType(Class<?> type) {
         TypedSerializerEntry[] entries = this.entries;
         // Arrays here always hold at least three entries, because the smallest one is built by
         // DualTypeLookup, so the first three are checked directly.
         TypedSerializerEntry entry = entries[0];
         if (entry.type == type) {
            return entry.serializer;
         } else {
            entry = entries[1];
            if (entry.type == type) {
               return entry.serializer;
            } else {
               entry = entries[2];
               if (entry.type == type) {
                  return entry.serializer;
               } else {
                  // the remaining entries are checked from the last one down, falling through
                  switch(entries.length) {
                     // For example, with five entries and the match at index 3, case 5 misses on
                     // entries[4] and falls into case 4, which returns entries[3]. With exactly
                     // three entries, the default case returns null.
                     case 8:
                        entry = entries[7];
                        if (entry.type == type) {
                           return entry.serializer;
                        }
                     case 7:
                        entry = entries[6];
                        if (entry.type == type) {
                           return entry.serializer;
                        }
                     case 6:
                        entry = entries[5];
                        if (entry.type == type) {
                           return entry.serializer;
                        }
                     case 5:
                        entry = entries[4];
                        if (entry.type == type) {
                           return entry.serializer;
                        }
                     case 4:
                        entry = entries[3];
                        if (entry.type == type) {
                           return entry.serializer;
                        }
                     default:
                        return null;
                  }
               }
            }
         }
      }

      @Override
      public final SerializerLookup addType(Class<?> type, JsonSerializer<Object> serializer) {
         TypedSerializerEntry[] entries = this.entries;
         int length = entries.length;
         if (length == 8) {
            // Once eight entries are held, a typed lookup starts over with only the new type,
            // dropping the eight. An untyped one returns itself, so the new serializer is not
            // cached and a later findType for it returns null.
            return this.typed ? new SingleTypeLookup(this, type, serializer) : this;
         } else {
            // Copies the array, so the receiver's entries are never changed.
            TypedSerializerEntry[] newEntries = Arrays.copyOf(entries, length + 1);
            newEntries[length] = new TypedSerializerEntry(type, serializer);
            return new SerializerArrayLookup(this, newEntries);
         }
      }
   }

   public static final class SingleTypeLookup extends SerializerLookup {
      public final Class<?> type;
      public final JsonSerializer<Object> serializer;

      public SingleTypeLookup(SerializerLookup parent, Class<?> type, JsonSerializer<Object> serializer) {
         super(parent);
         this.type = type;
         this.serializer = serializer;
      }

      @Override
      public final JsonSerializer<Object> findType(Class<?> type) {
         return type == this.type ? this.serializer : null;
      }

      @Override
      public final SerializerLookup addType(Class<?> type, JsonSerializer<Object> serializer) {
         // Keeps the existing pair first, so it takes precedence if the same class is added again.
         return new DualTypeLookup(this, this.type, this.serializer, type, serializer);
      }
   }

   public static final class TypedSerializerEntry {
      public final Class<?> type;
      public final JsonSerializer<Object> serializer;

      public TypedSerializerEntry(Class<?> type, JsonSerializer<Object> serializer) {
         this.type = type;
         this.serializer = serializer;
      }
   }

   /**
    * Pairs the serializer that was just found with the lookup that now includes it.
    */
   public static final class SerializerWithLookup {
      public final JsonSerializer<Object> serializer;
      public final SerializerLookup lookup;

      public SerializerWithLookup(JsonSerializer<Object> serializer, SerializerLookup lookup) {
         this.serializer = serializer;
         this.lookup = lookup;
      }
   }
}
