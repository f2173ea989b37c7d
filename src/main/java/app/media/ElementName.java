/*
 * A runtime-retained annotation for types and annotation types that carries a required value and
 * an optional namespace.
 */
package app.media;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementName {
    String namespace() default "";
    String value();
}
