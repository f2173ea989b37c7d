/*
 * Holds camera size lists and a list of items with a current index, and offers helpers to find the
 * largest size by area and to read the selected item.
 */
package app.media;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class SizePicker {
    public ArrayList items;
    public int currentIndex;
    public List<CameraDevice2.Size> previewSizes;
    public List<CameraDevice2.Size> supportedSizes;

    public static final class SizeComparator implements Comparator<CameraDevice2.Size>, Serializable {
        private static final long serialVersionUID = 5802214721033718212L;

        @Override
        public final int compare(CameraDevice2.Size lhs, CameraDevice2.Size rhs) {
            // Orders by area, largest first: rhs 640x480 against lhs 1280x720 gives 307200 -
            // 921600, a negative value, so lhs sorts first.
            return (rhs.height * rhs.width) - (lhs.height * lhs.width);
        }
    }

    public static CameraDevice2.Size findLargestSize(ArrayList sizes) {
        int width = -1;
        int height = -1;
        for (CameraDevice2.Size size : (ArrayList<CameraDevice2.Size>) sizes) {
            // The first size is always taken, and a later one replaces it only when its area is
            // strictly larger, so a tie keeps the earlier size; an empty list yields -1 by -1.
            if (width != -1 && size.width * size.height <= width * height) {
                continue;
            }
            width = size.width;
            height = size.height;
        }
        return new CameraDevice2.Size(width, height);
    }

    public final String currentItem() {
        int i = this.currentIndex;
        // An index of -1 means no item is selected.
        if (i == -1) {
            return null;
        }
        return (String) this.items.get(i);
    }

    public static final class Size2 {
        public final int width;
        public final int height;

        public Size2(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
