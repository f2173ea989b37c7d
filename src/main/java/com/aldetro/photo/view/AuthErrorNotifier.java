/*
 * Runnable that reports an authorization failure through the owner's live-view dialog callback,
 * and does nothing when no callback is set.
 */
package com.aldetro.photo.view;

import com.aldetro.activity.camera.CameraActivity.CameraDialogCallback;

public final class AuthErrorNotifier implements Runnable {
    public final LiveView.LiveViewOwner owner;
    public final int errorCode;

    public AuthErrorNotifier(LiveView.LiveViewOwner owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        LiveView.DialogClickCallback cb = owner.liveView.onDialogClick;
        // Code -1005 picks the install-the-app message and any other code picks the log-in-again
        // message; both are sent as error -2.
        if (cb != null) {
            ((CameraDialogCallback) cb).onError(-2, errorCode == -1005 ? "请先安装快手APP" : "授权出错，请重新登录快手APP");
        }
    }
}
