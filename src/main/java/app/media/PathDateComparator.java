/*
 * Cookie comparator that orders longer paths first and treats a null path as length 1. It breaks
 * ties between two BasicClientCookies by earlier creation date.
 */
package app.media;

import java.util.Comparator;
import java.util.Date;

public final class PathDateComparator implements Comparator {
    public static final PathDateComparator INSTANCE = new PathDateComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        Cookie cookie1 = (Cookie) o1;
        Cookie cookie2 = (Cookie) o2;
        String path1 = cookie1.getPath();
        int pathLength = path1 != null ? path1.length() : 1;
        String path2 = cookie2.getPath();
        // The result is path2's length minus path1's, so o1 "/a/b" (4) against o2 "/" (1) gives 1
        // - 4 = -3 and o1 sorts first.
        int lengthDiff = (path2 != null ? path2.length() : 1) - pathLength;
        if (lengthDiff == 0) {
            if (!(cookie1 instanceof BasicClientCookie) || !(cookie2 instanceof BasicClientCookie)) {
                return lengthDiff;
            }
            Date creationDate1 = ((BasicClientCookie) cookie1).getCreationDate();
            Date creationDate2 = ((BasicClientCookie) cookie2).getCreationDate();
            // If either date is missing, paths of equal length return 0 and the pair stays
            // unordered.
            if (creationDate1 != null && creationDate2 != null) {
                return Long.compare(creationDate1.getTime(), creationDate2.getTime());
            }
        }
        return lengthDiff;
    }
}
