/*
 * Job holder that always reports active and returns itself as its own job.
 */
package app.media;

public final class ActiveNoOpJob extends SentinelNode implements JobHolder {
    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final ActiveNoOpJob getJob() {
        return this;
    }
}
