/*
 * A BaseHolder2 built with ViewContext.PING and 0, adding nothing else.
 */
package app.media;

public final class PingRequest extends BaseHolder2 {
    public PingRequest() {
        super(ViewContext.PING, 0);
    }
}
