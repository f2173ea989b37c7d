/*
 * Runtime-visible annotation for fields and methods that holds one required name and an optional
 * list of alternate names, empty by default.
 */
package app.media;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Alias {
    String value();

    String[] alternate() default {};
}
