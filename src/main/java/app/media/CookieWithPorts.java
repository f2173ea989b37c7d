/*
 * A client cookie that adds a comment URL, a port list and a discard flag on top of
 * BasicClientCookie. Setting discard makes the cookie count as expired for any date and as not
 * persistent, whatever the inherited expiry says. clone copies the port array, so the copy and the
 * original never share it.
 */
package app.media;

import java.util.Date;

public final class CookieWithPorts extends BasicClientCookie implements CookieAttributes {
    private static final long serialVersionUID = -7744598295706617057L;

    private String commentURL;

    private int[] ports;

    private boolean discard;

    public CookieWithPorts(String name, String value) {
        super(name, value);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        CookieWithPorts cloned = (CookieWithPorts) super.clone();

        if (this.ports != null) {
            cloned.ports = this.ports.clone();
        }

        return cloned;
    }

    @Override
    public String getCommentURL() {
        return this.commentURL;
    }

    @Override
    public int[] getPorts() {
        return this.ports;
    }

    @Override
    public boolean isExpired(Date date) {
        return discard || super.isExpired(date);
    }

    @Override
    public boolean isPersistent() {
        return !discard && super.isPersistent();
    }

    @Override
    public void setCommentURL(String commentURL) {
        this.commentURL = commentURL;
    }

    @Override
    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    @Override
    public void setPorts(int[] ports) {
        this.ports = ports;
    }
}
