package app.media;

import okhttp3.Route;

/**
 * Supplies the route to use; implementations decide how it is chosen.
 */
public interface RouteProvider {
    Route route();
}
