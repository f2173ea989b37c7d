/*
 * Declares a Binder-backed remote interface whose proxy hands back the binder it wraps.
 */
package app.media;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteService extends IInterface {

    public abstract class Stub extends Binder implements IRemoteService {
        public final static int VERSION;

        static {
            VERSION = 0;
        }

        public static final class Proxy2 implements IRemoteService {
            /**
             * No constructor sets this public field, so asBinder returns null until a caller
             * assigns it.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return remote;
            }
        }
    }
}
