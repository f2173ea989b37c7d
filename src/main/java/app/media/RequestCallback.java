package app.media;

import java.io.IOException;

/**
 * Receives either an IOException failure or a response for a Call2.
 */
public interface RequestCallback {
    void onFailure(Call2 call2, IOException exception);

    void onResponse(Call2 call2, Response2 response2);
}
