package app.media;

/**
 * What the JieLi OTA manager (BluetoothOtaManager.otaParams) keeps of its connection: the
 * connector, whose listener is the upgrade screen's presenter.
 */
public final class ProviderWrapper {
    public final BleConnector source;

    public ProviderWrapper(BleConnector source) {
        this.source = source;
    }
}
