/*
 * Declares one accessor that returns a Kotlin Function delegate.
 */
package app.media;

import kotlin.Function;

public interface FunctionDelegateProvider {
    Function<?> getFunctionDelegate();
}
