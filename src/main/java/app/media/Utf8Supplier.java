/*
 * Supplier whose get returns the result of Utf8Old.OooO00o() on each call.
 */
package app.media;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import java.util.function.Supplier;

public final class Utf8Supplier implements Supplier {
    @Override // java.util.function.Supplier
    public final Object get() {
        return Utf8Old.OooO00o();
    }
}
