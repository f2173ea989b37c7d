/*
 * Generic interface with type parameters T1 through T6 and R; it declares no methods.
 */
package app.media;

public interface Function62<T1, T2, T3, T4, T5, T6, R> {
}
