// Stand-in for the Kwai open SDK's com.kwai.auth.ILoginListener: a login's outcome.
package com.kwai.auth;

import com.kwai.auth.common.InternalResponse;

public interface ILoginListener {
    void onSuccess(InternalResponse response);

    void onFailed(String errorMsg, int errorCode, String description);

    void onCancel();
}
