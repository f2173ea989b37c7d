package app.media;

/**
 * 云台姿态（度）：x 横滚，y 俯仰，z 航向。
 */
public final class PoseData {
    public float x;
    public float y;
    public float z;
}
