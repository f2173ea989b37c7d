/*
 * Shared instance with a started flag and a listener for agree, disagree and result outcomes.
 */
package app.media;

public final class StateHolder {
    public static volatile StateHolder instance;
    public boolean started = false;

    public interface Listener {
        void onAgree();

        void onDisagree();

        void onResult(boolean bSuccess);
    }

}
