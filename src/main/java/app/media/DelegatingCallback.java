/*
 * Forwards every input event to another helper and returns its result unchanged. delegate is set
 * from outside, not by a constructor, so it must be assigned before onInputEvent runs.
 */
package app.media;

public final class DelegatingCallback extends NotchWindowHelper2 {
    public NotchWindowHelper2 delegate;

    @Override // app.media.NotchWindowHelper2
    public final boolean onInputEvent(UpdateInfo dataOutputStream) {
        return this.delegate.onInputEvent(dataOutputStream);
    }
}
