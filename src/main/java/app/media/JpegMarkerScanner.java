/*
 * Scans JPEG bytes incrementally as a state machine that counts scan-start (0xDA) and end-of-image
 * (0xD9) markers, so a partly loaded EncodedImage can be rescanned as it grows. scanFrom reopens
 * the image stream, skips the bytesConsumed already seen and runs scanMarkers, which carries its
 * state across calls. All counters live in instance fields, so one scanner serves one image, with
 * calls made in stream order. State 6 is terminal: once it is reached, later calls return false at
 * once.
 */
package app.media;

import com.google.common.base.Throwables;

import java.io.IOException;

public final class JpegMarkerScanner {
    public final BytesSource pool;
    /**
     * Stream position just past the last byte examined, including skipped segment bodies; scanFrom
     * resumes from here.
     */
    public int bytesConsumed;
    /**
     * The previous byte read, used as the high byte of a segment length in state 5.
     */
    public int lastByte;
    public int segmentCount;
    public int firstSegmentStart;
    public int segmentStart;
    /**
     * 0 expects 0xFF, 1 expects 0xD8, 2 looks for the next 0xFF, 3 reads the marker code, 4 and 5
     * read the two length bytes, and 6 stops scanning.
     */
    public int state;
    /**
     * Set on 0xD9; the next byte read after it moves the scanner to state 6.
     */
    public boolean endOfImageSeen;

    public JpegMarkerScanner(BytesSource pool) {
        this.pool = pool;
        this.bytesConsumed = 0;
        this.lastByte = 0;
        this.segmentCount = 0;
        this.firstSegmentStart = 0;
        this.segmentStart = 0;
        this.state = 0;
    }

    public boolean scanMarkers(BufferedByteReader stream) {
        int previousSegmentStart = this.segmentStart;
        try {
            while (true) {
                if (this.state == 6) {
                    break;
                }
                int current = stream.read();
                if (current == -1) {
                    break;
                }
                int offset = this.bytesConsumed;
                this.bytesConsumed = offset + 1;
                // A byte after end-of-image ends scanning: the scanner goes to state 6 and this
                // call returns false, whatever markers it found.
                if (this.endOfImageSeen) {
                    this.state = 6;
                    this.endOfImageSeen = false;
                    return false;
                }
                switch (this.state) {
                    case 0:
                        if (current == 255) {
                            this.state = 1;
                            break;
                        }
                        this.state = 6;
                        break;
                    case 1:
                        if (current != 216) {
                            this.state = 6;
                            break;
                        }
                        this.state = 2;
                        break;
                    case 2:
                        if (current != 255) {
                            break;
                        }
                        this.state = 3;
                        break;
                    case 3:
                        // Repeated 0xFF bytes are fill before a marker code; 0x00 after 0xFF is a
                        // stuffed data byte and returns to state 2.
                        if (current == 255) {
                            this.state = 3;
                            break;
                        } else if (current != 0) {
                            if (current != 217) {
                                // 0xDA starts a scan
                                if (current == 218) {
                                    // offset held the marker code's position; decrementing it
                                    // gives the position of the 0xFF that began the marker.
                                    offset--;
                                    int count = this.segmentCount;
                                    if (count > 0) {
                                        this.firstSegmentStart = offset;
                                    }
                                    this.segmentCount = count + 1;
                                    // segmentStart takes the count before the increment, so the
                                    // first such marker leaves it at 0 and the second sets it to
                                    // 1.
                                    this.segmentStart = count;
                                }
                                // Markers with no length field (0x01, 0xD0 to 0xD7, 0xD8) go back
                                // to state 2; all others, 0xDA included, go on to read a length.
                                if (current == 1 || (current >= 208 && current <= 215) || current == 217 || current == 216) {
                                    this.state = 2;
                                    break;
                                }
                                this.state = 4;
                                break;
                            } else {
                                // 0xD9 ends the image
                                this.endOfImageSeen = true;
                                offset--;
                                int count = this.segmentCount;
                                if (count > 0) {
                                    this.firstSegmentStart = offset;
                                }
                                this.segmentCount = count + 1;
                                this.segmentStart = count;
                                this.state = 2;
                                break;
                            }
                        } else {
                            this.state = 2;
                            break;
                        }
                    case 4:
                        this.state = 5;
                        break;
                    case 5:
                        // The length counts its own two bytes: a high byte of 0x00 and a low byte
                        // of 0x10 give 16 - 2 = 14 bytes of body to skip.
                        int length = ((this.lastByte << 8) + current) - 2;
                        MediaUtils.skipFully(stream, length);
                        // Skipped bytes are added so that bytesConsumed keeps matching the stream
                        // position.
                        this.bytesConsumed += length;
                        this.state = 2;
                        break;
                    default:
                        StateChecks.checkState(false);
                        break;
                }
                this.lastByte = current;
            }
        } catch (IOException e) {
            // propagate always throws
            Throwables.propagate(e);
            throw null;
        }
        int finalState = this.state;
        // Returns true only when scanning did not stop and segmentStart moved during this call; a
        // call that meets only the stream's first 0xDA leaves segmentStart at 0 and returns false.
        if (finalState == 6 || this.segmentStart == previousSegmentStart) {
            return false;
        }
        return true;
    }

    public boolean scanFrom(EncodedImage image) {
        if (this.state == 6) {
            return false;
        }
        // When the image has no bytes beyond those already scanned, there is nothing new to read.
        if (image.getSize() <= this.bytesConsumed) {
            return false;
        }
        BufferedByteReader pooledByteStreamReader;
        // Wraps the image stream with a 16384-byte buffer taken from pool; the reader is closed in
        // the finally block.
        pooledByteStreamReader = new BufferedByteReader(image.getInputStream(), this.pool.get(16384), this.pool);
        try {
            // Skips everything scanned by earlier calls so that scanning resumes mid-stream.
            MediaUtils.skipFully(pooledByteStreamReader, this.bytesConsumed);
            return scanMarkers(pooledByteStreamReader);
        } catch (IOException e) {
            // propagate always throws
            Throwables.propagate(e);
            throw null;

        } finally {
            IoUtils.closeStreamOrThrow(pooledByteStreamReader);
        }
    }
}
