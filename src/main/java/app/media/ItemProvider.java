/*
 * Single-method interface for code that supplies a ProvidedItem on request.
 */
package app.media;

public interface ItemProvider {
    ProvidedItem provideItem();
}
