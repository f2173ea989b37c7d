package app.media;

/**
 * 蓝牙扫描的状态（BleScanner2.state）
 */
public enum ScanState {
    STATE_IDLE,
    STATE_SCANNING
}
