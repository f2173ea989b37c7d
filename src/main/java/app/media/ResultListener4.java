package app.media;

/**
 * Callback pair for a command outcome: the completed command or an error.
 */
public interface ResultListener4 {
    void onResponse(CommandBase command);
    void onError(BaseError baseError);
}
