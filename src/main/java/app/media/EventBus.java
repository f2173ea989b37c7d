package app.media;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: greenrobot's EventBus, with an index that hands it the methods marked
 * with the app's own @EventBusSubscribe.
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final org.greenrobot.eventbus.EventBus bus =
            org.greenrobot.eventbus.EventBus.builder().addIndex(EventBus::subscriberInfo).build();

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    public boolean removeStickyEvent(Object event) {
        return bus.removeStickyEvent(event);
    }

    public void removeAllStickyEvents() {
        bus.removeAllStickyEvents();
    }

    public void cancelEventDelivery(Object event) {
        bus.cancelEventDelivery(event);
    }

    // the methods one class declares with @EventBusSubscribe; superclasses are asked in turn
    static SubscriberInfo subscriberInfo(Class<?> type) {
        List<SubscriberMethodInfo> methods = new ArrayList<>();
        for (Method method : type.getDeclaredMethods()) {
            EventBusSubscribe subscribe = method.getAnnotation(EventBusSubscribe.class);
            if (subscribe != null && method.getParameterTypes().length == 1) {
                methods.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                        subscribe.threadMode(), subscribe.priority(), subscribe.sticky()));
            }
        }
        return methods.isEmpty() ? null
                : new SimpleSubscriberInfo(type, true, methods.toArray(new SubscriberMethodInfo[0]));
    }
}
