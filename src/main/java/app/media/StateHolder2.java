/*
 * Holds a FirmwareLoader settings reference and a method-less StateListener.
 */
package app.media;

public final class StateHolder2 {

    public FirmwareLoader settings;
    public StateListener listener;


    public interface StateListener {

    }
}
