/*
 * Interface for objects that report an int length through length().
 */
package app.media;

public interface Lengthed {

    int length();

}
