package app.media;

/**
 * The gimbal's parameters (SimpleBGC layout) that CommandParser fills from the read-params frames
 * and the AFI D3 screens show and edit. Axis entries are roll, pitch, yaw. The named fields of the
 * hardware screen are the same values as the parser's numbered ones where the frame holds them
 * (gyro trust, PWM frequency, serial speed, axis top/right, skip gyro calibration; per axis power,
 * invert, poles, motor output, booster power); the others are kept here only.
 */
public final class ParamSet {
    public final ParamEntry entry1 = new ParamEntry(), entry2 = new ParamEntry(), entry3 = new ParamEntry();
    public final ParamEntry rollMotor = entry1, pitchMotor = entry2, yawMotor = entry3;
    public final ObservableValue setting1 = value("setting1"), setting2 = value("setting2"), setting3 = value("setting3"), setting4 = value("setting4");
    public final ObservableValue setting5 = value("setting5"), setting6 = value("setting6"), setting7 = value("setting7"), setting8 = value("setting8");
    public final ObservableValue setting9 = value("setting9"), setting10 = value("setting10"), setting11 = value("setting11"), setting12 = value("setting12");
    public final ObservableValue setting13 = value("setting13"), setting14 = value("setting14"), setting15 = value("setting15"), setting16 = value("setting16");
    public final ObservableValue setting17 = value("setting17"), setting18 = value("setting18"), setting19 = value("setting19"), setting20 = value("setting20");
    public final ObservableValue setting21 = value("setting21"), setting22 = value("setting22"), setting23 = value("setting23"), setting24 = value("setting24");
    public final ObservableValue setting25 = value("setting25"), setting26 = value("setting26"), setting27 = value("setting27"), setting28 = value("setting28");
    public final ObservableValue setting29 = value("setting29"), setting30 = value("setting30"), setting31 = value("setting31"), setting32 = value("setting32");
    public final ObservableValue setting33 = value("setting33"), setting34 = value("setting34"), setting35 = value("setting35"), setting36 = value("setting36");
    public final ObservableValue setting37 = value("setting37"), setting38 = value("setting38"), setting39 = value("setting39"), setting40 = value("setting40");
    public final ObservableValue setting41 = value("setting41"), setting42 = value("setting42"), setting43 = value("setting43"), setting44 = value("setting44");
    public final ObservableValue setting45 = value("setting45"), setting46 = value("setting46"), setting47 = value("setting47"), setting48 = value("setting48");
    public final ObservableValue setting49 = value("setting49"), setting50 = value("setting50"), setting51 = value("setting51"), setting52 = value("setting52");
    public final ObservableValue setting53 = value("setting53"), setting54 = value("setting54");
    public final ObservableValue gyroTrust = setting5, pwmFreq = setting7, serialSpeed = setting8, axisTop = setting16,
            axisRight = setting17, skipGyroCalibration = setting21;
    public final ObservableValue orderOfAxes = value("orderOfAxes"), sensorPosition = value("sensorPosition"),
            mainAxisTop = value("mainAxisTop"), mainAxisRight = value("mainAxisRight"),
            configFlags = value("configFlags"), estimate = value("estimate"), lpfFreq = value("lpfFreq"),
            accLowPassFilter = value("accLowPassFilter"), gyroDeadband = value("gyroDeadband"),
            accCompensation = value("accCompensation"), i2cHighSpeed = value("i2cHighSpeed"),
            mode = value("mode"), yawLimit = value("yawLimit"), pitchLimit = value("pitchLimit"),
            rollLimit = value("rollLimit");
    public final int[] values1 = new int[3], values2 = new int[3], values3 = new int[3], values4 = new int[3], values5 = new int[3],
            values6 = new int[3], values7 = new int[3], values8 = new int[3], values9 = new int[3], values10 = new int[3],
            values11 = new int[3], values12 = new int[3], values13 = new int[3], values14 = new int[3], values15 = new int[3];
    /** The adjustable-variable triggers (10) and analog slots (15) of CMD_READ_ADJ_VARS_CFG. */
    public final ParamSlot[] slots = new ParamSlot[10];
    public final ParamRow[] rows = new ParamRow[15];
    public final ParamPair pair1 = new ParamPair(), pair2 = new ParamPair();

    public ParamSet() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new ParamSlot();
        }
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ParamRow();
        }
    }

    /** An Integer setting starting at 0. */
    public static ObservableValue value(String name) {
        return new ObservableValue<>(0, null, name, 0);
    }

    /** One axis: the numbered values of the frames, and the motor's names for five of them. */
    public static final class ParamEntry {
        public final ObservableValue item1 = value("item1"), item2 = value("item2"), item3 = value("item3"), item4 = value("item4");
        public final ObservableValue item5 = value("item5"), item6 = value("item6"), item7 = value("item7"), item8 = value("item8");
        public final ObservableValue item9 = value("item9"), item10 = value("item10"), item11 = value("item11"), item12 = value("item12");
        public final ObservableValue item13 = value("item13"), item14 = value("item14"), item15 = value("item15"), item16 = value("item16");
        public final ObservableValue item17 = value("item17"), item18 = value("item18"), item19 = value("item19"), item20 = value("item20");
        public final ObservableValue item21 = value("item21"), item22 = value("item22"), item23 = value("item23"), item24 = value("item24");
        public final ObservableValue item25 = value("item25"), item26 = value("item26"), item27 = value("item27"), item28 = value("item28");
        public final ObservableValue item29 = value("item29"), item30 = value("item30"), item31 = value("item31"), item32 = value("item32");
        public final ObservableValue item33 = value("item33"), item34 = value("item34"), item35 = value("item35"), item36 = value("item36");
        public final ObservableValue item37 = value("item37"), item38 = value("item38"), item39 = value("item39"), item40 = value("item40");
        public final ObservableValue power = item21, invert = item22, poles = item23, output = item36, powerPlus = item37;
        public final ObservableValue magneticLinkage = value("magneticLinkage");
    }

    public static final class ParamSlot {
        public final ObservableValue slotSetting1 = value("slotSetting1"), slotSetting2 = value("slotSetting2"), slotSetting3 = value("slotSetting3");
        public final ObservableValue slotSetting4 = value("slotSetting4"), slotSetting5 = value("slotSetting5"), slotSetting6 = value("slotSetting6");
    }

    public static final class ParamRow {
        public final ObservableValue rowSetting1 = value("rowSetting1"), rowSetting2 = value("rowSetting2"), rowSetting3 = value("rowSetting3"), rowSetting4 = value("rowSetting4");
    }

    public static final class ParamPair {
        public final ObservableValue pairSetting1 = value("pairSetting1"), pairSetting2 = value("pairSetting2"), pairSetting3 = value("pairSetting3");
        public final ObservableValue pairSetting4 = value("pairSetting4"), pairSetting5 = value("pairSetting5");
    }
}
