/*
 * Sends calls to a target and a delegate whose real types depend on which constructor ran. With an
 * AlertDialog, scheduleShow shows the dialog and queues a DispatchRunnable2 on a one-thread
 * scheduler for one second later. The CacheConfig callbacks go to the delegate and any throwable
 * is routed to onError; onUpdateInfo also fills in a TaskLauncher's notifier and condition from
 * its ServiceConfig, then picks between a dialog and showUpdate. The MemoryCache methods report
 * each store, hit and miss to a ResultCallback4. apply either maps through a Transformer2 or
 * builds one stream of results for a set of permissions.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import support.data.lib.app.common.RxPermissionFragment;

/**
 * Multi-role forwarder: kind picks which paths are valid and how target and delegate are cast.
 * Only the kind 0 constructor sets an executor and a dialog. Kind 4 holds a PermissionHelper
 * and a String[].
 */
public final class ForwardingHandler2 implements ProcessCallback, MemoryCache, Transformer2 {
    /**
     * Only apply reads this value: 3 selects the mapper path and any other value the permission
     * path. Every other method casts the fields directly, so a field of the wrong type throws
     * ClassCastException.
     */
    public final int kind;
    /**
     * Depending on the caller this is an AlertDialog, a TaskLauncher, a MemoryCache, a BiMapper or
     * a String[].
     */
    public Object target;
    /**
     * Depending on the caller this is a ScheduledExecutorService, a CacheConfig, a
     * ResultCallback4, a Transformer2 or a PermissionHelper.
     */
    public Object delegate;

    /**
     * Leaves both fields null, so the forwarding callbacks skip the delegate and hasDelegate
     * returns false.
     */
    public ForwardingHandler2(int i) {
        this.kind = i;
    }

    public ForwardingHandler2(int i, Object target, Object delegate) {
        this.kind = i;
        this.target = target;
        this.delegate = delegate;
    }

    /**
     * The dialog becomes the target and a new one-thread scheduler the delegate, which are the
     * roles scheduleShow casts them to.
     */
    public ForwardingHandler2(AlertDialog alertDialog) {
        this.kind = 0;
        this.delegate = Executors.newSingleThreadScheduledExecutor();
        this.target = alertDialog;
    }

