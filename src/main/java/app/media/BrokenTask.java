package app.media;

public final class BrokenTask implements java.lang.Runnable {

    @Override
    public final void run() {
        // The receiver is always null, so this throws a NullPointerException.
        ((BleScanCallback) null).scanner.stopScan();
    }
}
