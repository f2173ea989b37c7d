/*
 * Adds a readable and writable HttpBody state and an activity flag to SessionSource.
 */
package app.media;

public interface SettingsBinding extends SessionSource {
    HttpBody getState();
    void setState(HttpBody state);
    boolean isActive();
}
