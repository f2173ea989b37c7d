/*
 * Extends ClientSession with a readable and replaceable HttpBody and a StatusLine accessor.
 */
package app.media;

public interface BodyOwner extends ClientSession
{
    public HttpBody getBody();

    public StatusLine getSettings();

    public void setBody(HttpBody body);
}
