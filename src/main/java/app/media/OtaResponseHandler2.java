/*
 * Handles the reply to an exit-update-mode command for the ota manager it holds. A status other
 * than 0, or a missing response, is reported as an error. A result of 0 makes the manager run
 * Oooo0OO and OooOooO and, when the static OoooO00 is set, post an OtaCallbackTask with code 0 to
 * its callback handler. Transport errors go straight to the manager's onError.
 */
package app.media;

import com.jieli.jl_bt_ota.impl.OooO00o;

public final class OtaResponseHandler2 implements ResultListener4 {
    public final OooO00o ota;

    public OtaResponseHandler2(OooO00o manager) {
        this.ota = manager;
    }

    @Override // ResultListener4
    public final void onResponse(CommandBase command) {
        NamedRequest2 request = (NamedRequest2) command;
        // Only status 0 continues. Any other status is sent to onError as error 12292, with the
        // status in the message.
        if (command.status == 0) {
            ExitUpdateModeResponse exitUpdateModeResponse = request.response;
            if (exitUpdateModeResponse != null) {
                boolean succeeded = exitUpdateModeResponse.result == 0;
                // A response with a nonzero result ends here, with no callback and no error.
                if (succeeded) {
                    OooO00o manager = this.ota;
                    String tag = manager.tag;
                    int i = AppConstants.logLevel;
                    manager.Oooo0OO();
                    OooO00o.OoooO0O = false;
                    manager.OooOooO();
                    // The upgrade time is taken only while Oooo0 is positive. Oooo0 is then reset to 0.
                    if (manager.Oooo0 > 0) {
                        HexUtil.currentTimeMillis();
                        manager.Oooo0 = 0L;
                    }
                    // When OoooO00 is null, nothing is posted.
                    if (OooO00o.OoooO00 != null) {
                        manager.callbackHandler.post(new OtaCallbackTask(manager, 0));
                        return;
                    }
                    return;
                }
                return;
            }
            // A missing response body is reported as error 12293.
            OtaErrorHelper.notifyError(12293, "response is null.", this.ota);
            return;
        }
        this.ota.onError(new BaseError(12292, "response status is not success, status : " + command.status));
    }

    @Override // ResultListener4
    public final void onError(BaseError error) {
        this.ota.onError(error);
    }
}
