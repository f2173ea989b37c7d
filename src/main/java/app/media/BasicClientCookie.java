package app.media;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A cookie built from a Set-Cookie header: the attribute handlers set its fields, and the
 * header's attributes are kept by lower-case name.
 */
public class BasicClientCookie implements SetCookie, Cloneable, Serializable {
    private static final long serialVersionUID = -3869795591041535538L;

    private final String name;
    private String value;
    private String comment;
    private String domain;
    private String path;
    private Date expiryDate;
    private int version;
    private Date creationDate;
    private Map<String, String> attribs;

    public BasicClientCookie(String name, String value) {
        this.name = Args.notNull(name, "Name");
        this.value = value;
        this.attribs = new HashMap<>();
        this.creationDate = new Date();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    /** A cookie with no expiry date lasts only for the session. */
    public boolean isPersistent() {
        return expiryDate != null;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    /** Domains compare case-insensitively, so they are kept in lower case. */
    public void setDomain(String domain) {
        this.domain = domain != null ? domain.toLowerCase(Locale.ROOT) : null;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** A plain cookie names no ports. */
    @Override
    public int[] getPorts() {
        return null;
    }

    @Override
    public int getVersion() {
        return version;
    }

    public boolean isExpired(Date date) {
        Args.notNull(date, "Date");
        return expiryDate != null && expiryDate.getTime() <= date.getTime();
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setAttribute(String name, String value) {
        attribs.put(name, value);
    }

    @Override
    public String getAttribute(String name) {
        return attribs.get(name);
    }

    @Override
    public boolean containsAttribute(String name) {
        return attribs.containsKey(name);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BasicClientCookie clone = (BasicClientCookie) super.clone();
        clone.attribs = new HashMap<>(attribs);
        return clone;
    }
}
