package app.media;

/**
 * What the AFI gimbal last reported, kept for the AFI settings screen: versions (code 80), status
 * (code 81), follow and rocker parameters (FollowParam_Read, CTL_Param_Read) and the attitude
 * reading's pitch offset. Written on the protocol thread under this object's lock.
 */
public final class AppConfig2 {
    private static final AppConfig2 INSTANCE = new AppConfig2();

    public short gimbalVersion;
    public short handleVersion;
    public short protocolVersion;
    public String dataCommVersion;
    public final Status status = new Status();
    public final FollowParams followParams = new FollowParams();
    public final CtlParams ctlParams = new CtlParams();
    public final Attitude attitude = new Attitude();
    // 1 once a reading of three (SpeedMove_Query) or six values (Motor_Rail_Read) came in
    public final Reading tripleReading = new Reading();
    public final Reading sixReading = new Reading();

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    public static final class Status {
        // bits 0-2: calibration command taken, bits 3-6: calibration result (10 success)
        public int stateBits;
        // 1 or 2
        public int mode;
        public boolean attCalRequest;
    }

    public static final class FollowParams {
        public short followYaw;
        public short followPitch;
        public short deadPitch;
        public short deadYaw;
    }

    public static final class CtlParams {
        public byte pitchMode;
        public byte pitchSpeed;
        public byte yawMode;
        public byte yawSpeed;
    }

    public static final class Reading {
        public int updateFlag;
    }

    public static final class Attitude {
        // degrees
        public float pitchOffset;
    }
}
