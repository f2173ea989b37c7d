package app.media;

/**
 * Listener for the live screen's three state commands, each with a position.
 */
public interface IntListener {

    void OooO00o(int position);

    void OooO0O0(int position);

    void OooO0OO(int position);
}
