/*
 * Parses two fixed Bluetooth LE UUID constants once, when the class is first loaded; a malformed
 * string would make UUID.fromString throw and fail class initialisation.
 */
package app.media;

import java.util.UUID;

public final class BleUuids2 {
    public static final UUID SERVICE_UUID;
    public static final UUID CHARACTERISTIC_UUID;

    static {
        // Client characteristic configuration descriptor; parsed but not kept.
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        SERVICE_UUID = UUID.fromString("00001625-1212-efde-1523-785feabcd123");
        CHARACTERISTIC_UUID = UUID.fromString("00001524-1212-efde-1523-785feabcd123");
    }
}
