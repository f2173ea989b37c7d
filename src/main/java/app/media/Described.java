/*
 * Documented annotation kept at runtime, for classes, interfaces and other annotations, carrying
 * one optional string value readable by reflection.
 */
package app.media;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Described {
    String value() default "";
}
