/*
 * Serializable holder for one scan result: the raw bytes, the rssi value and a connect flag, with
 * setters that return the same object.
 */
package app.media;

import java.io.Serializable;

public final class BleScanMessage implements Serializable {
    private byte[] rawData;
    private int rssi;
    /**
     * Defaults to true, so a message counts as connectable until setEnableConnect(false) is
     * called.
     */
    private boolean isEnableConnect = true;

    public boolean isEnableConnect() {
        return isEnableConnect;
    }

    public BleScanMessage setEnableConnect(boolean enableConnect) {
        isEnableConnect = enableConnect;
        return this;
    }

    public byte[] getRawData() {
        return this.rawData;
    }

    public int getRssi() {
        return this.rssi;
    }

    /**
     * Returning this lets setters chain, e.g. new BleScanMessage().setRawData(bytes).setRssi(-60).
     */
    public BleScanMessage setRawData(byte[] rawData) {
        this.rawData = rawData;
        return this;
    }

    public BleScanMessage setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    @Override
    public String toString() {
        // Formats rawData with ByteUtils.toHexString over its full length; a null array is printed
        // as the text null instead of being passed on.
        return "BleScanMessage{rawData=" + (this.rawData == null ? "null" : ByteUtils.toHexString(rawData.length, this.rawData)) + ", rssi=" + this.rssi + ", isEnableConnect=" + this.isEnableConnect + '}';
    }
}
