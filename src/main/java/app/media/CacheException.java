/*
 * Defines an unchecked exception type with no added fields or constructors.
 */
package app.media;

public final class CacheException extends RuntimeException {
    private static final long serialVersionUID = -785314021592982715L;
}
