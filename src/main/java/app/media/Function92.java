/*
 * Nine argument types plus a result type; the interface declares no methods.
 */
package app.media;

public interface Function92<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
}
