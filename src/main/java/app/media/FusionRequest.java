/*
 * A SimpleQueue that also answers requestFusion, taking and returning an int.
 */
package app.media;

public interface FusionRequest<T> extends SimpleQueue<T> {
    int requestFusion(int i);
}
