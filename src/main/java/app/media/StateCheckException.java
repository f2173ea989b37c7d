/*
 * IllegalStateException subclass that carries only a message and has a fixed serialVersionUID.
 */
package app.media;

public final class StateCheckException extends IllegalStateException
{
    private static final long serialVersionUID = 1644750035281290266L;

    public StateCheckException(String message)
    {
        super(message);
    }
}
