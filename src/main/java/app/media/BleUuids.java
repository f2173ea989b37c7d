/*
 * Supplies three fixed UUIDs, created once when the interface is initialized: the service UUID
 * comes from a static factory, and the two characteristic UUIDs match its text except for the last
 * digit of the first group.
 */
package app.media;

import java.util.UUID;

public interface BleUuids {
    static UUID createUartServiceUuid() {
        UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        return UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9b");
    }

    static UUID uartServiceUuid = createUartServiceUuid();
    static UUID rxCharUuid = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9b");
    static UUID txCharUuid = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9b");
}
