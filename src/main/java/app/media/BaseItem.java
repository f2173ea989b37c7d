package app.media;

/**
 * Base of the placeholder and action types; it declares no members.
 */
public class BaseItem
{
}
