package app.media;

/** The default configuration MediaUtils.newDefaultConfig hands out; callers read no members. */
public final class DefaultConfig {
}
