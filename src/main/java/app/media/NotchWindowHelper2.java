package app.media;

/**
 * The update check's strategy (TaskLauncher.config): whether an update that was found is offered
 * now. The decompiled tree also hung unrelated classes under this name (notch helpers, a
 * downloader, samples, holders); each now stands on its own supertype.
 */
public abstract class NotchWindowHelper2 {
    public abstract boolean onInputEvent(UpdateInfo info);
}
