/*
 * Records the runtime classes of the JDK's singleton, unmodifiable and Arrays.asList collection
 * types so other code can recognize these private types by Class identity. It also supplies a
 * converter that rebuilds such containers from a plainly read collection. The static initializer
 * builds one throwaway instance of each kind and stores its getClass(), so the final fields are
 * set once, at class load. SingletonConverter chooses its conversion from the code given to its
 * constructor.
 */
package app.media;

import com.fasterxml.jackson.databind.JavaType;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CollectionTypes {
    public static final Class<?> SINGLETON_SET_TYPE;
    public static final Class<?> UNMODIFIABLE_SINGLETON_SET_TYPE;
    public static final Class<?> SINGLETON_LIST_TYPE;
    public static final Class<?> UNMODIFIABLE_SINGLETON_LIST_TYPE;
    public static final Class<?> UNMODIFIABLE_LINKED_LIST_TYPE;
    public static final Class<?> SINGLETON_MAP_TYPE;
    public static final Class<?> UNMODIFIABLE_MAP_TYPE;
    /**
     * Arrays.asList accepts null elements, and only the class of the fixed-size list is kept.
     */
    public static final Class<?> ARRAYS_AS_LIST_TYPE = Arrays.asList(null, null).getClass();

    /**
     * Converter whose input and output are the same JavaType. Codes 1 to 3 give a singleton set,
     * list or map, and codes 4 to 6 give an unmodifiable set, list or map wrapper.
     */
    public static final class SingletonConverter implements Converter2<Object, Object> {
        public final int arity;
        public final JavaType inputType;

        public SingletonConverter(int contentType, JavaType inputType) {
            this.inputType = inputType;
            this.arity = contentType;
        }

        /**
         * A singleton container holds exactly one entry, so a size of 0 or 2 raises
         * IllegalArgumentException with a message built from that size.
         */
        public static void validateSize(int size) {
            if (size != 1) {
                throw new IllegalArgumentException(ConfigurableHelper.joinNumber(size, "Can not deserialize Singleton container from ", " entries"));
            }
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Object convert(Object value) {
            // Null passes through before any cast or size check.
            if (value == null) return null;
            switch (arity) {
                case 1: {
                    Set<?> set = (Set<?>) value;
                    validateSize(set.size());
                    // After the size check, the iterator is known to yield exactly one element.
                    return Collections.singleton(set.iterator().next());
                }
                case 2: {
                    List<?> list = (List<?>) value;
                    validateSize(list.size());
                    return Collections.singletonList(list.get(0));
                }
                case 3: {
                    Map<?, ?> map = (Map<?, ?>) value;
                    validateSize(map.size());
                    Map.Entry<?, ?> entry = map.entrySet().iterator().next();
                    return Collections.singletonMap(entry.getKey(), entry.getValue());
                }
                // Codes 4 to 6 wrap the given collection without a size check, so any size is
                // accepted.
                case 4:
                    return Collections.unmodifiableSet((Set<?>) value);
                case 5:
                    return Collections.unmodifiableList((List<?>) value);
                case 6:
                    return Collections.unmodifiableMap((Map<?, ?>) value);
            }
            // Any other code, for example 0 or 7, returns the value unchanged.
            return value;
        }

        @Override
        public JavaType getInputType() {
            return inputType;
        }

        @Override
        public JavaType getOutputType() {
            // Output equals input because the conversion keeps the container's declared type.
            return inputType;
        }
    }

    static {
        final Set<Boolean> tmpSingleton = Collections.singleton(true);
        Set<Boolean> tmp = tmpSingleton;
        SINGLETON_SET_TYPE = tmp.getClass();
        UNMODIFIABLE_SINGLETON_SET_TYPE = Collections.unmodifiableSet(tmp).getClass();
        List<Boolean> tmpList = Collections.singletonList(true);
        SINGLETON_LIST_TYPE = tmpList.getClass();
        UNMODIFIABLE_SINGLETON_LIST_TYPE = Collections.unmodifiableList(tmpList).getClass();
        // Collections.unmodifiableList picks its wrapper class by whether the list is
        // RandomAccess. singletonList is RandomAccess and LinkedList is not, so these two fields
        // capture the two different wrapper classes.
        UNMODIFIABLE_LINKED_LIST_TYPE = Collections.unmodifiableList(new LinkedList<Boolean>()).getClass();
        final Map<String, String> singleton = Collections.singletonMap("a", "b");
        SINGLETON_MAP_TYPE = singleton.getClass();
        UNMODIFIABLE_MAP_TYPE = Collections.unmodifiableMap(singleton).getClass();
    }
}
