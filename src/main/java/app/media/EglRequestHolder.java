/*
 * Puts several unrelated roles in one class, chosen by kind and by the constructor used: an EGL
 * 1.4 display with an OpenGL ES 2 context, a retrying wrapper around another Interceptor2, a lease
 * on a pooled connection, and a listener registry. The untyped fields first, second and third hold
 * each role's state, and each role's methods cast them back. A method called on an instance of
 * another role therefore fails with ClassCastException. For kind 1 the constructor sets up EGL,
 * release tears it down, and finalize releases it if it is still set up. For kind 4,
 * awaitConnection waits on the pool future and cancel2 cancels it.
 */
package app.media;

import org.apache.http.HttpHost;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.os.Build;

import androidx.annotation.NonNull;

import com.ksyun.media.streamer.publisher.OooO00o;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class EglRequestHolder implements Interceptor2, ConnectionLease
{
    /* Role of this instance: 0 retrying request executor, 1 EGL core, 3 update-check GET request, 4 pooled connection request. */
    public final int kind;

    /* Role-dependent state; the constructors show what each slot holds. */
    public Object first;
    public Object second;
    public Object third;

    /* Role 3: the URL, the query parameters and the headers HttpGetClient sends. */
    public Object handle;
    public Object queryParams;
    public Object headers;

    public EglRequestHolder(int kind)
    {
        this.kind = kind;
    }

    /**
     * eglGetError returns the thread's last error and resets it to EGL_SUCCESS; any other value is
     * thrown in hex, so 12291 prints as 0x3003.
     */
    public static void checkEglError(String msg)
    {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS)
        {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    public EglRequestHolder(EGLContext sharedContext, int flags)
    {
        this.kind = 1;
        // The slots start at the no-display, no-context and no-config markers that release and
        // finalize test against.
        first = EGL14.EGL_NO_DISPLAY;
        second = EGL14.EGL_NO_CONTEXT;
        third = null;

        if ((EGLDisplay) first != EGL14.EGL_NO_DISPLAY)
        {
            throw new RuntimeException("EGL already set up");
        }

        if (sharedContext == null)
        {
            // A null shared context becomes EGL_NO_CONTEXT, so the new context shares objects with
            // no other context.
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }

        EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        first = eglDisplay;
        if (eglDisplay == EGL14.EGL_NO_DISPLAY)
        {
            throw new RuntimeException("unable to get EGL14 display");
        }

        // eglInitialize writes the major version into index 0 and the minor version into index 1.
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1))
        {
            first = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        if ((EGLContext) second == EGL14.EGL_NO_CONTEXT)
        {
            // Asks for an ES 2 config; the lowest bit of flags also asks for a recordable one.
            EGLConfig eglConfig = chooseConfig(flags, 2);
            if (eglConfig == null)
            {
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }
            // Requests client version 2, to match the ES 2 renderable type chosen for the config.
            int[] attribList = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
            };
            EGLContext eglContext = EGL14.eglCreateContext((EGLDisplay) first, eglConfig, sharedContext,
                    attribList, 0);
            // Throws if eglCreateContext left an error, before the context is stored.
            checkEglError("eglCreateContext");
            third = eglConfig;
            second = eglContext;
        }

        int[] values = new int[1];
        EGL14.eglQueryContext((EGLDisplay) first, (EGLContext) second, EGL14.EGL_CONTEXT_CLIENT_VERSION,
                values, 0);
    }

    public EGLConfig chooseConfig(int flags, int maxVersion)
    {
        // A maxVersion of 2 keeps only the ES 2 bit; 3 or more also sets 0x40, giving 0x4 | 0x40 =
        // 0x44.
        int renderTableType = EGL14.EGL_OPENGL_ES2_BIT;
        if (maxVersion >= 3)
        {
            renderTableType |= 0x40; /* EGL_OPENGL_ES3_BIT_KHR */
        }

        // The EGL_NONE, 0 pair before the terminator is a spare slot that flags can overwrite;
        // left as it is, EGL reads the list only up to the first EGL_NONE.
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderTableType,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };

        if ((flags & 1) != 0)
        {
            // length - 3 and length - 2 address the spare pair and turn it into
            // EGL_RECORDABLE_ANDROID = 1, so surfaces made from this config can be recorded.
            attribList[attribList.length - 3] = EGLExt.EGL_RECORDABLE_ANDROID;
            attribList[attribList.length - 2] = 1;
        }

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one matching config is asked for; if eglChooseConfig returns false, null is
        // returned and the constructor turns that into an exception.
        if (!EGL14.eglChooseConfig((EGLDisplay) first, attribList, 0, configs, 0,
                configs.length, numConfigs, 0))
        {
            return null;
        }

        return configs[0];
    }

    public void release()
    {
        // The context is unbound from the thread before it is destroyed; the thread's EGL state is
        // then released and the display terminated.
        if ((EGLDisplay) first != EGL14.EGL_NO_DISPLAY)
        {
            EGL14.eglMakeCurrent((EGLDisplay) first, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext((EGLDisplay) first, (EGLContext) second);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate((EGLDisplay) first);
        }

        // Resetting to the markers makes a second release, or finalize after release, skip the
        // teardown.
        first = EGL14.EGL_NO_DISPLAY;
        second = EGL14.EGL_NO_CONTEXT;
        third = null;
    }

    /**
     * Expects first to hold a LinkedList and second and third to hold QueueHost instances. A
     * listener already in the list is ignored, so its sources are never connected twice.
     */
    public void addListener(@NonNull OooO00o publisherListener)
    {
        LinkedList listeners = (LinkedList) first;
        if (!listeners.contains(publisherListener))
        {
            listeners.add(publisherListener);

            ((QueueHost) second).queue.addListener(publisherListener.Oooo0);
            ((QueueHost) third).queue.addListener(publisherListener.Oooo00o);
        }
    }

    /**
     * Pool lease role: first holds the pending lease future, second the route, third the manager
     * whose per-host socket settings awaitConnection reads.
     */
    public EglRequestHolder(PoolingConnectionManager poolingConnectionManager, LeaseRequest poolEntryRequest, RouteInfo registryRouteInfo)
    {
        this.kind = 4;
        this.third = poolingConnectionManager;
        this.first = poolEntryRequest;
        this.second = registryRouteInfo;
    }

    /**
     * Retry role: first holds a Preconditions instance for this class, second the wrapped
     * interceptor that intercept casts to Interceptor2, third the retry policy, which is passed
     * through Args.check.
     */
    public EglRequestHolder(GifLibraryLoader cancellableContext, DefaultRetryHandler retryHandler)
    {
        this.kind = 0;
        this.first = new Preconditions(EglRequestHolder.class);
        Args.check(retryHandler, "HTTP request retry handler");
        this.second = cancellableContext;
        this.third = retryHandler;
    }

    @Override
    public HttpResponseProxy intercept(final RouteInfo interceptor, final HttpRequestWrapper request, final ChainUtils context,
                                final AbstractTrackedRequest execAware) {
        try {
            // Headers are captured once so that each retry can restore them after a failed
            // attempt.
            ElementsSource[] originalHeaders = request.originalRequest.getAllHeaders();
            // Attempts are counted from 1; the loop ends only by returning a response or throwing.
            for (int execCount = 1;; execCount++) {
                try {
                    return ((Interceptor2) this.second).intercept(interceptor, request, context, execAware);
                } catch (final IOException ex) {
                    // A cancelled execution is not retried, and its IOException goes straight out.
                    if (execAware != null && execAware.isCancelled()) {
                        throw ex;
                    }
                    final DefaultRetryHandler retryHandler = (DefaultRetryHandler) this.third;
                    boolean retry = true;
                    // With maxRetries 3, attempts 1 to 3 may retry and the fourth failure stops.
                    // An exception class listed in nonRetriable stops at once, and so does any
                    // subclass the loop below finds.
                    if (execCount > retryHandler.maxRetries || retryHandler.nonRetriable.contains(ex.getClass())) {
                        retry = false;
                    } else {
                        for (final Object clazz : retryHandler.nonRetriable) {
                            if (((Class<?>) clazz).isInstance(ex)) {
                                retry = false;
                                break;
                            }
                        }
                    }
                    if (retry) {
                        final AttributeHolder2 clientContext = ChainUtils.adapt(context);
                        final SessionSource originalReq = clientContext.getAttributeAs(SessionSource.class, "http.request");
                        SessionSource currentReq = originalReq;
                        // An HttpRequestWrapper is not examined for cancellation, so it counts as
                        // recoverable.
                        if (currentReq instanceof HttpRequestWrapper) {
                            currentReq = null;
                        }
                        // A retry is blocked when the context's current request is a cancelled
                        // UriRequest.
                        final boolean recoverable = !(currentReq instanceof UriRequest) || !((UriRequest) currentReq).isCancelled();
                        boolean messageSentInFull = false;
                        // For a SettingsBinding request, a true http.request_sent attribute means
                        // the message was fully sent, which also blocks the retry.
                        if (recoverable && originalReq instanceof SettingsBinding) {
                            final Boolean b = clientContext.getAttributeAs(Boolean.class, "http.request_sent");
                            messageSentInFull = b != null && b;
                        }
                        retry = recoverable && !messageSentInFull;
                    }
                    if (retry) {
                        // Sending the request again needs a repeatable entity; otherwise the
                        // failure is wrapped in OtaException.
                        if (!BufferedEntity.isRepeatable(request)) {
                            throw new OtaException("Cannot retry request with a non-repeatable request entity", (Throwable) ex);
                        }
                        request.setHeaders(originalHeaders);
                        continue;
                    }
                    // A CleanIOException that will not be retried is replaced by one naming the
                    // target host, and the original stack trace is kept.
                    if (ex instanceof CleanIOException) {
                        final CleanIOException stale = new CleanIOException(interceptor.targetHost.toHostString() + " failed to respond");
                        stale.setStackTrace(ex.getStackTrace());
                        throw stale;
                    }
                    throw ex;
                }
            }
        } catch (final Throwable t) {
            // Rethrows whatever escaped, checked IOExceptions included, although intercept
            // declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void finalize() throws Throwable
    {
        // Only the EGL role holds native resources, released here if still set up; super.finalize
        // runs for every kind.
        switch (kind)
        {
            case 1:
                try
                {
                    if ((EGLDisplay) first != EGL14.EGL_NO_DISPLAY)
                    {
                        release();
                    }
                }

                finally
                {
                    super.finalize();
                }
                return;
            default:
                super.finalize();
        }
    }

    public Channel awaitConnection(final long timeout, final TimeUnit tunit) throws InterruptedException, ExecutionException, ProcessingException
    {
        final PoolingConnectionManager connectionManager = (PoolingConnectionManager) this.third;
        final Future<?> future = (Future<?>) this.first;
        final PooledConnectionEntry entry;
        try
        {
            // Blocks up to timeout; a null entry or a cancelled future is reported as an
            // ExecutionException wrapping a CancellationException.
            entry = (PooledConnectionEntry) future.get(timeout, tunit);
            if (entry == null || future.isCancelled())
            {
                throw new ExecutionException(new CancellationException("Operation cancelled"));
            }

            StateChecks.check("Pool entry with no connection", entry.connection != null);

            final Channel conn = new Channel();
            conn.entry = entry;

            // For an open connection the socket timeout comes from the proxy host's config when a
            // proxy is set, otherwise from the target host's config, and falls back to
            // SocketOptions.DEFAULT.
            if (conn.isOpen()) {
                final RouteInfo route = (RouteInfo) this.second;
                HttpHost host;
                if (route.getProxyHost() != null)
                {
                    host = route.getProxyHost();
                }
                else {
                    host = route.targetHost;
                }
                final SocketOptions socketConfig = (SocketOptions) connectionManager.routeRegistry.hostConfigs.get(host);
                SocketOptions options;
                if (socketConfig != null)
                {
                    options = socketConfig;
                }
                else {
                    options = SocketOptions.DEFAULT;
                }
                conn.setSocketTimeout(options.soTimeout);
            }
            return conn;
        }
        catch (TimeoutException ex)
        {
            // A timeout is reported as ProcessingException, not as TimeoutException.
            throw new ProcessingException("Timeout waiting for connection from pool");
        }
    }

    public boolean cancel2()
    {
        // Cancels the pending lease and interrupts the task waiting for it if that task is
        // running.
        return ((Future<?>) this.first).cancel(true);
    }

    /* Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
