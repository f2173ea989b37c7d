package app.media;

import org.apache.http.HttpHost;

import java.util.Locale;

/**
 * The hostname is lower-cased, the scheme upper-cased, and any negative port stored as -1. equals
 * and hashCode therefore ignore case on those fields.
 */
public final class AuthScopeKey {
    public final String hostname;
    public final int port;
    public final String realm;
    public final String scheme;

    static {
        new AuthScopeKey(null, -1);
    }

    public AuthScopeKey(String str, int i) {
        this.hostname = str == null ? null : str.toLowerCase(Locale.ROOT);
        this.port = i < 0 ? -1 : i;
        this.realm = null;
        this.scheme = null;
    }

    public AuthScopeKey(HttpHost targetHost, String str, String str2) {
        Args.notNull(targetHost, "Host");
        this.hostname = targetHost.getHostName().toLowerCase(Locale.ROOT);
        this.port = targetHost.getPort() < 0 ? -1 : targetHost.getPort();
        this.realm = str == null ? null : str;
        this.scheme = str2 != null ? str2.toUpperCase(Locale.ROOT) : null;
    }

    /**
     * Returns -1 when a field is set on both sides and differs. A null scheme, realm or hostname,
     * or a -1 port, matches anything and adds nothing. Exact matches add scheme 1, realm 2, port 4
     * and host 8. Because 8 exceeds 1+2+4, a host match always outranks the others combined. For
     * example, the same scheme, port and host with a one-sided null realm score 13.
     */
    public final int matchScore(AuthScopeKey authScopeKey) {
        int i;
        if (Preconditions.equals(this.scheme, authScopeKey.scheme)) {
            i = 1;
        } else if (this.scheme == null || authScopeKey.scheme == null) {
            i = 0;
        } else {
            return -1;
        }
        if (Preconditions.equals(this.realm, authScopeKey.realm)) {
            i += 2;
        } else if (this.realm != null && authScopeKey.realm != null) {
            return -1;
        }
        int i2 = this.port;
        int i3 = authScopeKey.port;
        if (i2 == i3) {
            i += 4;
        } else if (i2 != -1 && i3 != -1) {
            return -1;
        }
        String str = this.hostname;
        String str2 = authScopeKey.hostname;
        if (Preconditions.equals(str, str2)) {
            return i + 8;
        }
        if (str == null || str2 == null) {
            return i;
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
        // Falls to Object.equals, which is false here since obj is not this.
        if (!(obj instanceof AuthScopeKey)) {
            return super.equals(obj);
        }
        AuthScopeKey authScopeKey = (AuthScopeKey) obj;
        return Preconditions.equals(this.hostname, authScopeKey.hostname) && this.port == authScopeKey.port && Preconditions.equals(this.realm, authScopeKey.realm) && Preconditions.equals(this.scheme, authScopeKey.scheme);
    }

    @Override
    public final int hashCode() {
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
            // The port is printed only alongside a hostname and only when it is not -1.
            if (this.port >= 0) {
                stringBuilder.append(':');
                stringBuilder.append(this.port);
            }
        }
        return stringBuilder.toString();
    }
}
