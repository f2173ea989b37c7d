// Stand-in for the Kwai open SDK's sign-in (com.kwai.auth.KwaiAuthAPI): no Kwai app is installed here, so a login always fails as 'not installed'.
package com.kwai.auth;

import android.app.Activity;
import android.app.Application;

import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

public class KwaiAuthAPI {
    /** the SDK's code for "Kwai app not installed" */
    public static final int ERR_NOT_INSTALLED = -1005;
    private static KwaiAuthAPI instance;

    public static synchronized void init(Application application) {
        instance = new KwaiAuthAPI();
    }

    public static synchronized KwaiAuthAPI getInstance() {
        return instance;
    }

    /** Reports on the listener that no Kwai app can take the login, and returns false: not sent. */
    public boolean sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
        listener.onFailed("not installed", ERR_NOT_INSTALLED, "no Kwai app on this device");
        return false;
    }
}
