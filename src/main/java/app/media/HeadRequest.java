/*
 * Request type whose method name is HEAD; everything else comes from UriRequestBase.
 */
package app.media;

public final class HeadRequest extends UriRequestBase {

    public final String getMethodName() {
        return "HEAD";
    }
}
