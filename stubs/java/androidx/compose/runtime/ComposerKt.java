// Stand-in for Jetpack Compose runtime's ComposerKt (androidx.compose.runtime), which the build doesn't serve: only composeRuntimeError.
package androidx.compose.runtime;

public final class ComposerKt {
    /** Compose's internal-error report: it always throws. */
    public static Void composeRuntimeError(String message) {
        throw new IllegalStateException("Compose Runtime internal error. Unexpected or incorrect use of the Compose internal runtime API (" + message + ").");
    }
}
