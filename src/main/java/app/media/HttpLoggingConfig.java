/*
 * Singleton that holds preset collaborators. Three Preconditions are built, one from
 * SecureConnection's class and two from the string names. It also holds the shared INSTANCE
 * objects used for the response factory, the header writer factory, keepAliveStrategy and
 * retryHandler.
 */
package app.media;

import java.util.concurrent.atomic.AtomicLong;

public final class HttpLoggingConfig implements ItemBinder<RouteInfo, SecureConnection> {

    public final static HttpLoggingConfig INSTANCE = new HttpLoggingConfig();
    public static final AtomicLong instanceCounter = new AtomicLong();

    public final Preconditions classLogger = new Preconditions(SecureConnection.class);
    public final Preconditions headerLogger = new Preconditions("cz.msebera.android.httpclient.headers");
    public final Preconditions wireLogger = new Preconditions("cz.msebera.android.httpclient.wire");
    public final MessageFactory<SessionSource> responseFactory = ValueSerializer.INSTANCE;
    public final Transformer<BodyOwner> headerWriterFactory = SerializerFactory2.INSTANCE;
    public final DurationProvider keepAliveStrategy = DeviceModel.INSTANCE;
    public final DurationProvider retryHandler = AppInitializer.INSTANCE;
}
