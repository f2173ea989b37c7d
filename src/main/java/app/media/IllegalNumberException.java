package app.media;

/**
 * An argument refused for its value, which leads the message's arguments.
 */
public class IllegalNumberException extends ContextualArgumentException {
    private static final long serialVersionUID = -7447085893598031110L;

    public static final Integer INTEGER_ZERO = 0;

    private final Number argument;

    public IllegalNumberException(LocalizableString pattern, Number wrong, Object... arguments) {
        super(pattern, wrong, arguments);
        this.argument = wrong;
    }

    public Number getArgument() {
        return argument;
    }
}
