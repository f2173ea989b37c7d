/*
 * Runnable that stops the scan of the scanner held by the given scan callback.
 */
package app.media;

public final class BrokenTask implements java.lang.Runnable {
    public final BleScanCallback callback;

    public BrokenTask(BleScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.scanner.stopScan();
    }
}
