package app.media;

import okhttp3.Call;
import okhttp3.Response;

import java.io.IOException;

/**
 * Receives either an IOException failure or a response for a Call2.
 */
public interface RequestCallback {
    void onFailure(Call call, IOException exception);

    void onResponse(Call call, Response response);
}
