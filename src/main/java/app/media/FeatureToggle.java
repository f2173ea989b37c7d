/*
 * Marks methods, fields or other annotations with an enabled flag, default true, kept at runtime
 * so it can be read reflectively.
 */
package app.media;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface FeatureToggle {
    boolean enabled() default true;
}
