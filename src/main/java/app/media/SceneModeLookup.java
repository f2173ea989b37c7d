package app.media;

/**
 * Finds the known scene mode a camera's scene-mode name stands for; null for a name it doesn't know.
 */
public final class SceneModeLookup {
    public CameraState.SceneMode findSceneMode(String name) {
        for (CameraState.SceneMode mode : CameraState.SceneMode.values()) {
            if (mode.value.equals(name)) {
                return mode;
            }
        }
        return null;
    }
}
