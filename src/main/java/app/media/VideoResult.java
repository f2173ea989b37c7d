/*
 * Mutable holder for a video's file path, width, height and orientation, printed by toString in
 * the form ResultVideo{...}.
 */
package app.media;

public final class VideoResult {
    public  String path;
    public  int width;
    public  int height;
    public  int orientation;

    @Override
    public final String toString() {
        return "ResultVideo{" + "width=" + width + ", height=" + height + ", orientation=" + orientation + ", path='" + path + '\'' + '}';
    }
}
