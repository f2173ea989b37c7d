/*
 * Input filter that accepts every event by always returning true.
 */
package app.media;

public final class PermissiveFilter extends NotchWindowHelper2 {
    @Override
    public final boolean onInputEvent(UpdateInfo info) {
        return true;
    }
}
