/*
 * Generic interface with eight argument types and one result type; it declares no methods.
 */
package app.media;

public interface NineArgFunction<T1, T2, T3, T4, T5, T6, T7, T8, R> {
}
