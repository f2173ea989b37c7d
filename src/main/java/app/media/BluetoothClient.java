package app.media;

/**
 * A Bluetooth client of the JieLi OTA library (BluetoothStateBase and the managers built on it).
 */
public interface BluetoothClient {
}
