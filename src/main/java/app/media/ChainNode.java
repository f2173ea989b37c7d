/*
 * Chain node exposing an IntRange2 element and a link to the following node.
 */
package app.media;

public interface ChainNode
{
    public abstract IntRange2 getElement();

    public abstract ChainNode next();

}
