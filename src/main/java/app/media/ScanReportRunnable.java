/*
 * Stops the shared BleScanner2 scan; BleScanner posts this when includeAll is set.
 */
package app.media;

public final class ScanReportRunnable implements Runnable {
    @Override
    public final void run() {
        BleScanner2.Holder.INSTANCE.stopScan();
    }
}
