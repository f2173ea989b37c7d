/*
 * Holds the one-byte payload of an MP4 "sync" sample-group entry and converts it to and from
 * bytes. The top two bits of the byte are reserved and the low six bits are nalUnitType. For
 * example, byte 197 (binary 11000101) parses to reserved 3 and nalUnitType 5. get() packs the same
 * two fields back into one byte.
 */
package app.media;

import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class SyncSampleEntry extends GroupEntry {
    public int reserved;
    public int nalUnitType;

    @Override
    public final ByteBuffer get() {
        ByteBuffer value = ByteBuffer.allocate(1);
        // Assumes reserved is below 4 and nalUnitType below 64; larger values would spill into the
        // other field's bits.
        BufferWriter.writeByte(value, nalUnitType + (reserved << 6));
        // Rewinding sets the position back to 0, so the caller reads the byte that was just
        // written.
        return (ByteBuffer) ((Buffer) value).rewind();
    }

    @Override
    public final String getType() {
        return "sync";
    }

    @Override
    public final void parse(ByteBuffer byteBuffer) {
        // Reads one unsigned byte, 0..255, and advances the buffer by one.
        int type = MediaUtils.readUInt8(byteBuffer);
        this.reserved = (type & 192) >> 6;
        this.nalUnitType = type & 63;
    }

    @Override
    public final String toString() {
        return MediaProcessor.appendIntChar(new StringBuilder("SyncSampleEntry{reserved=").append(this.reserved).append(", nalUnitType="), this.nalUnitType, '}');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SyncSampleEntry.class != obj.getClass()) {
            return false;
        }
        SyncSampleEntry syncSampleEntry = (SyncSampleEntry) obj;
        if (this.nalUnitType != syncSampleEntry.nalUnitType) {
            return false;
        }
        return this.reserved == syncSampleEntry.reserved;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields that equals compares, so equal entries hash equally.
        return (this.reserved * 31) + this.nalUnitType;
    }
}
