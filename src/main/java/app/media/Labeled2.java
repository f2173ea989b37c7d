/*
 * Extends ResultVerifier with a label getter that implementing types must provide.
 */
package app.media;

public interface Labeled2 extends ResultVerifier {
    public String getLabel();
}
