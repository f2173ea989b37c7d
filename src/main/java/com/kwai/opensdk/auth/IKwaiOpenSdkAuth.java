package com.kwai.opensdk.auth;

import android.app.Activity;

import com.kwai.auth.common.KwaiConstants;

/**
 * Entry point for a Kwai login. The outcome comes through the listener; the boolean only echoes
 * the send call's result.
 */
public interface IKwaiOpenSdkAuth {
    /**
     * kwai三方登录
     *
     * @param activity            activity
     * @param state               state
     * @param loginType           loginType
     * @param iKwaiAuthListener   iKwaiAuthListener
     * @param loginPlatformConfig loginPlatformConfig
     * @return boolean
     */
    boolean sendAuthReqToKwai(Activity activity,
                              String state,
                              @KwaiConstants.LoginType int loginType,
                              IKwaiAuthListener iKwaiAuthListener,
                              @KwaiConstants.Platform String[] loginPlatformConfig);
}
