/*
 * Declares a contract for objects that can return a list of annotations.
 */
package app.media;

import java.lang.annotation.Annotation;
import java.util.List;

public interface Annotated {
    List<Annotation> getAnnotations();
}
