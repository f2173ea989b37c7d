/*
 * Static slot holding one VideoFragmentProvider under the key "preview"; getSettings resolves it
 * to an EditorController.
 */
package app.media;

import java.util.HashMap;

public final class SettingsRegistry {
    public static final HashMap cache = new HashMap();
    public static final String previewKey = "preview";

    /**
     * Putting null clears the slot, after which getSettings falls back to an empty controller.
     */
    public static synchronized void setSettings(VideoFragmentProvider provider) {
        synchronized (SettingsRegistry.class) {
            cache.put(previewKey, provider);
        }
    }

    /**
     * Never returns null: a new EmptyEditorController stands in when no provider is set or the
     * provider has no fragment.
     */
    public static EditorController getSettings() {
        EditorController result;
        if (cache.get(previewKey) == null) {
            result = new EditorController.EmptyEditorController();
        } else {
            VideoFragmentProvider provider = (VideoFragmentProvider)cache.get(previewKey);
            EditorController controller = provider.getVideoFragment();
            if (controller == null) {
                result = new EditorController.EmptyEditorController();
            } else {
                result = controller;
            }
        }

        return result;
    }
}
