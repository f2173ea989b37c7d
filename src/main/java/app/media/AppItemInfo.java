/*
 * Mutable, serializable holder for one item entry: an id, an icon id, a title, a description, a
 * request flag and a list of permission strings, each read and written through a plain getter and
 * setter.
 */
package app.media;

import java.io.Serializable;

public final class AppItemInfo implements Serializable {
    private int id;
    private int icon;
    private String title;
    private String des;
    private boolean request;
    private String[] permission;

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public boolean isRequest() {
        return request;
    }

    public String[] getPermission() {
        return permission;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setRequest(boolean request) {
        this.request = request;
    }

    /**
     * Stores the varargs array itself, and getPermission returns that same array; called with no
     * arguments it keeps an empty array.
     */
    public void setPermission(String... permission) {
        this.permission = permission;
    }
}
