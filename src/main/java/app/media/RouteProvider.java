package app.media;

/**
 * Supplies the ProxyRoute to use; implementations decide how it is chosen.
 */
public interface RouteProvider {
    ProxyRoute route();
}
