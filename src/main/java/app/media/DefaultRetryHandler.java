package app.media;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;

/**
 * The HTTP client's retry policy: a failed request is tried again up to maxRetries times, never
 * after an I/O exception of one of the nonRetriable classes (or their subclasses).
 */
public final class DefaultRetryHandler {
    public int maxRetries = 3;
    public final Set<Class<?>> nonRetriable = new HashSet<>(Arrays.asList(
            InterruptedIOException.class, UnknownHostException.class, ConnectException.class, SSLException.class));
}
