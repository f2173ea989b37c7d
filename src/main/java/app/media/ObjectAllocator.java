package app.media;

import java.lang.reflect.InvocationTargetException;

/**
 * Makes an instance of a class without calling its constructors.
 */
public abstract class ObjectAllocator {
    public abstract <T> T allocate(Class<T> c) throws IllegalAccessException, InvocationTargetException;
}
