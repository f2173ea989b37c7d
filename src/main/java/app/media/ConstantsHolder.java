/*
 * Empty interface with a shared no-op instance exposed as EMPTY.
 */
package app.media;

public interface ConstantsHolder {
    ConstantsHolder EMPTY = new ConstantsHolder() { };

}
