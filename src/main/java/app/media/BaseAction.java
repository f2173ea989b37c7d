/*
 * Abstract item base whose subclasses define the work run by execute.
 */
package app.media;

public abstract class BaseAction extends BaseItem
{
    public abstract void execute();
}
