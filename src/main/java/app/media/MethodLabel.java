/*
 * Runtime-visible label for methods and annotation types, holding one string that defaults to
 * empty.
 */
package app.media;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD})
public @interface MethodLabel {
    String value() default "";
}
