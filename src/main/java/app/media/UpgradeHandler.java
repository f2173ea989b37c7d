package app.media;

/**
 * Runs the gimbal upgrade from a downloaded firmware file (AFISettingActivity's check hands it the
 * file FirmwareUpdateChecker downloaded).
 */
public interface UpgradeHandler {
    void startUpgrade(String filePath);
}
