package app.media;

/**
 * 移动延时摄影失败的原因
 */
public enum TimelapseError {
    // 两个点相同
    ERR_SAME_POINT,
    NOT_SUPPORT,
    // 姿态传感器异常
    ERR_IMU,
    // 超出限位
    ERR_LIMIT
}
