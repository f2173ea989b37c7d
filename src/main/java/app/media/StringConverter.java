/*
 * Single-method contract that turns one String into a value of type I.
 */
package app.media;

public interface StringConverter<I> {
    I convert(String s);
}
