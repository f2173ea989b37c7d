package app.media;

/**
 * One command out of a type-9 gimbal's data frame (HexUtil.parsePosition): the command and its
 * parameters.
 */
public final class PositionPacket {
    public byte kind;
    public byte[] payload;
}
