/*
 * Gimbal-specific exception extending BaseException, with empty, message-only and
 * message-plus-cause constructors that pass straight to the parent.
 */
package app.media;

/**
 * 云台异常扩展
 */

public class GimbalException extends BaseException {


    private static final long serialVersionUID = -2143571074341228994L;

    public GimbalException() {
    }

    public GimbalException(String msg) {
        super(msg);
    }

    public GimbalException(String msg, Throwable t) {
        super(msg, t);
    }
}
