package app.media;

/**
 * An exception to be thrown when a contextual error is encountered, typically
 * by a method's input parameters.
 */
public class ContextualArgumentException extends IllegalArgumentException {

    private static final long serialVersionUID = -6024911025449780478L;

    private final ErrorContext context;

    /**
     * Constructs a new instance.
     *
     * @param message
     *            the message.
     * @param arguments
     *            the arguments.
     */
    public ContextualArgumentException(final LocalizableString message, final Object... arguments) {
        // The superclass message is never set; getMessage and getLocalizedMessage both come from
        // this context.
        this.context = new ErrorContext(this);
        this.context.addMessage(message, arguments);
    }

    /**
     * Callers add further messages through this context.
     */
    public ErrorContext getContext() {
        return this.context;
    }

    @Override
    public String getLocalizedMessage() {
        return this.context.getLocalizedMessage();
    }

    @Override
    public String getMessage() {
        return this.context.getMessage();
    }
}
