/*
 * JobHolder that always reports itself inactive and returns the ActiveNoOpJob passed to its
 * constructor.
 */
package app.media;

public final class FixedSource implements JobHolder {
    public final ActiveNoOpJob source;

    public FixedSource(ActiveNoOpJob job) {
        source = job;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final ActiveNoOpJob getJob() {
        return source;
    }
}
