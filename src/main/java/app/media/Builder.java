package app.media;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Configures a builder type: its "with" mutator methods set property values
 * and its build method constructs the resulting value.
 */
@Target({ ElementType.TYPE, ElementType.ANNOTATION_TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Builder {
    /**
     * Common prefix of the mutator methods; "with" if not defined.
     */
    String withPrefix() default "with";
    /**
     * Name of the method that constructs the value; "build" if not defined.
     */
    String buildMethodName() default "build";
    
    /**
     * Holds the settings read from a {@link Builder} annotation.
     */
    final class BuilderSettings {
        public final String buildMethod;
        public final String prefix;
    
        /**
         * Reads both names once. When the annotation leaves them unset, they are "build" and
         * "with".
         */
        public BuilderSettings(Builder b) {
            String buildMethod = b.buildMethodName();
            String prefix = b.withPrefix();
            this.buildMethod = buildMethod;
            this.prefix = prefix;
        }
    }
}
