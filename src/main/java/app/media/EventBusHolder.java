/*
 * Holds a process-wide instance that the static initializer builds once, by reflectively calling
 * AndroidComponentsImpl's no-argument constructor when CommandSender reports Android is available.
 */
package app.media;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class EventBusHolder {
    public static final EventBusHolder instance;
    public final Logger2 bus;
    public final MediaUtils executor;

    static {
        EventBusHolder eventBusHolder = null;
        if (CommandSender.isAndroidAvailable()) {
            try {
                // Any failure to construct or cast is swallowed, leaving instance null, as it also
                // is off Android; callers must handle a null instance.
                eventBusHolder = (EventBusHolder) AndroidComponentsImpl.class.getConstructor(null).newInstance(null);
            } catch (Throwable unused) {
            }
        }
        instance = eventBusHolder;
    }

    public EventBusHolder(ByteStringUtils bus, MediaUtils executor) {
        this.bus = bus;
        this.executor = executor;
    }
}
