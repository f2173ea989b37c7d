package app.media;

/**
 * The upgrade callback BluetoothOtaManager hands the JieLi OTA manager (its static OoooO00 while
 * an upgrade runs); it leads back to the manager that made it.
 */
public class OtaStateListener {
    public final BluetoothOtaManager outer;

    public OtaStateListener(BluetoothOtaManager outer) {
        this.outer = outer;
    }
}
