/*
 * Holds an HTTP response body together with its action type and status.
 */
package app.media;

import okhttp3.ResponseBody;

public final class ResponseData {
   public ActionType2 type;
   public ResponseBody payload;
   public StatusCode status;

   public ResponseData(ActionType2 type, ResponseBody payload) {
      // The defaults are OTHER; the type is then replaced by the argument, and the status stays
      // OTHER. The no-argument constructor leaves every field null.
      this.type = ActionType2.OTHER;
      this.status = StatusCode.OTHER;
      this.type = type;
      this.payload = payload;
   }

   public ResponseData() {
   }
}
