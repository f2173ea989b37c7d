package app.media;

/**
 * Watches the gimbal's pose reports while a screen polls them: once the pose holds still
 * (three reports in a row within half a degree of the one before), the task runs once - the
 * screens stop their polling timer there.
 */
public final class CallbackHolder {
    public interface TaskCallback {
        void onTask();
    }

    public final TaskCallback callback;
    public boolean armed;
    public int stableCount;
    public PoseData last;

    public CallbackHolder(TaskCallback callback) {
        this.callback = callback;
    }

    /** Arms the watch, counting still reports from the given number. */
    public void start(int count) {
        stableCount = count;
        last = null;
        armed = true;
    }

    public void onPose(PoseData pose) {
        if (!armed || pose == null) {
            return;
        }
        if (last != null && Math.abs(pose.roll - last.roll) < 0.5f && Math.abs(pose.pitch - last.pitch) < 0.5f
                && Math.abs(pose.yaw - last.yaw) < 0.5f) {
            stableCount++;
        } else if (last != null) {
            stableCount = 0;
        }
        last = pose;
        if (stableCount >= 3) {
            armed = false;
            callback.onTask();
        }
    }
}
