/*
 * Implementers return the CoroutineContext that belongs to their scope.
 */
package app.media;

/**
 * 提供协程上下文的作用域
 */
public interface CoroutineScoped {
	CoroutineContext getCoroutineContext();
}
