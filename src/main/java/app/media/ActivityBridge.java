/*
 * Adapts one stored target object to several callback interfaces. Each method casts target to the
 * type it needs, such as an activity, a resolver, an image factory or a subscriber, and then
 * forwards the call. A bridge therefore works only for the callbacks whose cast matches the object
 * it was built with. The no-argument constructor binds the ByteStringUtils singleton, which is the
 * type that determineRoute casts to.
 */
package app.media;

import org.apache.http.HttpHost;

import android.content.Context;
import android.graphics.Rect;

import com.aldetro.activity.CameraSettingActivity;
import com.aldetro.activity.SettingActivity;
import com.aldetro.activity.UpdateRemoteActivity;

import java.net.InetAddress;
import java.util.Collections;

public class ActivityBridge implements PlaybackControl2, Callback3, BiMapper, ProgressCallback, ConfirmListener {
    /**
     * Every callback shares this field, and its runtime type decides which methods can run without
     * a ClassCastException.
     */
    public final Object target;

    public ActivityBridge() {
        ByteStringUtils resolver = ByteStringUtils.INSTANCE;
        target = resolver;
    }

    @Override
    public void onButtonClick(int status) {
        // Only status 1 sends the firmware; any other status does nothing.
        if (status == 1) {
            UpdateRemoteActivity activity = (UpdateRemoteActivity) target;
            // A null firmware buffer skips both the send and the downloader check.
            if (activity.firmwareBytes != null) {
                AppConfig.getInstance().sendSecondaryData(activity.firmwareBytes);
                StateHolder2 session = activity.downloader;
                FirmwareLoader task = session.settings;
                if (task != null && session.listener != null) {
                    task.toString();
                }
            }
        }
    }

    @Override
    public void onProgress(float value, boolean fromUser) {
        // Only user-driven changes are stored, and the float is truncated toward zero, so 2.9 is
        // saved as 2.
        if (fromUser) {
            Context applicationContext = ((SettingActivity) target).getApplicationContext();
            PrefsHelper.getInstance(applicationContext);
            PrefsHelper.putInt((int) value, "preference_zoom_speed_time3");
        }
    }

    public RouteInfo determineRoute(HttpHost host, HttpRequestWrapper request, ChainUtils context) throws BaseException {
        // Checked before reading the request config, so a missing host fails even when the context
        // holds no settings.
        if (host == null) {
            throw new GimbalException("Target host is not specified");
        }
        RequestOptions2 settings = context.getRequestConfig();
        HttpHost proxy = settings.proxy;
        HttpHost resolvedHost;
        // Fill in the scheme's default port when none is given
        if (host.getPort() <= 0) {
            try {
                // An unsupported scheme is rethrown as a BaseException with the same message.
                resolvedHost = new HttpHost(host.getHostName(), ((ByteStringUtils) target).getDefaultPort(host), host.getSchemeName());
            } catch (DeviceException e) {
                throw new BaseException(e.getMessage());
            }
        } else {
            resolvedHost = host;
        }
        // Only https marks the route secure, and the comparison ignores case, so HTTPS also
        // counts.
        boolean secure = resolvedHost.getSchemeName().equalsIgnoreCase("https");
        InetAddress address = settings.localAddress;
        RouteInfo route;
        // Without a proxy the route is direct and plain. With a proxy, a secure route is tunnelled
        // and layered while http stays plain, so https with a proxy gives TUNNELLED and LAYERED.
        if (proxy == null) {
            route = new RouteInfo(resolvedHost, address, Collections.emptyList(), secure, RouteInfo2.TunnelType.PLAIN, RouteInfo2.LayerType.PLAIN);
        } else {
            route = new RouteInfo(resolvedHost, address, Collections.singletonList(proxy), secure,
                    secure ? RouteInfo2.TunnelType.TUNNELLED : RouteInfo2.TunnelType.PLAIN,
                    secure ? RouteInfo2.LayerType.LAYERED : RouteInfo2.LayerType.PLAIN);
        }
        return route;
    }

    public OverlayRegion createOverlayRegion(AnimationState source, Rect rect) {
        ImageFactory host = (ImageFactory) target;
        // Creates the FrameOverlay lazily on first use and keeps it on the factory, so later
        // regions share the same instance.
        if (host.decoder == null) {
            host.decoder = new FrameOverlay();
        }
        FrameOverlay frameOverlay = host.decoder;
        return new OverlayRegion(frameOverlay, source, rect);
    }

    /**
     * Forwards item to the target's accept and returns result unchanged, so this works as a
     * pass-through fold step.
     */
    @Override
    public Object apply(Object result, Object item) {
        ((Callback3) target).accept(item);
        return result;
    }

    @Override
    public void start2() {}

    /**
     * Closing the camera settings screen is done through its own back-press handling.
     */
    @Override
    public void stop() {
        ((CameraSettingActivity) target).onBackPressed();
    }

    @Override
    public void accept(Object o) {
        ((Subscriber) target).onNext(o);
    }

    /**
     * Accepts any object, so the caller must pass one whose type matches the casts in the
     * callbacks it will use.
     */
    public ActivityBridge(Object o) {
        target = o;
    }
}
