/*
 * MP4 sample-group entry of type "stsa" that carries no payload. get returns an empty buffer and
 * parse reads nothing. Any two instances are equal, which matches the constant hash code.
 */
package app.media;

import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import java.nio.ByteBuffer;

public final class SyncSampleGroupEntry extends GroupEntry {

    @Override
    public final ByteBuffer get() {
        return ByteBuffer.allocate(0);
    }

    @Override
    public final String getType() {
        return "stsa";
    }

    @Override
    public final int hashCode() {
        return 37;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj != null && SyncSampleGroupEntry.class == obj.getClass())
            return true;
        return false;
    }

    @Override
    public final void parse(ByteBuffer fromBuffer) {
        // none
    }
}
