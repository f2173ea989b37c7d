/*
 * Orders MediaCodecInfo.CodecProfileLevel entries from highest to lowest, comparing profile first
 * and level second.
 */
package app.media;

import android.media.MediaCodecInfo;

import java.util.Comparator;

public final class CodecProfileComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        MediaCodecInfo.CodecProfileLevel first = (MediaCodecInfo.CodecProfileLevel) lhs;
        MediaCodecInfo.CodecProfileLevel second = (MediaCodecInfo.CodecProfileLevel) rhs;
        // Example: profiles 8 and 2 give -1, so profile 8 sorts first. Equal profiles with levels
        // 4 and 4 give 0. Profiles 2 and 8 give 1.
        if (first.profile <= second.profile && (first.profile != second.profile || first.level <= second.level)) {
            return (first.profile < second.profile || first.level < second.level) ? 1 : 0;
        } else {
            return -1;
        }
    }
}
