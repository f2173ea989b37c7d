/*
 * Sample-group entry of type "tsas" that carries no payload. parse reads nothing, get returns an
 * empty buffer, and all instances are equal with one fixed hash.
 */
package app.media;

import com.googlecode.mp4parser.boxes.mp4.samplegrouping.GroupEntry;

import java.nio.ByteBuffer;

final public class TsasGroupEntry extends GroupEntry {
    @Override
    public void parse(ByteBuffer byteBuffer) {
    }

    @Override
    public ByteBuffer get() {
        return ByteBuffer.allocate(0);
    }

    @Override
    public String getType() {
        return "tsas";
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || !(obj == null || TsasGroupEntry.class != obj.getClass());
    }

    @Override
    public int hashCode() {
        return 41;
    }
}
