/*
 * Generic supplier whose single method get2 returns a value of type T.
 */
package app.media;

public interface  ValueSupplier3 <T> {
    T get2();
}
