/*
 * A JobHolder that never holds a job: getJob always returns null, and isActive reports the flag
 * fixed at construction, which toString shows as Active or New.
 */
package app.media;

public final class EmptyDisposable implements JobHolder {
    public final boolean active;

    public EmptyDisposable(boolean active) {
        this.active = active;
    }

    @Override
    public final ActiveNoOpJob getJob() {
        return null;
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Empty{");
        return CommonHelpers.appendChar(sb, active ? "Active" : "New", '}');
    }
}
