package app.media;

/**
 * Posted a second after the OTA connector is ready (miniGimbal's upgrade screen): starts the
 * upgrade through AppConfig.
 */
public final class DelayedUpgradeTask implements Runnable {
    @Override
    public final void run() {
        AppConfig.getInstance().startOta();
    }
}
