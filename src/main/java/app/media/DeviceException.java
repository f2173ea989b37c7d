/*
 * An IOException that carries only a detail message, so callers can catch it apart from other I/O
 * errors.
 */
package app.media;

import java.io.IOException;

public final class DeviceException extends IOException {

    public DeviceException(String detailMessage) {
        super(detailMessage);
    }

    private static final long serialVersionUID = 3597127619218687636L;

}
