package app.media;

import java.lang.reflect.Modifier;

public final class ClassUtil {
    /**
     * Why c can't be instantiated (an interface or an abstract class), or null when it can.
     */
    public static String checkInstantiable(Class<?> c) {
        int modifiers = c.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Interface name: " + c.getName();
        }
        if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Class name: " + c.getName();
        }
        return null;
    }
}
