package com.kwai.opensdk.auth;

import com.kwai.auth.common.InternalResponse;

/**
 * Receives the result of one login request. Each callback is forwarded only when a listener was
 * supplied.
 */
public interface IKwaiAuthListener {
    /**
     * kwai 登录成功
     *
     * @param internalResponse internalResponse
     */
    void onSuccess(InternalResponse internalResponse);

    /**
     * kwai 登录取消
     */
    void onCancel();

    /**
     * kwai 登录失败
     *
     * @param errorMsg    errorMsg
     * @param errorCode   errorCode
     * @param description description
     */
    void onFailed(String errorMsg, int errorCode, String description);
}
