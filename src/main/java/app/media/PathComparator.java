/*
 * Orders cookies by how specific their path is. Each path is read as "/" when null and given a
 * trailing slash. A path that extends the other sorts first. Equal paths, and paths where neither
 * is a prefix of the other, compare as 0.
 */
package app.media;

import java.io.Serializable;
import java.util.Comparator;

public final class PathComparator implements Serializable, Comparator<Cookie> {
    public static final PathComparator INSTANCE = new PathComparator();
    private static final long serialVersionUID = 7523645369616405818L;

    @Override
    public int compare(Cookie cookie, Cookie cookie2) {
        String path1 = cookie.getPath();
        if (path1 == null) {
            path1 = "/";
        }
        String fixedPath1 = path1;
        // Append trailing slash
        if (!fixedPath1.endsWith("/")) {
            fixedPath1 = fixedPath1 + '/';
        }

        String path2 = cookie2.getPath();
        if (path2 == null) {
            path2 = "/";
        }
        String fixedPath2 = path2;
        if (!fixedPath2.endsWith("/")) {
            fixedPath2 = fixedPath2 + '/';
        }

        // The added slash matters: "/ab" and "/a" become "/ab/" and "/a/", so neither is a prefix
        // and the result is 0, while "/a/b/" starts with "/a/" and sorts first.
        if (fixedPath1.equals(fixedPath2)) {
            return 0;
        }
        if (fixedPath1.startsWith(fixedPath2)) {
            return -1; // path1 is more specific
        }
        if (fixedPath2.startsWith(fixedPath1)) {
            return 1; // path2 is more specific
        }
        // Paths diverge
        return 0;
    }
}
