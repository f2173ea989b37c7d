/*
 * Interface exposing two strings, a name and a value, through getters.
 */
package app.media;

public interface NamedValue {

    String getName();

    String getValue();

}
