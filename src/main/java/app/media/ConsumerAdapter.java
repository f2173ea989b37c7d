/*
 * Routes each accept call by a tag fixed at construction: tag 0 passes the stored callback and the
 * value to a static HttpUtils method; any other tag forwards the value as a Location to an
 * androidx Consumer.
 */
package app.media;

import android.location.Location;

import com.github.kwai.open.utils.HttpUtils;

import java.util.function.Consumer;

public final class ConsumerAdapter implements Consumer {
    public final int callbackType;
    public final Object callback;

    public ConsumerAdapter(Object callback, int callbackType) {
        this.callbackType = callbackType;
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        // A tag that does not match the stored callback's type fails with ClassCastException here,
        // on accept, not at construction.
        switch (this.callbackType) {
            case 0:
                HttpUtils.OooO0Oo((MultipartBodyBuilder) callback, (HttpUtils.FileParam) obj);
                return;
            default:
                ((androidx.core.util.Consumer) callback).accept((Location) obj);
                return;
        }
    }
}
