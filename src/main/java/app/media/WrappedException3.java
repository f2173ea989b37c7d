package app.media;

/**
 * 运行时异常。
 */
public final class WrappedException3 extends RuntimeException {
    /**
     * 构造一个 {@link WrappedException3}。
     */
    public WrappedException3() {
        // Message and cause both stay null.
        super();
    }

    /**
     * 构造一个 {@link WrappedException3}。
     *
     * @param message 异常的消息。
     */
    public WrappedException3(String message) {
        super(message);
    }

    /**
     * 构造一个 {@link WrappedException3}。
     *
     * @param message 异常的消息。
     * @param cause   引起此异常的异常原因。
     */
    public WrappedException3(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 构造一个 {@link WrappedException3}。
     *
     * @param cause 引起此异常的异常原因。
     */
    public WrappedException3(Throwable cause) {
        // With a non-null cause, the message becomes cause.toString(), as RuntimeException does.
        super(cause);
    }
}
