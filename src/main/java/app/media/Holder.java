/*
 * Pairs a request with the result produced for it, both publicly mutable.
 */
package app.media;

public final class Holder {
    public ActionType2 request;
    public Object result;
}
