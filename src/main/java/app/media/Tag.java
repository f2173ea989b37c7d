/*
 * Empty interface with no methods, used only as a type.
 */
package app.media;

public interface Tag {
}
