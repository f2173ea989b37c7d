/*
 * Serializable record of a media task's path, duration, progress and whether the task has
 * finished.
 */
package app.media;

import java.io.Serializable;

public final class MediaTaskInfo implements Serializable {
    private static final long serialVersionUID = -1L;
    public String path;
    public long duration;
    public float progress;
    public boolean isFinish;
}
