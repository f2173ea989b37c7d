package app.media;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Captures a generic type at runtime.
 *
 * @param <T> the captured type
 */
public class TypeReference<T> {

    public final Type type;
    public final Class<? super T> rawType;
    /**
     * The hash is cached once because the type is immutable after construction.
     */
    public final int typeHash;

    /**
     * Constructs a new type literal. Derives represented class from type
     * parameter.
     *
     * <p>Clients create an empty anonymous subclass. Doing so embeds the type
     * parameter in the anonymous class's type hierarchy so we can reconstitute it
     * at runtime despite erasure.
     */
    public TypeReference() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            if (parameterized.getRawType() == TypeReference.class) {
                this.type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
                this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
                this.typeHash = type.hashCode();
                return;
            }
        } else if (superclass == TypeReference.class) {
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        // Reached for indirect subclasses, or when the direct parent is parameterized but is not
        // this class.
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    /**
     * Wraps the given type in canonical form.
     */
    public TypeReference(Type type) {
        // A null type is rejected immediately.
        Objects.requireNonNull(type);
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.typeHash = this.type.hashCode();
    }

    @Override
    public final int hashCode() {
        return this.typeHash;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality compares the canonical types, not the raw classes, so List<String> and
        // List<Integer> differ.
        return o instanceof TypeReference<?>
                && $Gson$Types.equals(type, ((TypeReference<?>) o).type);
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
