/*
 * Models a temporal-layer sample-group entry of type tscl for the mp4parser library, holding a
 * layer's id, profile, tier, level, bit-rate and frame-rate fields. get() packs them into a fixed
 * 20-byte big-endian buffer, parse() reads the same layout back in the same order, and size()
 * reports those 20 bytes. equals and hashCode both cover all eleven fields, so entries with
 * identical values count as duplicates.
 */
package app.media;

import com.coremedia.iso.IsoTypeWriter;
import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import java.nio.ByteBuffer;

public final class TemporalLayerSampleGroup extends GroupEntry {

    public int temporalLayerId;
    public int tlprofile_space;
    public boolean tltier_flag;
    public int tlprofile_idc;
    public long tlprofile_compatibility_flags;
    public long tlconstraint_indicator_flags;
    public int tllevel_idc;
    public int tlMaxBitRate;
    public int tlAvgBitRate;
    public int tlConstantFrameRate;
    public int tlAvgFrameRate;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TemporalLayerSampleGroup that = (TemporalLayerSampleGroup) o;

        if (temporalLayerId != that.temporalLayerId) return false;
        if (tlAvgBitRate != that.tlAvgBitRate) return false;
        if (tlAvgFrameRate != that.tlAvgFrameRate) return false;
        if (tlConstantFrameRate != that.tlConstantFrameRate) return false;
        if (tlMaxBitRate != that.tlMaxBitRate) return false;
        if (tlconstraint_indicator_flags != that.tlconstraint_indicator_flags) return false;
        if (tllevel_idc != that.tllevel_idc) return false;
        if (tlprofile_compatibility_flags != that.tlprofile_compatibility_flags) return false;
        if (tlprofile_idc != that.tlprofile_idc) return false;
        if (tlprofile_space != that.tlprofile_space) return false;
        if (tltier_flag != that.tltier_flag) return false;

        return true;
    }

    @Override
    public ByteBuffer get() {
        // Layout: id 1 byte, packed profile byte 1, compatibility flags 4, constraint flags 6,
        // level 1, max bit rate 2, average bit rate 2, constant frame rate 1, average frame rate
        // 2, which adds up to 20.
        ByteBuffer bb = ByteBuffer.allocate(20);
        // Values must fit their field widths; tlprofile_space holds 2 bits and tlprofile_idc 5,
        // otherwise their bits overlap in the packed byte.
        IsoTypeWriter.writeUInt8(bb, temporalLayerId);
        // profile space (2 bits), tier flag (1 bit) and profile idc (5 bits) packed into one byte
        bb.put((byte) (((tlprofile_space << 6) + (tltier_flag ? 0x20 : 0) + tlprofile_idc) & 0xFF));
        // The cast keeps only the low 32 bits of the compatibility flags.
        bb.putInt((int) tlprofile_compatibility_flags);
        // 48-bit value: upper 16 bits first, then the lower 32 bits
        IsoTypeWriter.writeUInt16(bb, (int) ((tlconstraint_indicator_flags & 0xffffffffffffL) >> 32));
        // Lower 32 bits of the 48-bit value. For 0x123456789ABC, 0x1234 is written first and then
        // 0x56789ABC.
        bb.putInt((int) (tlconstraint_indicator_flags & 0xffffffffL));
        bb.put((byte) (tllevel_idc & 0xFF));
        IsoTypeWriter.writeUInt16(bb, tlMaxBitRate);
        IsoTypeWriter.writeUInt16(bb, tlAvgBitRate);
        bb.put((byte) (tlConstantFrameRate & 0xFF));
        IsoTypeWriter.writeUInt16(bb, tlAvgFrameRate);
        // After the 20 writes the position is at the end, so it is reset to 0 for the reader.
        bb.rewind();
        return bb;
    }

    @Override
    public String getType() {
        return "tscl";
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier scheme; each long is folded by XOR of its high and low
        // halves, the same way Long.hashCode does it.
        int result = temporalLayerId;
        result = 31 * result + tlprofile_space;
        result = 31 * result + (tltier_flag ? 1 : 0);
        result = 31 * result + tlprofile_idc;
        result = 31 * result + (int) (tlprofile_compatibility_flags ^ (tlprofile_compatibility_flags >>> 32));
        result = 31 * result + (int) (tlconstraint_indicator_flags ^ (tlconstraint_indicator_flags >>> 32));
        result = 31 * result + tllevel_idc;
        result = 31 * result + tlMaxBitRate;
        result = 31 * result + tlAvgBitRate;
        result = 31 * result + tlConstantFrameRate;
        result = 31 * result + tlAvgFrameRate;
        return result;
    }

    @Override
    public void parse(ByteBuffer byteBuffer) {
        temporalLayerId = MediaUtils.readUInt8(byteBuffer);
        int a = MediaUtils.unsignedByte(byteBuffer.get());
        // Unpacks the byte written by get(); for 0x62, space is 0x40 >> 6 = 1, tier is true
        // because 0x20 is set, and idc is 0x62 & 0x1f = 2.
        tlprofile_space = (a & 0xC0) >> 6;
        tltier_flag = (a & 0x20) > 0;
        tlprofile_idc = a & 0x1f;
        tlprofile_compatibility_flags = MediaUtils.readUInt32(byteBuffer);
        long highBits = (long) MediaUtils.readUInt16(byteBuffer);
        // The 16-bit high part is shifted above the 32-bit low part read next, giving the 48-bit
        // constraint flags, so 0x1234 and 0x56789ABC rebuild 0x123456789ABC.
        long shifted = highBits << 32;
        if (shifted < 0) {
            throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
        } else {
            tlconstraint_indicator_flags = shifted + MediaUtils.readUInt32(byteBuffer);
            tllevel_idc = MediaUtils.unsignedByte(byteBuffer.get());
            tlMaxBitRate = MediaUtils.readUInt16(byteBuffer);
            tlAvgBitRate = MediaUtils.readUInt16(byteBuffer);
            tlConstantFrameRate = MediaUtils.unsignedByte(byteBuffer.get());
            tlAvgFrameRate = MediaUtils.readUInt16(byteBuffer);
        }

    }

    @Override
    public int size() {
        // Must stay equal to the length of the buffer built by get().
        return 20;
    }

    @Override
    public String toString() {
        return "TemporalLayerSampleGroup{" +
                "temporalLayerId=" + temporalLayerId +
                ", tlprofile_space=" + tlprofile_space +
                ", tltier_flag=" + tltier_flag +
                ", tlprofile_idc=" + tlprofile_idc +
                ", tlprofile_compatibility_flags=" + tlprofile_compatibility_flags +
                ", tlconstraint_indicator_flags=" + tlconstraint_indicator_flags +
                ", tllevel_idc=" + tllevel_idc +
                ", tlMaxBitRate=" + tlMaxBitRate +
                ", tlAvgBitRate=" + tlAvgBitRate +
                ", tlConstantFrameRate=" + tlConstantFrameRate +
                ", tlAvgFrameRate=" + tlAvgFrameRate +
                '}';
    }
}
