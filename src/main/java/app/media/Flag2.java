/*
 * Runtime-retained boolean annotation for methods, fields and other annotations; when no value is
 * given it reads true.
 */
package app.media;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Flag2 {
    boolean value() default true;
}
