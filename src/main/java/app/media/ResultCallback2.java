/*
 * Receives a result as an int code together with a Bundle.
 */
package app.media;

import android.os.Bundle;

public interface ResultCallback2 {
    void onResult(int i, Bundle bundle);
}
