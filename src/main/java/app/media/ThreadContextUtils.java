package app.media;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs a coroutine context's thread-context elements (Serializer: encode installs and returns
 * the thread's previous state, write puts a state back) on the running thread, and restores them.
 */
public final class ThreadContextUtils {
    /** The saved state of a context with no such elements: nothing to restore. */
    public static final Object UNDEFINED = new Object();

    private ThreadContextUtils() {
    }

    private static List<Serializer<?>> elements(CoroutineContext context) {
        return context.fold(new ArrayList<Serializer<?>>(), (list, element) -> {
            if (element instanceof Serializer) {
                list.add((Serializer<?>) element);
            }
            return list;
        });
    }

    public static Object updateThreadContext(CoroutineContext context, Object countOrElement) {
        List<Serializer<?>> elements = elements(context);
        if (elements.isEmpty()) {
            return UNDEFINED;
        }
        Object[] oldStates = new Object[elements.size()];
        for (int i = 0; i < oldStates.length; i++) {
            oldStates[i] = elements.get(i).encode(context);
        }
        return oldStates;
    }

    public static void restoreThreadContext(CoroutineContext context, Object oldState) {
        if (oldState == UNDEFINED) {
            return;
        }
        List<Serializer<?>> elements = elements(context);
        Object[] oldStates = (Object[]) oldState;
        for (int i = oldStates.length - 1; i >= 0; i--) {
            elements.get(i).write(oldStates[i]);
        }
    }
}
