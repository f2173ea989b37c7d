/*
 * Exposes a container's child boxes, optionally filtered by class and searched recursively, reads
 * a byte range of its content, and writes the container to a channel.
 */
package app.media;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.List;

public interface BoxContainer {
    List<Box> getBoxes();

    <T extends Box> List<T> getBoxes(Class<T> clazz);

    <T extends Box> List<T> getBoxes(Class<T> clazz, boolean recursive);

    ByteBuffer getByteBuffer(long start, long size) throws IOException;

    void writeContainer(WritableByteChannel channel) throws IOException;
}
