/*
 * Holds a host, port, realm and scheme, and scores how closely two of them match. The host is
 * lower-cased, the scheme upper-cased, and a negative port becomes -1. A null field or a -1 port
 * acts as a wildcard in matchScore, while equals and hashCode compare all four fields exactly.
 */
package app.media;

import org.apache.http.HttpHost;

import java.util.Locale;

public final class AuthScopeKey {
    public final String hostname;
    public final int port;
    public final String realm;
    public final String scheme;

    static {
        new AuthScopeKey(null, -1);
    }

    public AuthScopeKey(String host, int port) {
        this.hostname = host == null ? null : host.toLowerCase(Locale.ROOT);
        // Any negative port collapses to -1, the value matchScore treats as "any port".
        this.port = port < 0 ? -1 : port;
        this.realm = null;
        this.scheme = null;
    }

    public AuthScopeKey(HttpHost targetHost, String realm, String scheme) {
        Args.notNull(targetHost, "Host");
        this.hostname = targetHost.getHostName().toLowerCase(Locale.ROOT);
        this.port = targetHost.getPort() < 0 ? -1 : targetHost.getPort();
        // A null realm stays null and acts as a wildcard; any other realm is kept with its case
        // unchanged.
        this.realm = realm == null ? null : realm;
        this.scheme = scheme != null ? scheme.toUpperCase(Locale.ROOT) : null;
    }

    /**
     * Adds weights for fields that are equal: scheme 1, realm 2, port 4, host 8. Equal includes
     * both being null. A field that is null (or port -1) on only one side adds nothing. Two
     * concrete values that differ make the whole result -1. For example, (host "a", port 80, no
     * realm, no scheme) against (host "a", port 80, realm "r", scheme "BASIC") scores 0 + 0 + 4 +
     * 8 = 12. Two all-wildcard keys score 15.
     */
    public final int matchScore(AuthScopeKey authScopeKey) {
        int score;
        if (Preconditions.equals(this.scheme, authScopeKey.scheme)) {
            score = 1;
        } else if (this.scheme == null || authScopeKey.scheme == null) {
            score = 0;
        } else {
            return -1;
        }
        if (Preconditions.equals(this.realm, authScopeKey.realm)) {
            score += 2;
        } else if (this.realm != null && authScopeKey.realm != null) {
            return -1;
        }
        int thisPort = this.port;
        int otherPort = authScopeKey.port;
        if (thisPort == otherPort) {
            score += 4;
        } else if (thisPort != -1 && otherPort != -1) {
            return -1;
        }
        String thisHost = this.hostname;
        String otherHost = authScopeKey.hostname;
        if (Preconditions.equals(thisHost, otherHost)) {
            return score + 8;
        }
        if (thisHost == null || otherHost == null) {
            return score;
        }
        return -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AuthScopeKey)) {
            // Object.equals here is an identity check, which was already ruled out above, so
            // non-AuthScopeKey arguments yield false.
            return super.equals(obj);
        }
        AuthScopeKey authScopeKey = (AuthScopeKey) obj;
        return Preconditions.equals(this.hostname, authScopeKey.hostname) && this.port == authScopeKey.port && Preconditions.equals(this.realm, authScopeKey.realm) && Preconditions.equals(this.scheme, authScopeKey.scheme);
    }

    @Override
    public final int hashCode() {
        // Hashes the same four fields that equals compares, folding them in order from a seed of
        // 17.
        return Preconditions.combineHash(Preconditions.combineHash(Preconditions.hashCode(Preconditions.combineHash(17, this.hostname), this.port), this.realm), this.scheme);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        String str = this.scheme;
        if (str != null) {
            stringBuilder.append(str.toUpperCase(Locale.ROOT));
            stringBuilder.append(' ');
        }
        str = this.realm;
        if (str != null) {
            stringBuilder.append('\'');
            stringBuilder.append(str);
            stringBuilder.append('\'');
        } else {
            stringBuilder.append("<any realm>");
        }
        str = this.hostname;
        if (str != null) {
            stringBuilder.append('@');
            stringBuilder.append(str);
            if (this.port >= 0) {
                stringBuilder.append(':');
                stringBuilder.append(this.port);
            }
        }
        return stringBuilder.toString();
    }
}
