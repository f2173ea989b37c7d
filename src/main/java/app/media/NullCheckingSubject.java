/*
 * Subject whose tryOnError throws NullPointerException for a null throwable before delegating to
 * the base class.
 */
package app.media;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class NullCheckingSubject<T> extends BaseSubject<T>
{
    @Override
    public final boolean tryOnError(@NonNull Throwable t) {
        Objects.requireNonNull(t);
        return super.tryOnError(t);
    }
}
