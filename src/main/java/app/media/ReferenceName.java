/*
 * Annotation kept at runtime for fields, methods and annotation types, carrying one string that
 * defaults to "defaultReference".
 */
package app.media;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({java.lang.annotation.ElementType.ANNOTATION_TYPE, java.lang.annotation.ElementType.FIELD, java.lang.annotation.ElementType.METHOD})
public @interface ReferenceName {
   java.lang.String value() default "defaultReference";
}
