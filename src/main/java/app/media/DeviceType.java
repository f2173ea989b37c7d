package app.media;

import com.aldetro.photo.velronorGimbal.R;

import java.util.UUID;

/**
 * 云台型号表：蓝牙名称（逗号分隔，结尾的 * 表示前缀匹配）、遥控器名称、品牌、协议类型、芯片类型、
 * 服务与特征 UUID、指令协议。The BLE names are the ones the code itself tells apart (AppConfig.onDeviceFound,
 * GimbalModelRegistry's name lists); a model the code names no BLE name for advertises under its model
 * name. The three UUID families are GimbalModelRegistry's (service, write, notify).
 * proType picks how CommandDispatcher reads the device's data; chipType 1 runs the signature
 * handshake after connecting, and chip types 1 and 2 enable notifications after 200 ms instead of 800.
 */
public enum DeviceType {
    MGS("MGS", "stabilizer_A001,zstabilizer_A002,zsble_a003,zsble_a004,stabilizer_C001,stalibizer_C001,Gimbal Go,MGS*",
            Brand.Velronor, 1, 0, Family.FFE0, new CameraCommands()),
    MGS2("MGS2", "MGS2*", Brand.Velronor, 1, 0, Family.FFE0, new CameraCommands()),
    F6("F6", "F6*", Brand.Grasswonder, 0, 0, Family.FFE0, new CameraCommands()),
    F62("F6-2", "F62*", Brand.Grasswonder, 0, 0, Family.FFE0, new CameraCommands()),
    MarSoar("MarSoar", "MarSoar*", Brand.Qinlan, 0, 0, Family.FFE0, new CompatWrapper()),
    Stick_Robot("Stick Robot", "Stick_Robot*", Brand.Yinyan, 0, 0, Family.FFE0, new PassiveProtocol()),
    AFI_V5("V5", "AFI,AFI_New,AFI_New2,stabilizer_C001,stalibizer_C001", Brand.Hangjing, 2, 2, Family.FFF0, new CameraCommandSet()),
    AFI_V5_Old("V5", "AFI", Brand.Hangjing, 2, 2, Family.FFF0, new CameraCommandSet()),
    AFI_V5_New("V5 New", "AFI_New,AFI_New2", Brand.Hangjing, 2, 1, Family.FFF0, new ExtendedProtocol()),
    AFI_V5_Pro("V5 Pro", "stabilizer_C001,stalibizer_C001", Brand.Hangjing, 2, 2, Family.FFF0, new CameraCommandSet()),
    AFI_D2("D2", "stabilizer_D002", Brand.Hangjing, 2, 2, Family.FFF0, new CameraCommandSet()),
    SmartXR("Smart XR", "Smart XR*", Brand.AC, 9, 0, Family.CUSTOM, new ExtendedProtocol()),
    SmartXRPro("Smart XR Pro", "Smart XR-A*", Brand.AC, 9, 0, Family.CUSTOM, new ExtendedProtocol()),
    SmartXS("Smart XS", "Smart XS*", Brand.AC, 9, 0, Family.CUSTOM, new ExtendedProtocol()),
    SmartS1("Smart S1", "Smart S1*", Brand.AC, 9, 0, Family.CUSTOM, new ExtendedProtocol()),
    ASUS("ASUS", "ASUS*", Brand.ASUS, 4, 0, Family.CUSTOM, new ExtendedProtocol()),
    NEEWER_V5("NEEWER", "NEEWER*", Brand.NEEWER, 4, 0, Family.CUSTOM, new ExtendedProtocol()),
    EmkCam("EmkCam", "EmkCam*", Brand.OM, 3, 0, Family.FFE0, new PassiveProtocol()),
    AIX_V1("AIX", "AIX*", Brand.Aldetro, 8, 0, Family.FFE0, new DirectProtocol()),
    AI_SHOOT_V1("AI Shoot", "AI_SHOOT*", Brand.Aldetro, 8, 0, Family.FFE0, new DirectProtocol()),
    Gimbal_Play("Gimbal Play", "Gimbal Play*", Brand.Aldetro, 5, 0, Family.FFE0, new CameraCommands()),
    Gimbal_Dock("Gimbal Dock", "Gimbal Dock*", Brand.Aldetro, 7, 0, Family.FFE0, new CameraCommands()),
    Gimbal_D1("Gimbal D1", "Gimbal D1*", Brand.Aldetro, 7, 0, Family.FFE0, new CameraCommands());

    enum Family {
        FFE0("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe1-0000-1000-8000-00805f9b34fb", "0000ffe2-0000-1000-8000-00805f9b34fb"),
        FFF0("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff2-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb"),
        CUSTOM("22b3a000-2617-f8c9-d28a-6728eaeaeaae", "22b3a007-2617-f8c9-d28a-6728eaeaeaae", "22b3a004-2617-f8c9-d28a-6728eaeaeaae");

        final UUID service;
        final UUID write;
        final UUID notify;

        Family(String service, String write, String notify) {
            this.service = UUID.fromString(service);
            this.write = UUID.fromString(write);
            this.notify = UUID.fromString(notify);
        }
    }

    private final String displayName;
    private final String bleName;
    private final Brand companyType;
    private final int proType;
    private final int chipType;
    private final Family family;
    /**
     * Enum constants are shared, so setProtocol changes the protocol for every user of the model.
     */
    private Base protocol;

    DeviceType(String displayName, String bleName, Brand companyType, int proType, int chipType, Family family, Base protocol) {
        this.displayName = displayName;
        this.bleName = bleName;
        this.companyType = companyType;
        this.proType = proType;
        this.chipType = chipType;
        this.family = family;
        this.protocol = protocol;
    }

    public String getBleName() {
        return bleName;
    }

    /**
     * 遥控器的蓝牙名称。The code gives MGS/MGS2 a remote (AppConfig.onDeviceFound's isRemote,
     * assets/velronor's remote image, VelronorSettingActivity's remote row), but no file names it.
     */
    public String getRemote() {
        return null;
    }

    public String getDisplayName2() {
        return displayName;
    }

    public int getImgRes() {
        return R.drawable.d_main_device_select;
    }

    public Brand getCompanyType() {
        return companyType;
    }

    public int getProType() {
        return proType;
    }

    public int getChipType() {
        return chipType;
    }

    public Base getProtocol() {
        return protocol;
    }

    public void setProtocol(Base protocol) {
        this.protocol = protocol;
    }

    public UUID getBleUuid() {
        return family.service;
    }

    public UUID getBleUuidWrite() {
        return family.write;
    }

    public UUID getBleUuidNotify() {
        return family.notify;
    }

    // 遥控器使用同一组 UUID
    public UUID getBleUuid2() {
        return family.service;
    }

    public UUID getBleUuidWrite2() {
        return family.write;
    }

    public UUID getBleUuidNotify2() {
        return family.notify;
    }
}
