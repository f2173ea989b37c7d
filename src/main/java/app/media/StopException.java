/*
 * Checked exception with no message or fields of its own, so only its type carries meaning.
 */
package app.media;

public final class StopException extends Exception {
    private static final long serialVersionUID = 7904697847749213106L;
}
