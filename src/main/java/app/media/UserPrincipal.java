package app.media;

import java.io.Serializable;
import java.security.Principal;

/**
 * A principal that is only a user name; two are equal when their names are.
 */
public final class UserPrincipal implements Principal, Serializable {
    private static final long serialVersionUID = -2266305184969850467L;
    private final String username;

    public UserPrincipal(final String username) {
        Args.notNull(username, "User name");
        this.username = username;
    }

    @Override
    public String getName() {
        return this.username;
    }

    @Override
    public int hashCode() {
        return Preconditions.hashCode(Preconditions.HASH_SEED, this.username);
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof UserPrincipal && Preconditions.equal(this.username, ((UserPrincipal) o).username);
    }

    @Override
    public String toString() {
        return "[principal: " + this.username + "]";
    }
}
