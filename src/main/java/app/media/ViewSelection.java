/*
 * Runtime-retained field annotation giving a required value for the selected state and an optional
 * one for the unselected state.
 */
package app.media;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewSelection
{

    public String noSelected() default "";

    public String selected();
}
