/*
 * One class with several roles, each giving its own meaning to the untyped target and aux fields
 * according to the constructor or caller. obtain and recycle keep a lock-guarded free list of at
 * most five instances, linked through aux. As a stream transformer, target holds permission names
 * and aux a PermissionHelper. As a delayed dialog, target is an AlertDialog and aux a
 * single-thread scheduler. The Activity constructor stores weak references, and apply treats
 * target as a BiMapper called with aux.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.facebook.infer.annotation.ReturnsOwnership;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PermissionRequestPool
        implements Transformer2, StreamTransformer {
    public Object target;
    public Object aux;

    /**
     * Pops the list head and clears its link. A pooled instance keeps whatever target it had when
     * recycled. With the list empty it builds a bare instance whose fields are both null.
     */
    @ReturnsOwnership
    public static PermissionRequestPool obtain() {
        synchronized (poolLock) {
            if (pooledHead != null) {
                final PermissionRequestPool entry = pooledHead;
                pooledHead = (PermissionRequestPool) entry.aux;
                entry.aux = null;
                pooledCount--;
                return entry;
            }
        }
        return new PermissionRequestPool(0);
    }

    /**
     * recycle：当前对象不再被使用到了，那么我们可以放到对象池中，然后方便后续调用，避免申请内存
     *
     */
    public void recycle() {
        // Pushes this instance on the head by overwriting aux with the link, so aux's earlier
        // content is lost. Once five are pooled, the instance is simply not kept.
        synchronized (poolLock) {
            if (pooledCount < POOL_SIZE) {
                pooledCount++;
                aux = pooledHead;
                pooledHead = this;
            }
        }
    }

    // 对象池
    private static final int POOL_SIZE = 5;
    public static final Object poolLock = new Object();
    public static int pooledCount;
    public static PermissionRequestPool pooledHead; // 对象池头指针

    /**
     * Unlike the int constructor, this one starts with an empty list in target and an empty map in
     * aux.
     */
    public PermissionRequestPool() {
        target = new LinkedList<String>();
        aux = new HashMap<String, Boolean>();
    }

    @Override
    public Observable transform(Observable observable) {
        final PermissionHelper helper = (PermissionHelper) aux;
        final String[] permissions = (String[]) target;
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        final Object trigger = PermissionHelper.TRIGGER;
        // 所有权限都已有记录时才发出trigger，否则为空
        Observable pending = null;
        for (String permission : permissions) {
            if (!helper.fragment.permissionSubjects.containsKey(permission)) {
                pending = Observable.empty();
                break;
            }
        }
        if (pending == null) {
            pending = Observable.just(trigger);
        }
        // With no upstream, the request runs once on a single trigger. Otherwise the upstream
        // emissions are merged with the pending one.
        Observable source = observable == null ? Observable.just(trigger) : Observable.merge(observable, pending);
        // buffer(permissions.length) groups the emitted items into lists of that size before
        // MediaUtils, e.g. lists of three when three permissions are requested.
        return source.flatMap(new ForwardingHandler2(helper, permissions))
                .buffer(permissions.length)
                .flatMap(new MediaUtils());
    }


    //Dialog
    public PermissionRequestPool(AlertDialog dialog) {
        this.aux = Executors.newSingleThreadScheduledExecutor();
        this.target = dialog;
    }

    /**
     * Schedules DispatchRunnable5 to run INTERVAL (1000 ms) later, then shows the dialog right
     * away on the calling thread if one is set. Only instances built with the dialog constructor
     * hold a scheduler in aux.
     */
    public void showDelayed() {
        DispatchRunnable5 runnable = new DispatchRunnable5(this, 1);
        ((ScheduledExecutorService) aux).schedule(runnable, INTERVAL, TimeUnit.MILLISECONDS);
        Dialog dialog = (AlertDialog) this.target;
        if (dialog != null) {
            dialog.show();
        }
    }

    //Activity
    private static final long INTERVAL = 1000L;

    public PermissionRequestPool(Activity activity, Fragment fragment) {
        // Weak references let the activity and fragment be garbage collected while this object
        // still exists, so users must handle a cleared reference.
        this.target = new WeakReference<Activity>(activity);
        this.aux = new WeakReference<Fragment>(fragment);
    }

    /**
     * Leaves target and aux null. obtain uses this constructor when the pool is empty.
     */
    public PermissionRequestPool(int i) {
    }

    @Override
    public Object apply(Object data) {
        // Works only when target holds a BiMapper; aux is passed as its first argument.
        return ((BiMapper) target).apply(aux, data);
    }
}
