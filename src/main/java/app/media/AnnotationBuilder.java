package app.media;

import java.lang.annotation.Annotation;
import java.util.HashMap;

/**
 * Collects a member's annotations, one per annotation type: an added annotation replaces one of
 * the same type. Each add returns a new builder and leaves this one unchanged.
 */
public final class AnnotationBuilder {
    public final HashMap<Class<?>, Annotation> annotations;

    private AnnotationBuilder(HashMap<Class<?>, Annotation> annotations) {
        this.annotations = annotations;
    }

    public final AnnotationBuilder add(Annotation annotation) {
        HashMap<Class<?>, Annotation> added = new HashMap<>(annotations);
        added.put(annotation.annotationType(), annotation);
        return new AnnotationBuilder(added);
    }

    public final boolean contains(Annotation annotation) {
        return annotations.containsKey(annotation.annotationType());
    }

    public final ResolvedAnnotations build() {
        return new ResolvedAnnotations(new HashMap<>(annotations));
    }

    public static final class Defaults {
        /** The empty builder every collection starts from. */
        public static final AnnotationBuilder builder = new AnnotationBuilder(new HashMap<>());
    }
}
