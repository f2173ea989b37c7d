/*
 * Passes the parameter through as BytesContent; any other type throws ClassCastException.
 */
package app.media;

public final class ResultRequest extends CommandWithParam<BytesContent>{
    public ResultRequest(int i, String str, BaseParam baseParam) {
        super(i, str, (BytesContent) baseParam);
    }
}
