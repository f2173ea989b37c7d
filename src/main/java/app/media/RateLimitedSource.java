/*
 * Acts as an audio source that yields only zero bytes, paced to a byte rate: read sleeps in steps,
 * adding credit for elapsed time, until enough credit covers the request. open resets the credit
 * and clock and is expected before reading. The other lifecycle methods do nothing and position
 * and size are always zero.
 */
package app.media;

import java.nio.ByteBuffer;

public final class RateLimitedSource implements AudioSource {
    public int available;
    public long lastNanoTime;
    public int rate;
    public int scale;
    public int sleepMillis;

    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final long getPosition() {
        return 0L;
    }

    @Override
    public final void release() {
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final int open() {
        this.available = 0;
        // Timestamps are in microseconds; read measures elapsed time from this value, so without
        // open the first step counts from zero and grants a huge credit.
        this.lastNanoTime = System.nanoTime() / 1000;
        return 0;
    }

    @Override
    public final int read(ByteBuffer byteBuffer, int length) {
        if (byteBuffer.capacity() < length) {
            return 0;
        }
        while (true) {
            int available = this.available;
            if (available < length) {
                // wait until enough bytes have accumulated at the configured rate
                try {
                    Thread.sleep(this.sleepMillis);
                    long nanoTime = System.nanoTime() / 1000;
                    // Credit grows by rate times elapsed microseconds over one million, times
                    // scale. Example: rate 44100, scale 2, 10000 µs elapsed gives 441 then 882
                    // bytes. The division truncates before scaling.
                    this.available = (int) (this.available + (((this.rate * (nanoTime - this.lastNanoTime)) / 1000000) * this.scale));
                    this.lastNanoTime = nanoTime;
                } catch (InterruptedException unused) {
                    // An interrupt abandons the read and reports zero bytes.
                    return 0;
                }
            } else {
                this.available = available - length;
                for (int i = 0; i < length; i++) {
                    byteBuffer.put(i, (byte) 0);
                }
                // The absolute puts leave the position alone. Setting the limit and rewinding
                // exposes exactly length bytes from index 0.
                byteBuffer.limit(length);
                byteBuffer.rewind();
                return length;
            }
        }
    }
}
