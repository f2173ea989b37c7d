package cap.playback;

import android.content.ContentResolver;
import android.content.Context;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * The album's media as MediaLoader last read it from MediaStore: every item, and the images and
 * the videos grouped by the day they were added. One instance serves the process; writers hold
 * lock.
 */
public final class MediaCache {
    public static MediaCache instance;

    public final ContentResolver resolver;
    public final Object lock = new Object();
    public final List<PlaybackItem> all = new ArrayList<>();
    public final TreeMap<DateGroup, List<PlaybackItem>> imageGroups = new TreeMap<>(new DateComparator());
    public final TreeMap<DateGroup, List<PlaybackItem>> videoGroups = new TreeMap<>(new DateComparator());

    public enum MediaType {
        Type_IMG,
        Type_VIDEO
    }

    public MediaCache(Context context) {
        this.resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * One day of the album, "yyyy-MM-dd", taken from an item's "yyyy-MM-dd HH:mm:ss" added time.
     */
    public static final class DateGroup {
        public final String date;

        public DateGroup(String addedTime) {
            this.date = addedTime.length() > 10 ? addedTime.substring(0, 10) : addedTime;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DateGroup && ((DateGroup) o).date.equals(date);
        }

        @Override
        public int hashCode() {
            return date.hashCode();
        }
    }

    /**
     * Newest day first.
     */
    public static final class DateComparator implements Comparator<DateGroup> {
        @Override
        public int compare(DateGroup a, DateGroup b) {
            return b.date.compareTo(a.date);
        }
    }
}
