/*
 * Unpacks a 32-bit flags word into separate fields and packs it back. Each field keeps its own bit
 * range, and equals, hashCode and toString cover all eight fields. The two constructors give
 * either an all-zero value or one read from four bytes of a buffer.
 */
package app.media;

import java.nio.ByteBuffer;

public final class SampleFlags {
    public byte dependsOn;
    public int degradPrio;
    public byte hasRedundancy;
    public byte isDependedOn;
    public boolean isDiffSample;
    public byte isLeading;
    public byte padValue;
    public byte reserved;

    public SampleFlags() {
    }

    public SampleFlags(ByteBuffer byteBuffer) {
        // Bit layout from the top: reserved takes 31-28, isLeading 27-26, dependsOn 25-24,
        // isDependedOn 23-22, hasRedundancy 21-20, padValue 19-17, isDiffSample 16, and degradPrio
        // 15-0. For example, 0x02010000 gives dependsOn 2, isDiffSample true and all other fields
        // 0.
        long readUInt32 = MediaUtils.readUInt32(byteBuffer);
        this.reserved = (byte) ((-268435456 & readUInt32) >> 28);
        this.isLeading = (byte) ((201326592 & readUInt32) >> 26);
        this.dependsOn = (byte) ((50331648 & readUInt32) >> 24);
        this.isDependedOn = (byte) ((12582912 & readUInt32) >> 22);
        this.hasRedundancy = (byte) ((3145728 & readUInt32) >> 20);
        this.padValue = (byte) ((917504 & readUInt32) >> 17);
        // The flag is true when bit 16 is set.
        this.isDiffSample = ((65536 & readUInt32) >> 16) > 0;
        this.degradPrio = (int) (readUInt32 & 65535);
    }

    public final void write(ByteBuffer byteBuffer) {
        // Fields are shifted and ORed without masking, so each must fit its width: for example,
        // degradPrio must be 0 to 65535 and padValue 0 to 7, or it overwrites its neighbors.
        // Packing the example from the constructor gives 0x02010000 back.
        byteBuffer.putInt((this.reserved << 28) | (this.isLeading << 26) | (this.dependsOn << 24) | (this.isDependedOn << 22) | (this.hasRedundancy << 20) | (this.padValue << 17) | ((this.isDiffSample ? 1 : 0) << 16) | this.degradPrio);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class must match, so a subclass instance never counts as equal.
        if (obj == null || SampleFlags.class != obj.getClass()) {
            return false;
        }
        SampleFlags sampleFlags = (SampleFlags) obj;
        if (this.isLeading != sampleFlags.isLeading || this.reserved != sampleFlags.reserved || this.degradPrio != sampleFlags.degradPrio || this.dependsOn != sampleFlags.dependsOn || this.hasRedundancy != sampleFlags.hasRedundancy || this.isDependedOn != sampleFlags.isDependedOn || this.isDiffSample != sampleFlags.isDiffSample || this.padValue != sampleFlags.padValue) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration-independent order, reserved first and degradPrio
        // last, with a multiplier of 31 at each step.
        return ((((((((((((this.reserved * 31) + this.isLeading) * 31) + this.dependsOn) * 31) + this.isDependedOn) * 31) + this.hasRedundancy) * 31) + this.padValue) * 31) + (this.isDiffSample ? 1 : 0)) * 31 + this.degradPrio;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("SampleFlags{reserved=").append(this.reserved).append(", isLeading=").append(this.isLeading).append(", depOn=").append(this.dependsOn).append(", isDepOn=").append(this.isDependedOn).append(", hasRedundancy=").append(this.hasRedundancy).append(", padValue=").append(this.padValue).append(", isDiffSample=").append(this.isDiffSample).append(", degradPrio=");
        builder.append(this.degradPrio).append('}');
        return builder.toString();
    }
}
