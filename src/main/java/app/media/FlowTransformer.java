/*
 * Marker interface with Downstream and Upstream type parameters and no methods.
 */
package app.media;

public interface FlowTransformer<Downstream, Upstream> {
}
