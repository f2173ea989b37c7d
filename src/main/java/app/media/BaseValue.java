package app.media;

/**
 * A parsed value; ValueMap holds named ones.
 */
public abstract class BaseValue {
}
