package app.media;

import android.content.Context;

/**
 * The application context the Bluetooth helpers register their receivers with, and the state of
 * the extended-frame parser (DeviceProtocol.parseFrame with true), reset on every new connection.
 */
public final class BleContext {
    public static Context appContext;

    public static int frameIndex = -1;
    public static int frameLength;
    public static byte[] frameBuffer = new byte[255];
    public static int bufferPos;
    public static boolean waitingHeader = true;
    public static boolean escaping;
}
