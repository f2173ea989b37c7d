/*
 * Declares the contract for a sample entry box that is both a Box and a BoxContainer of child
 * boxes. Implementations carry a data reference index, are parsed from a DataSource given a header
 * buffer, content size and BoxParser, write themselves to a channel, and expose child lookup by
 * class, optionally recursive.
 */
package com.coremedia.iso.boxes.sampleentry;

import com.googlecode.mp4parser.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.List;

import app.media.BoxContainer;
import app.media.Box;
import app.media.BoxParser;

public interface SampleEntry extends Box, BoxContainer {
	int getDataReferenceIndex();

	void setDataReferenceIndex(int dataReferenceIndex);

	void setParent(BoxContainer parent);

	void getBox(WritableByteChannel writableByteChannel) throws IOException;

	void writeContainer(WritableByteChannel writableByteChannel) throws IOException;

	void parse(DataSource dataSource, ByteBuffer header, long contentSize, BoxParser boxParser) throws IOException;

	ByteBuffer getByteBuffer(long rangeStart, long size) throws IOException;

	long getSize();

	String getType();

	long getOffset();

	List getBoxes();

	List getBoxes(Class clazz);

	List getBoxes(Class clazz, boolean recursive);

	BoxContainer getParent();

	void setBoxes(List boxes);
}
