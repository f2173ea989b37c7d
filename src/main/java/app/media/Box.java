/*
 * Describes a media box: it reports its type and size, links to a parent container, writes itself
 * to a channel and parses its content from a data source.
 */
package app.media;

import com.googlecode.mp4parser.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public interface Box {

    String getType();

    BoxContainer getParent();

    void setParent(BoxContainer parent);

    void getBox(WritableByteChannel writableByteChannel) throws IOException;

    void parse(DataSource dataSource, ByteBuffer headerBuffer, long contentSize, Marker22 boxParser) throws IOException;

    long getSize();


}
