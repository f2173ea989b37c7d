package app.media;

/**
 * What a firmware upgrade reports to while GimbalUpgrader sends the image: the MarSoar upgrade
 * screen's UpgradeChecker, which the gimbal's replies reach through the upgrader.
 */
public interface UpgradeTransport {
}
