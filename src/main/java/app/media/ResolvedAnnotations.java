package app.media;

import java.lang.annotation.Annotation;
import java.util.HashMap;

/**
 * The annotations collected for one class member or parameter, one per annotation type.
 */
public final class ResolvedAnnotations {
    public final HashMap<Class<?>, Annotation> annotations;

    public ResolvedAnnotations() {
        this(new HashMap<>());
    }

    public ResolvedAnnotations(HashMap<Class<?>, Annotation> annotations) {
        this.annotations = annotations;
    }
}
