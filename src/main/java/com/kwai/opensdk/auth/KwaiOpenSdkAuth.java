/*
 * Starts a Kwai login by building a KwaiAuthRequest and handing it to KwaiAuthAPI, with the
 * caller's IKwaiAuthListener wrapped in an ILoginListener. The static init passes the Application
 * to KwaiAuthAPI.init, while sendAuthReqToKwai reaches the API through KwaiAuthAPI.getInstance();
 * this class itself keeps no state between the two.
 */
package com.kwai.opensdk.auth;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.auth.ILoginListener;
import com.kwai.auth.KwaiAuthAPI;
import com.kwai.auth.common.InternalResponse;
import com.kwai.auth.common.KwaiConstants;
import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

public class KwaiOpenSdkAuth implements IKwaiOpenSdkAuth {

    private static final String TAG = "KwaiOpenSdkAuth";

    public static void init(Application application) {
        KwaiAuthAPI.init(application);
    }

    @Override
    public boolean sendAuthReqToKwai(
            Activity activity,
            String state,
            @KwaiConstants.LoginType int loginType,
            IKwaiAuthListener kwaiAuthListener,
            @KwaiConstants.Platform String[] platforms) {

        // Adapter that forwards each ILoginListener callback unchanged to the caller's listener; a
        // null listener is allowed, and results are then dropped.
        ILoginListener loginListener = new ILoginListener() {
            @Override
            public void onCancel() {
                if (kwaiAuthListener != null) {
                    kwaiAuthListener.onCancel();
                }
            }

            @Override
            public void onFailed(String errorMsg, int errorCode, String description) {
                if (kwaiAuthListener != null) {
                    kwaiAuthListener.onFailed(errorMsg, errorCode, description);
                }
            }

            @Override
            public void onSuccess(@NonNull InternalResponse response) {
                if (kwaiAuthListener != null) {
                    kwaiAuthListener.onSuccess(response);
                }
            }
        };

        // The auth mode is always "code"; state, login type and platform array are passed through
        // exactly as given.
        KwaiAuthRequest req = new KwaiAuthRequest.Builder()
                .setState(state)
                .setAuthMode("code")
                .setLoginType(loginType)
                .setPlatformArray(platforms).build();

        // Returns whatever sendRequest reports, while the login outcome itself is delivered
        // through loginListener.
        return KwaiAuthAPI.getInstance().sendRequest(activity, req, loginListener);
    }
}
