package app.media;

/**
 * Concrete subclass with no members beyond AbstractItem.
 */
public class BaseItem extends AbstractItem
{
}
