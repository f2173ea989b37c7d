/*
 * Control handle with two operations: request with a long count, and cancel.
 */
package app.media;

public interface SubscriptionControl {
    void cancel();

    void request(long j);
}
