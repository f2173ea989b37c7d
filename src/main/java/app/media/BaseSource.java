/*
 * Abstract base class that adds no members beyond implementing BluetoothCallback.
 */
package app.media;

public abstract class BaseSource implements BluetoothCallback {
}
