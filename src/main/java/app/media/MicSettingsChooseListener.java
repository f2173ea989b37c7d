package app.media;

/**
 * The mic panel's listener: the screen the panel writes its mic switches back to.
 */
public interface MicSettingsChooseListener {
}
