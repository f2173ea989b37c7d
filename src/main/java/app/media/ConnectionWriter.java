/*
 * Declares a framed connection channel that reads and writes frames, headers and settings and can
 * flush; each method declared here may throw IOException.
 */
package app.media;

import java.io.IOException;

public interface ConnectionWriter extends StreamChannel {
    void flush() throws IOException;

    boolean isEnabled(int i) throws IOException;

    BodyOwner readFrame() throws IOException, GimbalException;

    void writeFrame(SettingsBinding settingsBinding) throws IOException, GimbalException;

    void writeHeaders(SessionSource sessionSource) throws IOException;

    void writeSettings(BodyOwner bodyOwner) throws IOException, GimbalException;
}
