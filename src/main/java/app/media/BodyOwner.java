package app.media;

import app.media.k3;
import app.media.zh0;

/**
 * Carries an HttpBody and settings. setBody replaces the current body.
 */
public interface BodyOwner extends zh0
{
    public HttpBody getBody();

    public k3 getSettings();

    public void setBody(HttpBody body);
}
