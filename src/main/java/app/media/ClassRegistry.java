package app.media;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The names of the classes that registered themselves when loaded.
 */
public final class ClassRegistry {
    public static final Set<String> names = Collections.synchronizedSet(new HashSet<String>());

    public static void register(String name) {
        names.add(name);
    }
}
