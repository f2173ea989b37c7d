/*
 * Handler on a given Looper that answers message 11 by querying IdentifierHelper.sqlHelper with
 * the type and app id from the message data, storing the answer in the matching IdentifierHelper
 * field, counting an event, then notifying a thread waiting on IdentifierHelper.lock.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MessageResultHandler extends Handler {
    public MessageResultHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        if (paramMessage.what == 11) {
            int typeId = paramMessage.getData().getInt("type");
            String callAppId = paramMessage.getData().getString("appid");
            try {
                String ret = IdentifierHelper.sqlHelper.queryId(typeId, callAppId);
                // Type 0 always overwrites sqlName, even with null; types 1 and 2 keep the
                // previous value when the query returns null. Event ids 8, 9 and 10 follow types
                // 0, 1 and 2.
                switch (typeId) {
                    case 0:
                        IdentifierHelper.sqlName = ret;
                        IdentifierHelper.countEvent(8, IdentifierHelper.sqlName);
                        break;
                    case 1:
                        if (ret != null) {
                            IdentifierHelper.sqlVersion = ret;
                        }
                        IdentifierHelper.countEvent(9, IdentifierHelper.sqlVersion);
                        break;
                    case 2:
                        if (ret != null) {
                            IdentifierHelper.identifierName = ret;
                        }
                        IdentifierHelper.countEvent(10, IdentifierHelper.identifierName);
                        break;
                }
            } catch (Exception e) {
                e.toString();
            }
            // wake the thread waiting for the result
            synchronized (IdentifierHelper.lock) {
                IdentifierHelper.lock.notify();
            }
        }
    }
}
