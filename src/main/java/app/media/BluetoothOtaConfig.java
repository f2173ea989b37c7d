/*
 * Holds settings for a Bluetooth over-the-air firmware update: a fixed interval and timeout,
 * reconnect, authentication, server and verbose flags, MTU, priority and firmware bytes. The
 * constructor sets defaults, and toString prints the settings other than isVerbose on one line,
 * with the firmware bytes as hex.
 */
package app.media;

import androidx.annotation.NonNull;

public final class BluetoothOtaConfig {
    public final int bleIntervalMs;
    public boolean isUseAuthDevice;
    public boolean isUseReconnect;
    public boolean isUseJlServer;
    public boolean isVerbose;
    public int mtu;
    public byte[] firmwareData;
    public int priority;
    public final int timeoutMs;

    /**
     * Defaults are a 500 ms interval, 3000 ms timeout, MTU 20 and priority 0; isUseAuthDevice and
     * firmwareData keep Java defaults.
     */
    public BluetoothOtaConfig() {
        this.priority = 0;
        this.isUseReconnect = false;
        this.bleIntervalMs = 500;
        this.timeoutMs = 3000;
        this.isUseJlServer = false;
        this.mtu = 20;
        this.isVerbose = false;
    }

    @NonNull
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BluetoothOTAConfigure{");
        sb.append("priority=").append(this.priority);
        sb.append(", isUseReconnect=").append(this.isUseReconnect);
        sb.append(", isUseAuthDevice=").append(this.isUseAuthDevice);
        sb.append(", bleIntervalMs=").append(this.bleIntervalMs);
        sb.append(", timeoutMs=").append(this.timeoutMs);
        sb.append(", isUseJLServer=").append(this.isUseJlServer);
        // firmwareFilePath and scanFilterData always print as 'null', and bleScanMode below as 0.
        sb.append(", firmwareFilePath='null', scanFilterData='null', mtu=").append(this.mtu);
        sb.append(", bleScanMode=").append(0);

        sb.append(", firmwareFileData=");

        final byte[] bytes = this.firmwareData;

        // Null firmware data prints as an empty value.
        sb.append(bytes == null ? "" : ByteUtils.toHexString(bytes.length, bytes));
        sb.append('}');

        return sb.toString();
    }
}
