/*
 * Contract for any object able to supply a RequestOptions2 configuration.
 */
package app.media;

public interface Provider2 {
    RequestOptions2 getConfig();
}
