/*
 * Mutable scan options whose defaults are no service UUID filter, no device name filter,
 * duplicates not allowed and a 10000 ms timeout.
 */
package app.media;

import java.util.UUID;

public final class ScanSettings2 {
    public UUID[] serviceUuids;
    public String[] deviceNames;
    public boolean allowDuplicates;
    public long scanTimeoutMs;

    public ScanSettings2() {
        serviceUuids = null;
        deviceNames = null;
        allowDuplicates = false;
        scanTimeoutMs = 10000L;
    }
}
