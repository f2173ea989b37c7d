/*
 * Gives each device command code its integer value, and each constant registers itself in a shared
 * value-to-constant map as it is constructed. forValue looks up a raw code in that map and returns
 * null for a value that no constant uses.
 */
package app.media;

public enum CommandCode
{

    OK(0),
    //no
    NO(1),
    //debug
    DebugInfo(2),
    //input
    Input(3),

    Cmd_Input(4),
    //attitude
    Att_Query(0x10),
    Att_Set(0x11),
    //mode
    Mode_Set(0x12),
    //speed
    SpeedMove_Set(0x13),
    Follow_Set(0x14),
    CTL_Param(0x15),
    Att_Start(0x16),
    FollowParam_Read(0x17),
    CalMod_Set(0x18),
    FollowParam_Write(0x19),
    CTL_Param_Read(0x1a),
    CTL_Param_Write(0x1b),
    Motor_Rail_Read(0x1c),
    Motor_Rail_Write(0x1d),
    SpeedMove_Query(0x1e),
    EulerMove(0x21),
    TrackMove(0x22),

    //debug
    Test_Torque(0x40),
    Debug_PID_Roll(0x41),
    Debug_PID_Pitch(0x42),
    Debug_PID_Yaw(0x43),
    Debug_GYRO(0x44),
    Debug_RESET(0x45),
    Cmd_Test(0x46),
    Memery_Read(0x47),
    //query
    Version_Query(0x50),
    /**
     * Shares 0x50 with Version_Query. It is registered later, so its put replaces the earlier
     * entry and forValue(0x50) returns Version_Query_Hand.
     */
    Version_Query_Hand(0x50),
    State_Query(0x51),
    ON_OFF(0x52),
    Motor_Cal(0x53),
    Att_Cal(0x54),
    Att_Cal_Datas(0x55),
    Att_CTL_PID_Set(0x56),
    Att_CTL_PID_Query(0x57),
    Acc_Cal(0x58),
    MotorRail_Cal(0x59),
    MEC_Mod(0x61),
    //upgrade
    Formware_Que(0x70),
    Formware_Yaw(0x71),
    Formware_Roll(0x72),
    Formware_Pitch(0x73),
    //motion control
    Motion_Control(0x30);

    private int intValue;
    public static java.util.HashMap<Integer, CommandCode> mappings;

    /**
     * Creates the map on first use because the enum constructors call this while the constants are
     * still being initialized, before any static field initializer could run.
     */
    public static synchronized java.util.HashMap<Integer, CommandCode> getCodesByValue()
    {
        if (mappings == null)
        {
            mappings = new java.util.HashMap<>();
        }
        return mappings;
    }

    CommandCode(int value)
    {
        intValue = value;
        getCodesByValue().put(value, this);
    }

    public int getValue()
    {
        return intValue;
    }

    public static CommandCode forValue(int value)
    {
        return getCodesByValue().get(value);
    }

}
