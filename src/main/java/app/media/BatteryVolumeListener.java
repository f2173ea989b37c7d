package app.media;

/** Told the level the camera screen's battery/volume receiver reads (UiStateRunnable case 1). */
public interface BatteryVolumeListener {
    void onLevelChanged(int level);
}
