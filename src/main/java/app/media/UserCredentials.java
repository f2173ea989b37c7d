/*
 * Username and password credentials whose identity is the principal alone. The name builds a
 * UserPrincipal and the password is kept as given. equals, hashCode and toString use only the
 * principal, so two objects that differ only in password are equal, and the password never appears
 * in toString.
 */
package app.media;

import java.io.Serializable;
import java.security.Principal;


public final class UserCredentials implements PrincipalCredentials, Serializable {

    private static final long serialVersionUID = 243343858802739403L;
    private final UserPrincipal principal;
    private final String password;

    @Deprecated
    public UserCredentials(final String usernamePassword) {
            super();
            Args.notNull(usernamePassword, "Username:password string");
            // Splits at the first colon: "user:pa:ss" gives name user and password pa:ss. A string
            // with no colon gives a null password.
            final int atColon = usernamePassword.indexOf(':');
            if (atColon >= 0) {
                this.principal = new UserPrincipal(usernamePassword.substring(0, atColon));
                this.password = usernamePassword.substring(atColon + 1);
            } else {
                this.principal = new UserPrincipal(usernamePassword);
                this.password = null;
            }
    }

    @Override
    public Principal getUserPrincipal() {
        return this.principal;
    }

    public String getUserName() {
        return this.principal.getName();
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public int hashCode() {
        return this.principal.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof UserCredentials) {
            return Preconditions.isEqual(this.principal, ((UserCredentials) o).principal);
        }
        return false;
    }

    @Override
    public String toString() {
        return this.principal.toString();
    }

    public UserCredentials(final String userName, final String password) {
            super();
            // Only the name is checked for null; a null password is stored as is.
            Args.notNull(userName, "Username");
            this.principal = new UserPrincipal(userName);
            this.password = password;
    }

}
