/*
 * Allocates objects of a requested class by invoking a reflective method given at construction,
 * after rejecting types that ClassUtil reports as not instantiable.
 */
package app.media;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveAllocator extends ObjectAllocator {
    public final Method method;

    public ReflectiveAllocator(Method newInstance) {
        this.method = newInstance;
    }

    @Override
    public final <T> T allocate(Class<T> rawType) throws IllegalAccessException, InvocationTargetException {
        String errorMessage = ClassUtil.checkInstantiable(rawType);
        // A non-null message from the check means the type cannot be instantiated, and it is
        // raised as an AssertionError carrying that message.
        if (errorMessage != null) {
            throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + errorMessage);
        }

        // The method is invoked with a null receiver, so it must be static, and gets two
        // arguments: the requested class and Object.class; the result is cast to T unchecked.
        Object[] args = {rawType, Object.class};
        return (T) method.invoke(null, args);
    }
}
