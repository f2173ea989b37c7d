/*
 * Handles the reply to an update-file offset query. On success it builds an InquireUpdateParam
 * holding the flag bytes named by the reply's length and offset, and sends an InquireRequest whose
 * reply goes to an UpgradeInquiryCallback for the same manager; failures are reported to that
 * manager.
 */
package app.media;

import java.util.Objects;

public final class OtaResponseCallback implements ResultListener4 {
   public final com.jieli.jl_bt_ota.impl.OooO00o owner;

   public OtaResponseCallback(com.jieli.jl_bt_ota.impl.OooO00o owner) {
      this.owner = owner;
   }

   @Override
   public final void onError(BaseError error) {
      this.owner.onError(error);
   }

   @Override
   public final void onResponse(CommandBase command) {
      FeatureEntry entry = (FeatureEntry)command;
      com.jieli.jl_bt_ota.impl.OooO00o manager = this.owner;
      String tag = manager.tag;
      Objects.toString(entry);
      int logLevel = AppConstants.logLevel;
      // A status other than 0 reports error 12292 with the status; a missing response reports
      // 12293.
      if (command.status == 0) {
         UpdateFileOffsetResponse response = entry.response;
         if (response != null) {
            int flagLen = response.updateFileFlagLen;
            int flagOffset = response.updateFileFlagOffset;
            // When the static OoooO0O flag is false the reply is dropped without sending anything
            // or reporting an error.
            if (!com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O) {
               return;
            }

            // A negative length or offset reports error 4097.
            if (flagLen >= 0 && flagOffset >= 0) {
               InquireUpdateParam param = new InquireUpdateParam();
               byte[] flagData;
               // A flag length of 0 sends the single byte config.priority instead of a slice of
               // OoooO.
               if (flagLen > 0) {
                  // copy the flag bytes out of the loaded update file, if they lie inside it
                  if (com.jieli.jl_bt_ota.impl.OooO00o.OoooO != null
                        && com.jieli.jl_bt_ota.impl.OooO00o.OoooO.length > 0) {
                     flagData = new byte[flagLen];
                     // Example: offset 16 and length 4 need at least 20 bytes in OoooO; a shorter
                     // or absent file leaves the flag data null, and the request is still sent.
                     if (flagOffset + flagLen <= com.jieli.jl_bt_ota.impl.OooO00o.OoooO.length) {
                        System.arraycopy(com.jieli.jl_bt_ota.impl.OooO00o.OoooO, flagOffset, flagData, 0, flagLen);
                     } else {
                        flagData = null;
                     }
                  } else {
                     flagData = null;
                  }
               } else {
                  flagData = new byte[]{(byte)manager.config.priority};
               }

               param.updateFileFlagData = flagData;
               manager.sendCommand(null, new InquireRequest(param), 3000, new UpgradeInquiryCallback(manager));
            } else {
               OtaErrorHelper.notifyError(4097, "param is error.", manager);
            }
         } else {
            OtaErrorHelper.notifyError(12293, "response is null.", manager);
         }
      } else {
         manager.onError(new BaseError(12292, "response status is not success, status : " + command.status));
      }
   }
}
