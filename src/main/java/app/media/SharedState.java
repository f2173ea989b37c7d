package app.media;

/**
 * State ByteStringUtils keeps for the whole app (ByteStringUtils.sharedState).
 */
public final class SharedState {
}
