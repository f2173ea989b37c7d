/*
 * Holds a fixed retry limit of three as a final instance field.
 */
package app.media;

public final class RetryConfig {
    public final int retryLimit = 3;
}
