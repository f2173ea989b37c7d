/*
 * Orders objects by casting both to String and delegating to GridCore.OooO00o. Any non-String
 * argument throws ClassCastException.
 */
package app.media;

import androidx.constraintlayout.core.utils.GridCore;

import java.util.Comparator;

public final class StringComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return GridCore.OooO00o((String) obj, (String) obj2);
    }
}
