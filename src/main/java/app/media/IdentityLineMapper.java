/*
 * A single shared function object that returns each line unchanged, and fails fast on a null line
 * through the Kotlin parameter check.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class IdentityLineMapper extends kotlin.jvm.internal.Lambda<String> implements UnaryFunction<String, String> {
    public static final IdentityLineMapper INSTANCE = new IdentityLineMapper();

    public IdentityLineMapper() {
        super(1);
    }

    @Override
    public final String invoke(String line) {
        Intrinsics.checkNotNullParameter(line, "line");
        return line;
    }
}
