package app.media;

import java.io.Serializable;
import java.security.Principal;
import java.util.Locale;

/**
 * Microsoft {@code Windows NT} vendor specific {@link Principal} implementation.
 */
final public class NtUserPrincipal implements Principal, Serializable {
    private static final long serialVersionUID = -6870169797924406894L;
    private final String username;
    private final String domain;
    private final String ntname;

    public NtUserPrincipal(final String domain, final String username) {
        super();
        Args.notBlank(username, "User name");
        this.username = username;
        // Locale.ROOT keeps upper-casing independent of the device locale; under Turkish rules,
        // for example, i would otherwise become a dotted capital I.
        this.domain = domain != null ? domain.toUpperCase(Locale.ROOT) : null;

        final StringBuilder buffer = new StringBuilder();
        // Example: domain "corp" with user "ann" gives the name CORP\ann.
        if (this.domain != null && !this.domain.isEmpty()) {
            buffer.append(this.domain);
            buffer.append('\\');
        }
        buffer.append(this.username);
        this.ntname = buffer.toString();
    }

    @Override
    public String getName() {
        return this.ntname;
    }

    public String getUsername() {
        return this.username;
    }

    public String getDomain() {
        return this.domain;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o instanceof NtUserPrincipal) {
            final NtUserPrincipal that = (NtUserPrincipal) o;
            // The username is compared exactly as given, while the domain is compared in the
            // upper-cased form stored by the constructor.
            if (Preconditions.equal(this.username, that.username) &&
                    Preconditions.equal(this.domain, that.domain)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Seeds with 17 and folds in the same two fields that equals compares, so equal principals
        // always hash alike.
        int hash = 17;
        hash = Preconditions.hash(hash, this.username);
        hash = Preconditions.hash(hash, this.domain);
        return hash;
    }

    @Override
    public String toString() {
        return this.ntname;
    }

}
