/*
 * Holds a CameraSessionHolder while acting as a ResultListener2.
 */
package app.media;

public final class DataSourceWrapper implements Callbacks.ResultListener2 {
    public final CameraSessionHolder source;
    public DataSourceWrapper(CameraSessionHolder d) {
        source = d;
    }
}
