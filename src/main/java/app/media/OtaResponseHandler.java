/*
 * Handles the reply to a firmware update status command. A non-success command status, or a
 * missing response, becomes an error on the controller. Result code 128 runs two controller steps
 * and stops. Code 0 sends a follow-up command, then 500 ms later reports full progress and runs
 * the closing steps. Codes 1 to 8 each map to a fixed error code and message, and any other code
 * becomes a generic error. Errors from the command layer go straight to the controller's onError.
 */
package app.media;

import java.util.Objects;

public final class OtaResponseHandler implements ResultListener4 {
    public final com.jieli.jl_bt_ota.impl.OooO00o controller;

    public OtaResponseHandler(com.jieli.jl_bt_ota.impl.OooO00o controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(CommandBase command) {
        // The command is expected to be an IdentifiedTask; any other type throws
        // ClassCastException here.
        IdentifiedTask task = (IdentifiedTask) command;
        String name = controller.tag;
        Objects.toString(task);
        int level = AppConstants.logLevel;
        if (command.status == 0) { // success
            FirmwareUpdateStatusResponse response = task.response;
            // A missing response is reported with 12293 before resultCode is read, which avoids a
            // NullPointerException.
            if (response == null) {
                OtaErrorHelper.notifyError(12293, "response is null.", controller);
                return;
            }
            int resultCode = response.resultCode;
            // Code 128 is handled before the switch, so it never reaches the default branch.
            if (resultCode == 128) {
                controller.OooOooO();
                controller.Oooo0o0();
                return;
            }
            switch (resultCode) {
                case 0: // 升级完成
                    // The static flag is cleared here and again inside the delayed task.
                    com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O =   false;
                    // Sends a ShortMessage carrying ValueParam(0, 0) with a 3000 ms timeout; its
                    // outcome goes to a CommandResultCallback on the same controller.
                    controller.sendCommand(null, new ShortMessage(new ValueParam(0, 0)), 3000, new CommandResultCallback(controller));
                    // The task runs 500 ms after the send, not after that command's reply, so it
                    // does not wait for the follow-up to finish.
                    controller.callbackHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controller.onProgress(controller.getConnectedDevice(), 100f);
                            // The upgrade time is taken only while Oooo0 is positive. Zeroing it
                            // afterwards keeps the reset from repeating.
                            if (controller.Oooo0 > 0) {
                                HexUtil.currentTimeMillis();
                                controller.Oooo0 = 0;
                            }
                            controller.Oooo0OO();
                            com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O =   false;
                            controller.OooOooO();
                            // The dispatch with value 3 is posted only while the static OoooO00 is
                            // set.
                            if (com.jieli.jl_bt_ota.impl.OooO00o.OoooO00 != null) {
                                controller.callbackHandler.post(new DispatchRunnable5(controller, 3));
                            }
                        }
                    }, 500);
                    break;
                case 1: // 校验出错
                    OtaErrorHelper.notifyError(16389, "check received data error.", controller);
                    break;
                case 2: // 升级失败
                    OtaErrorHelper.notifyError(16385, "upgrade failed.", controller);
                    break;
                case 3: // 升级key不匹配
                    OtaErrorHelper.notifyError(16390, "upgrade key not match.", controller);
                    break;
                case 4:
                    OtaErrorHelper.notifyError(16387, "check upgrade file error.", controller);
                    break;
                case 5:// 升级类型不匹配
                    OtaErrorHelper.notifyError(16391, "upgrade type not match.", controller);
                    break;
                case 6:// 升级数据长度出错
                    OtaErrorHelper.notifyError(16393, "data length error.", controller);
                    break;
                case 7:// 读写flash记录信息出错
                    OtaErrorHelper.notifyError(16394, "flash read error.", controller);
                    break;
                case 8:
                    OtaErrorHelper.notifyError(16395, "cmd timeout.", controller);
                    break;
                // Any other code, negative ones included, is reported with -1. For example, code 9
                // gives "firmware update unknown status : 9".
                default:
                    controller.onError(new BaseError(-1, "firmware update unknown status : " + resultCode));
                    break;
            }
        } else {
            // For example, status 2 yields error 12292 with the message "response status is not
            // success, status : 2".
            controller.onError(new BaseError(12292, "response status is not success, status : " + command.status));
        }
    }

    @Override
    public void onError(BaseError error) {
        controller.onError(error);
    }
}
