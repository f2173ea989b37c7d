/*
 * Handles the reply to an update inquiry for the owning OooO00o manager. A non-zero command status
 * or a null response becomes an error. Otherwise canUpdateFlag decides: 0 continues the upgrade, 1
 * to 5 map to fixed error codes and messages, and any other value reports code 16385. Continuing
 * needs the device's TargetInfo, taken from a cached profile if there is one or else fetched
 * through OooOo0O and stored. Either way, needsLargeMtu chooses between raising the packet MTU to
 * 520 and calling Oooo0O0, or calling Oooo0o0.
 */
package app.media;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

public final class UpgradeInquiryCallback implements ResultListener4 {
    public final com.jieli.jl_bt_ota.impl.OooO00o owner;

    public UpgradeInquiryCallback(com.jieli.jl_bt_ota.impl.OooO00o owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(CommandBase commandBase) {
        // The cast assumes the command is a Command226; any other type fails here with
        // ClassCastException.
        Command226 command226 = (Command226) commandBase;
        com.jieli.jl_bt_ota.impl.OooO00o manager = this.owner;
        String str = manager.tag;
        Objects.toString(command226);
        int logLevel = AppConstants.logLevel;
        // Status 0 is the only success; for example, status 3 skips everything below and reports
        // 12292 with the status in the message.
        if (commandBase.status == 0) {
            final BluetoothDevice device = manager.getConnectedDevice();
            UpdateInquiryResponse updateInquiryResponse = command226.response;
            int code;
            String message;
            if (updateInquiryResponse != null) {
                code = updateInquiryResponse.canUpdateFlag;
                if (code == 0) {
                    TargetInfo profile = DeviceStateCache.getInstance().getProfile(device);
                    Objects.toString(profile);
                    BluetoothUtils.describeDevice(device);
                    // With no cached profile, the target info is requested first, and the inner
                    // listener resumes the same MTU choice.
                    if (profile == null) {
                        manager.OooOo0O(device, new ResultListener4() {
                            @Override
                            public final void onError(BaseError baseError) {
                                UpgradeInquiryCallback callback = UpgradeInquiryCallback.this;
                                String str4 = callback.owner.tag;
                                Objects.toString(baseError);
                                BluetoothUtils.describeDevice(device);
                                int innerLogLevel = AppConstants.logLevel;
                                callback.owner.onError(baseError);
                            }

                            @Override
                            public final void onResponse(CommandBase commandBase2) {
                                int status = commandBase2.status;
                                UpgradeInquiryCallback callback = UpgradeInquiryCallback.this;
                                if (status == 0) {
                                    String str4 = callback.owner.tag;
                                    commandBase2.toString();
                                    BluetoothUtils.describeDevice(device);
                                    int innerLogLevel = AppConstants.logLevel;
                                    // Only a successful status gets this far, and the reply is
                                    // cast to RenderTask to read its TargetInfo.
                                    TargetInfo targetInfo = ((RenderTask) commandBase2).response;
                                    if (targetInfo != null) {
                                        com.jieli.jl_bt_ota.impl.OooO00o manager2 = callback.owner;
                                        manager2.OooOoo0.setProfile(device, targetInfo);
                                        if (targetInfo.needsLargeMtu) {
                                            PacketCodec.setMaxMtu(520);
                                            manager2.Oooo0O0();
                                            return;
                                        } else {
                                            manager2.Oooo0o0();
                                            return;
                                        }
                                    }
                                }
                                // Reached for a non-zero status or a null TargetInfo; both report
                                // 12296.
                                OtaErrorHelper.notifyError(12296, "GetTargetInfoCmd is error.", callback.owner);
                            }
                        });
                        return;
                    } else if (profile.needsLargeMtu) {
                        PacketCodec.setMaxMtu(520);
                        manager.Oooo0O0();
                        return;
                    } else {
                        manager.Oooo0o0();
                        return;
                    }
                }
                // Worked case: flag 3 ends with the message "upgrade file version no change." and
                // code 16396, which notifyError then reports.
                if (code != 1) {
                    if (code != 2) {
                        if (code != 3) {
                            if (code != 4) {
                                if (code != 5) {
                                    // Unknown flags go straight to onError with a BaseError rather
                                    // than through OtaErrorHelper.
                                    manager.onError(new BaseError(16385, "inquire update unknown flag : ".concat(String.valueOf(code))));
                                    return;
                                }
                                message = "The headset is not in the charging bin.";
                                code = 16398;
                            } else {
                                message = "TWS is not connected.";
                                code = 16397;
                            }
                        } else {
                            message = "upgrade file version no change.";
                            code = 16396;
                        }
                    } else {
                        message = "check upgrade file failed.";
                        code = 16387;
                    }
                } else {
                    message = "device low voltage equipment";
                    code = 16386;
                }
            } else {
                message = "response is null.";
                code = 12293;
            }
            // Shared exit for the null response and for flags 1 to 5, each carrying the code
            // chosen above.
            OtaErrorHelper.notifyError(code, message, manager);
            return;
        }
        manager.onError(new BaseError(12292, "response status is not success, status : " + commandBase.status));
    }

    @Override
    public final void onError(BaseError baseError) {
        // Transport-level errors are passed to the owner unchanged.
        this.owner.onError(baseError);
    }
}
