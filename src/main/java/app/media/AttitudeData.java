package app.media;

/**
 * 云台（Velronor 系列）回报的一条数据，由 GimbalFrameParser 解出后经 EventBus 发给设置与控制界面：
 * command 为回报的指令，arg1/arg2 为结果码与参数，其余字段按指令填写。
 */
public final class AttitudeData {
    public byte command;
    public int arg1;
    public int arg2;
    // 姿态角（度）与其状态
    public float angleX;
    public float angleY;
    public float angleZ;
    public int angleStatus;
    public int angleFlags;
    public int attitudeX;
    public int attitudeY;
    public int attitudeZ;
    public int imuX;
    public int imuY;
    public int imuZ;
    // 三个轴的电机参数
    public int axis1Value;
    public int axis1Extra;
    public int axis2Value;
    public int axis2Extra;
    public int axis3Value;
    public int axis3Extra;
    public int modeOneParam1;
    public int modeOneParam2;
    public int modeOneParam3;
    public int modeTwoParam1;
    public int modeTwoParam2;
    public int modeTwoParam3;
    public int modeThreeParam1;
    public int modeThreeParam2;
    public int modeThreeParam3;
    public int modeThreeParam4;
    public int modeThreeParam5;
    // 版本号或序列号
    public String text;
    public double[] trackAngles;
    public int trackParam1;
    public int trackParam2;
    // 移动延时的应答：消息号 151 与 6 字节应答帧（GimbalControlMTActivity 发出）
    public int what;
    public byte[] data;
}
