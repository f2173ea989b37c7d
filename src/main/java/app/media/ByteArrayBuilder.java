/*
 * Collects written bytes in a chain of arrays instead of one growing array, so bytes already
 * written are never copied while the buffer grows. Bytes go into `_currBlock` at `_currBlockPtr`
 * through the `append` methods or the `OutputStream` `write` methods. When that block is full,
 * `allocMore` moves it onto `_pastBlocks` and starts a larger one. The total written is `_pastLen`
 * plus `_currBlockPtr`, and `toByteArray` joins the full past blocks and the used part of the
 * current block into one array.
 */
package app.media;

import java.io.OutputStream;
import java.util.LinkedList;

public final class ByteArrayBuilder extends OutputStream {
    public static final byte[] NO_BYTES = new byte[0];

    /**
     * Reference to the buffer recycler used for allocating the initial buffer,
     * if any. Null if no recycling is used.
     */
    public final BufferRecycler _bufferRecycler;

    /**
     * Filled blocks in write order; `toByteArray` copies each one whole, so a block is added here
     * only once it is full.
     */
    public final LinkedList<byte[]> _pastBlocks;

    /**
     * Index of the next free slot in `_currBlock`, which is also the number of bytes used in it.
     */
    public int _currBlockPtr;

    /**
     * Currently used segment; not counted in {@code _pastLen}.
     */
    public byte[] _currBlock;

    /**
     * Amount of data in segments already filled up.
     */
    public int _pastLen;

    public ByteArrayBuilder(BufferRecycler bufferRecycler) {
        this(bufferRecycler, 500);
    }

    public ByteArrayBuilder(BufferRecycler bufferRecycler, int blockSize) {
        _pastBlocks = new LinkedList<byte[]>();
        _bufferRecycler = bufferRecycler;
        // With a recycler the first block comes from `allocByteBuffer(2)`, and `blockSize` is not
        // used.
        _currBlock = (bufferRecycler == null) ? new byte[blockSize] : bufferRecycler.allocByteBuffer(2);
    }

    /**
     * Takes the given array as the current block and treats its first `length` bytes as already
     * written.
     */
    public ByteArrayBuilder(byte[] initialBlock, int length) {
        _pastBlocks = new LinkedList<byte[]>();
        _bufferRecycler = null;
        _currBlock = initialBlock;
        _currBlockPtr = length;
    }

    public final void allocMore() {
        int newPastLen = _pastLen + _currBlock.length;
        // The int sum wraps to a negative value once the total would pass `Integer.MAX_VALUE`.
        if (newPastLen < 0) {
            throw new IllegalStateException("Maximum Java array size (2GB) exceeded by `ByteArrayBuilder`");
        }
        _pastLen = newPastLen;
        // Next block is half the total size so far, at least 1000 and at most 128k bytes
        int size = Math.max(_pastLen >> 1, 1000);
        // Example: after a first block of 500 bytes, `_pastLen` is 500, half is 250, so the next
        // block is 1000 bytes; at a `_pastLen` of 300000, half is 150000, which is capped to
        // 131072.
        int newSize = (size > 131072) ? 131072
                : size;
        _pastBlocks.add(_currBlock);
        _currBlock = new byte[newSize];
        _currBlockPtr = 0;
    }

    public final void append(int b) {
        // The block grows only when it is completely full, which keeps every past block full.
        if (_currBlockPtr >= _currBlock.length) {
            allocMore();
        }
        _currBlock[_currBlockPtr++] = (byte) b;
    }

    public final void appendThreeBytes(int value) {
        // The fast path needs three free slots: with length 10 and the pointer at 8, 10 < 10 fails
        // and the slower `append` path runs, which can switch blocks between bytes.
        if ((_currBlockPtr + 2) < _currBlock.length) {
            // High byte first; the cast keeps the low 8 bits of each shifted value.
            _currBlock[_currBlockPtr++] = (byte) (value >> 16);
            _currBlock[_currBlockPtr++] = (byte) (value >> 8);
            _currBlock[_currBlockPtr++] = (byte) value;
        } else {
            append(value >> 16);
            append(value >> 8);
            append(value);
        }
    }

    /**
     * Clears only the counters and the past blocks; `_currBlock` stays allocated and is written
     * over from the start.
     */
    public final void reset() {
        _pastLen = 0;
        _currBlockPtr = 0;
        if(!_pastBlocks.isEmpty()){
            _pastBlocks.clear();
        }
    }

    public final void appendTwoBytes(int value) {
        if ((_currBlockPtr + 1) < _currBlock.length) {
            _currBlock[_currBlockPtr++] = (byte) (value >> 8);
            _currBlock[_currBlockPtr++] = (byte) value;
        } else {
            append(value >> 8);
            append(value);
        }
    }

    public final byte[] toByteArray() {
        final int size = _pastLen + _currBlockPtr;
        if (size == 0) {
            return NO_BYTES;
        }
        byte[] result = new byte[size];
        int offset = 0;

        for (byte[] block : _pastBlocks) {
            int len = block.length;
            System.arraycopy(block, 0, result, offset, len);
            offset += len;
        }
        System.arraycopy(_currBlock, 0, result, offset, _currBlockPtr);
        offset += _currBlockPtr;

        // Checks that the copied length matches the `_pastLen` plus `_currBlockPtr` bookkeeping.
        if (offset != size) {
            throw new RuntimeException(ConfigurableHelper.joinMixed(
                    "Internal error: total len assumed to be ", ", copied ",
                    " bytes", size, offset));
        }
        if (!_pastBlocks.isEmpty()) {
            reset();
        }
        return result;
    }

    /*
    /**********************************************************
    /* OutputStream implementation
    /**********************************************************
     */

    @Override
    public final void close() {
    } // NOP

    @Override
    public final void flush() {
    } // NOP

    @Override
    public final void write(byte[] b) {
        write(b, 0, b.length);
    }

    @Override
    public final void write(byte[] data, int offset, int len) {
        while (true) {
            // Copies as much as fits in the current block; a `count` of 0 means it is already
            // full.
            int count = Math.min(_currBlock.length - _currBlockPtr, len);
            if (count > 0) {
                System.arraycopy(data, offset, _currBlock, _currBlockPtr, count);
                offset += count;
                _currBlockPtr += count;
                len -= count;
            }
            if (len <= 0) {
                break;
            }
            // Reached only when data remains, so the copy above has filled the block before it is
            // retired.
            allocMore();
        }
    }

    @Override
    public final void write(int b) {
        append(b);
    }
}
