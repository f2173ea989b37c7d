/*
 * Adds nothing to EglBinding; it only passes the EglCore to the parent constructor.
 */
package app.media;

public final class ChildSubscriber extends EglBinding
{
    public ChildSubscriber(EglCore config) {
        super(config);
    }
}
