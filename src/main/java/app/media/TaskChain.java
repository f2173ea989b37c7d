/*
 * Job that attaches to a parent handle when built and records whether any ancestor, reached
 * through a chain of ExceptionResumer parents, reports isLeaf. complete keeps calling resume with
 * the current state and Unit until the outcome is settled. resume stores the update only while the
 * state still equals the expected JobHolder.
 */
package app.media;

import kotlin.Unit;

public class TaskChain extends Job implements Completable {

    public final boolean isLeaf;

    public TaskChain(JobHandle parentHandle) {
        super(true);
        attachTo(parentHandle);

        ExceptionResumer dockChain;
        ParentAwareJob parent = getParentJob();
        if (parent instanceof ExceptionResumer) {
            dockChain = (ExceptionResumer) parent;
        } else {
            dockChain = null;
        }
        // The walk stops at the first ancestor that is not an ExceptionResumer. For example, a
        // non-leaf parent whose own resumer parent holds a leaf job makes this true.
        boolean leaf = false;
        if (dockChain != null) {
            // 沿父链向上查找，任一 Job 的 isLeaf() 为真即为真
            do {
                Job job = dockChain.getJob();
                if (job.isLeaf()) {
                    leaf = true;
                    break;
                }
                ParentAwareJob parentJob = job.getParentJob();
                if (parentJob instanceof ExceptionResumer) {
                    dockChain = (ExceptionResumer) parentJob;
                } else {
                    dockChain = null;
                }
            } while (dockChain != null);
        }
        isLeaf = leaf;
    }

    @Override
    public final boolean isLeaf() {
        return isLeaf;
    }

    @Override
    public final boolean isChain() {
        return true;
    }

    @Override
    public final boolean complete() {
        Object status;
        do {
            // Each pass reads getState again, so a state change made between passes is picked up.
            // Only completingRetry loops, completingAlready returns false, and any other outcome
            // returns true.
            status = resume(getState(), Unit.INSTANCE);
            if (status == HexUtil.completingAlready) {
                return false;
            }
        } while (status != HexUtil.completingWaitingChildren && status == HexUtil.completingRetry);
        return true;
    }

    /**
     * Completes the job with update if it is still in the given state: gives update once stored, else
     * HexUtil.completingAlready.
     */
    private Object resume(Object expected, Object update) {
        synchronized (this) {
            // A state that changed but is still a JobHolder asks the caller to retry. Any other
            // state means the job has already finished.
            if (getState() != expected || !(expected instanceof JobHolder)) {
                return getState() instanceof JobHolder ? HexUtil.completingRetry : HexUtil.completingAlready;
            }
        }
        if (!complete(update)) {
            return HexUtil.completingRetry;
        }
        afterCompletion(update);
        return update;
    }
}
