/*
 * Declares an interface exposing an int mask and an int value.
 */
package app.media;

public interface BitMaskValue {
    int getMask();

    int getValue();
}
