package app.media;

/**
 * The gimbal's status report as ByteStringUtils.parseStatus reads it; mode 2 means the gimbal
 * hangs upside down (adjustAngle turns angles by 180 degrees).
 */
public final class DynamicItem {
    public int rawValue;
    public boolean byte4Bit6;
    public boolean byte5Bit0;
    public boolean byte5Bit1;
    public boolean byte5Bit2;
    public int byte5Bit3Code;
    public boolean byte6Bit3;
    public int byte6Bits4To6;
    public int mode;
    public byte byte8;
    public byte byte9;
}
