package app.media;

import java.security.Principal;

/**
 * Implemented by principal/credential objects.
 */
public abstract interface PrincipalCredentials
{
    /**
     * Gets the principal.
     *
     * @return the principal
     */
    public abstract Principal getUserPrincipal();

    /**
     * Gets the password
     * 
     * @return the password
     */
    public abstract String getPassword();

}
