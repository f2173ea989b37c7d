package app.media;

import java.io.Serializable;
import java.lang.annotation.Annotation;

/**
 * What the annotation collectors ask about annotations (Jackson's AnnotationIntrospector): the
 * base answers "no" to everything.
 */
public abstract class Config implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Whether the annotation stands for the annotations on its own type, which are then expanded.
     */
    public boolean isAnnotationBundle(Annotation ann) {
        return false;
    }
}
