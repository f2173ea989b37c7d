/*
 * Empty abstract class in app.media, with no fields, constructors or methods.
 */
package app.media;

public abstract class AbstractPlaceholder {

}
