/*
 * A plain IllegalStateException subtype that adds only a fixed serialization version id.
 */
package app.media;

public final class PoolStateException extends IllegalStateException {
    private static final long serialVersionUID = 5868657401162844497L;
}
