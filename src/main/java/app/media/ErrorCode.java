package app.media;

/**
 * Outcome of one pass of the screen capture (ChessScreenCapture): OK carries a target; the others
 * say why there is none.
 */
public enum ErrorCode {
    OK,
    NO_CHESS,
    NO_PERMISSION,
    SCREEN_RECORD_FAILED,
    NO_PLATFORM,
    NOT_STABLE,
    INTERRUPTED
}