    public void scheduleShow() {
        DispatchRunnable2 dispatchRunnable = new DispatchRunnable2(this, 0);
        // A shut-down executor still runs its delayed dismiss, but takes no new task, so the next
        // show gets a new one.
        if (((ScheduledExecutorService) this.delegate).isShutdown()) {
            this.delegate = Executors.newSingleThreadScheduledExecutor();
        }
        ((ScheduledExecutorService) this.delegate).schedule(dispatchRunnable, 1000L, TimeUnit.MILLISECONDS);
        ((ScheduledExecutorService) this.delegate).shutdown();
        // A null dialog skips showing, but the runnable has already been scheduled.
        Dialog dialog = (AlertDialog) this.target;
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Tells the delegate first, then chooses how to present the update. If the condition accepts
     * the info, every branch returns after at most showing a dialog and showUpdate is never
     * reached. Any throwable, from the delegate too, goes to onError.
     */
    @Override
    public void onUpdateInfo(UpdateInfo updateInfo) {
        try {
            CacheConfig listener = (CacheConfig) this.delegate;
            if (listener != null) {
                listener.onUpdateInfo(updateInfo);
            }
            // The notifier is cached on the TaskLauncher and taken from its ServiceConfig, where
            // it is created once, so later calls reuse that same instance.
            TaskLauncher defaultListener = (TaskLauncher) this.target;
            if (defaultListener.threadFactory == null) {
                ServiceConfig config = defaultListener.executorSource;
                if (config.imageLoader == null) {
                    config.imageLoader = new UpdateNotifier();
                }
                defaultListener.threadFactory = config.imageLoader;
            }

            UpdateNotifier logicContainer = defaultListener.threadFactory;
            logicContainer.getClass();
            // Both fields are overwritten on each call, so the notifier holds only the latest info
            // and callback holder.
            logicContainer.target = defaultListener.callbackHolder;
            logicContainer.updateInfo = updateInfo;

            // The last tracked activity counts as the current one. An empty list or a finishing
            // activity goes straight to showUpdate.
            LinkedList linkedList = ActivityTracker.instance.activities;
            boolean isEmpty = linkedList.isEmpty();
            Activity last = isEmpty ? null : (Activity) linkedList.getLast();
            boolean isNotFinishing = last != null && !last.isFinishing();

            if (isNotFinishing) {
                // The condition is cached the same way as the notifier: a NotOnWifiCondition is
                // created in the ServiceConfig at most once.
                if (defaultListener.config == null) {
                    ServiceConfig config2 = defaultListener.executorSource;
                    if (config2.uploader == null) {
                        config2.uploader = new NotOnWifiCondition();
                    }
                    defaultListener.config = config2.uploader;
                }
                if (defaultListener.config.onInputEvent(updateInfo)) {
                    Dialog dialog = logicContainer.createDialog(last);
                    if (dialog != null && !dialog.isShowing()) {
                        Context context = dialog.getContext();
                        Activity activity = null;
                        // Unwrap the dialog's context to find its owning activity
                        while (true) {
                            // A dialog built on a ContextThemeWrapper around an activity is
                            // unwrapped one layer to reach that activity. Any other kind of
                            // context ends the search with no activity.
                            if (!(context instanceof Activity)) {
                                if (!(context instanceof ContextThemeWrapper)) {
                                    break;
                                }
                                context = ((ContextThemeWrapper) context).getBaseContext();
                            } else {
                                activity = (Activity) context;
                                break;
                            }
                        }
                        // The dialog is shown only if its own activity is still alive, and that
                        // activity can differ from the tracked last one.
                        boolean z = activity != null && !activity.isFinishing();
                        if (z) {
                            dialog.show();
                            return;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
            logicContainer.showUpdate();
        } catch (Throwable th) {
            onError(th);
        }
    }

    /**
     * Like onFinish, onCancel and onResult, this skips a null delegate and routes a throwable from
     * it to onError.
     */
    @Override
    public void onStart() {
        try {
            CacheConfig i = (CacheConfig) this.delegate;
            if (i != null) {
                i.onStart();
            }
        } catch (Throwable th) {
            onError(th);
        }
    }


    /**
     * Tells the ResultCallback4 delegate of completion before storing through the wrapped cache
     * and returning its result.
     */
    @Override
    public ResourceReference cache(Object key, ResourceReference cacheKey) {
        ((ResultCallback4) this.delegate).onComplete();
        return ((MemoryCache) this.target).cache(key, cacheKey);


    }

    /**
     * A throwable from the delegate's onError is printed rather than passed back here, which would
     * recurse.
     */
    @Override
    public void onError(Throwable th) {

        try {
            CacheConfig listener = (CacheConfig) this.delegate;
            if (listener != null) {
                listener.onError(th);
            }
        } catch (Throwable th3) {


            th3.printStackTrace();
        }

    }

    @Override
    public void onFinish() {

        try {
            CacheConfig listener = (CacheConfig) this.delegate;
            if (listener != null) {
                listener.onFinish();
            }
        } catch (Throwable th) {
            onError(th);
        }

    }

    @Override
    public void onCancel() {
        try {
            CacheConfig listener = (CacheConfig) this.delegate;
            if (listener != null) {
                listener.onCancel();
            }
        } catch (Throwable th) {
            onError(th);
        }

    }

    @Override
    public void onResult(UpdateInfo updateInfo) {

        try {
            CacheConfig listener = (CacheConfig) this.delegate;
            if (listener != null) {
                listener.onResult(updateInfo);
            }
        } catch (Throwable th) {
            onError(th);
        }

    }

    public boolean hasDelegate() {
        return this.delegate != null;
    }

    /**
     * apply's default branch reads the helper back from delegate and the permission names from
     * target.
     */
    public ForwardingHandler2(PermissionHelper permissionRequester, String[] strArr) {
        this.kind = 4;
        this.delegate = permissionRequester;
        this.target = strArr;
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            // The delegate's result is wrapped in a MapObservable whose PermissionRequestPool
            // holds the BiMapper and the original input.
            case 3:
                Object apply = ((Transformer2)this.delegate).apply(obj);
                // A null result from the delegate is rejected with this message before the cast.
                Checks.requireNonNull(apply, "The mapper returned a null ObservableSource");
                ObservableSource2 observableSource = (ObservableSource2) apply;
                BiMapper mapper = (BiMapper) this.target;
                PermissionRequestPool pool = new PermissionRequestPool(0);
                pool.target = mapper;
                pool.aux = obj;
                return new MapObservable(observableSource, pool);
            // Builds one source per permission in input order. A granted permission gives a
            // granted result, a policy-revoked one gives a denied result, and any other shares a
            // PublishSubject keyed by its name. For names A (granted) and B (no subject yet), the
            // list is [granted A, subject B] and only B is requested.
            default:
                PermissionHelper permissionRequester = (PermissionHelper) this.delegate;
                permissionRequester.getClass();
                String[] permissions = (String[]) this.target;
                ArrayList listPermissions = new ArrayList(permissions.length);
                ArrayList listPermissionsToRequest = new ArrayList();
                for (String permission : permissions) {
                    RxPermissionFragment permissionHolder = permissionRequester.fragment;
                    permissionHolder.getClass();
                    Observable<PermissionResult> observable;
                    if (permissionHolder.getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        observable = Observable.just(new PermissionResult(permission, true, false));
                        listPermissions.add(observable);
                    } else {
                        if (permissionHolder.getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, permissionHolder.getActivity().getPackageName())) {
                            observable = Observable.just(new PermissionResult(permission, false, false));
                            listPermissions.add(observable);
                        } else {
                            HashMap map = permissionHolder.permissionSubjects;
                            // Reusing an existing subject avoids asking the system again for a
                            // permission that is already waiting for an answer.
                            PublishSubject publishSubject = (PublishSubject) map.get(permission);
                            if (publishSubject == null) {
                                listPermissionsToRequest.add(permission);
                                publishSubject = new PublishSubject();
                                map.put(permission, publishSubject);
                            }
                            listPermissions.add(publishSubject);
                        }
                    }
                }
                if (!listPermissionsToRequest.isEmpty()) {
                    String[] strArr2 = (String[]) listPermissionsToRequest.toArray(new String[listPermissionsToRequest.size()]);
                    TextUtils.join(", ", strArr2);
                    permissionRequester.fragment.getClass();
                    // Only names that had no subject are requested, all in a single call with
                    // request code 42.
                    permissionRequester.fragment.requestPermissions(strArr2, 42);
                }
                // The sources are joined through Observable.concat in the order the permissions
                // were given.
                return Observable.concat(Observable.fromIterable(listPermissions));
        }


    }

    /**
     * A null lookup result is reported through onError and a hit through onNext with the key. The
     * result is then returned unchanged, so a miss returns null.
     */
    @Override
    public ResourceReference get(Object key) {
        ResourceReference result = ((MemoryCache) this.target).get(key);
        ResultCallback4 listener = (ResultCallback4) this.delegate;
        if (result == null) {
            listener.onError();
        } else {
            listener.onNext(key);
        }

        return result;

    }
}
