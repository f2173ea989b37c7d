package app.media;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Text buffering facility with minimal allocation overhead.
 * Can buffer textual content being either collected in segments,
 * or accessed directly from input buffers.
 *<p /> 可以缓冲文本内容，这些内容是分段收集的，也可以直接从输入缓冲区访问
 */
public final class TextBuffer
{
    /**
     * Shared zero-length array returned for empty content, so reading empty text never allocates.
     */
    public final static char[] EMPTY_CHARS = new char[0];

    public final BufferRecycler _allocator;

    /*
    /**********************************************************
    /* Input buffer state
    /**********************************************************
     */
    //字符缓冲区
    public char[] _inputBuffer;
    //输入缓冲区开始
    public int _inputStart;
    //输入缓冲区长度
    public int _inputLen;

    /*
    /**********************************************************
    /* Internal "result string" state
    /**********************************************************
     */

    /**
     * String that will be lazily (re)constructed if {@link #contentsAsString}
     * is called.
     * 文本缓冲
     */
    public String _resultString;

    //使用缓冲区
    public char[] _resultArray;

    /*
    /**********************************************************
    /* Internal, segmented buffers
    /**********************************************************
     */

    /**
     * List of segments prior to currently active segment.
     * <p>缓冲区数组
     */
    public ArrayList<char[]> _segments;

    /**
     * Flag that indicates whether _segments is non-empty
     * 判断_segments是否非空
     */
    public boolean _hasSegments;

    /*
    /**********************************************************
    /* Currently used segment; not (yet) contained in _segments
    /**********************************************************
     */

    //当前缓冲区
    public char[] _currentSegment;

    // Pointer to next available char in (last) segment
    //当前缓冲区大小
    public int _currentSize;

    /*
    /**********************************************************
    /* Life-cycle
    /**********************************************************
     */

    public TextBuffer(BufferRecycler allocator){
        _allocator = allocator;
    }

    /**
     * Constructor used for building TextBuffers that start with
     * the given array as their (full) current segment.
     */
    public TextBuffer(char[] initialSegment)
    {
        _allocator = null;
        _currentSegment = initialSegment;
        _currentSize = initialSegment.length;
        // -1 marks that no shared input buffer is in use. The given array counts as fully filled,
        // so its whole length is content.
        _inputStart = -1;
    }

    /**
     * Method called to clear out any content text buffer may have, and
     * initializes buffer for use with a non-shared buffer with specified
     * amount of allocated space; then the first expectedSize chars of
     * given String are appended.
     */
    public void reset(int expectedSize,String str) {
        _inputBuffer = null;
        _inputStart = -1; // indicates shared buffer not used
        _inputLen = 0;

        // Cached results would describe the old text, so both are dropped before new text goes in.
        _resultString = null;
        _resultArray = null;

        // And then reset internal input buffers, if necessary:
        if (_hasSegments) {
            // Clearing drops the stored segments but keeps the current one for reuse.
            clear();
        } else if (_currentSegment == null) {
            // Only allocated when no segment exists yet. An existing segment is reused whatever
            // its size, since appendString spills into new segments as needed.
            _currentSegment = allocCharBuffer(expectedSize);
        }
        _segmentsSize = 0;
        _currentSize = 0;
        // Copies chars 0 to expectedSize-1 of str, so str has to hold at least expectedSize chars.
        appendString(0,expectedSize,str);
    }

    /**
     * Method that may be called if it is necessary to reset this container
     * to use new input; this is typically the case when pooling
     * contained buffers (via {@link BufferRecycler}), and should not be
     * used for normal parsing purposes.
     */
    public void releaseBuffers()
    {
        _inputStart = -1;
        _currentSize = 0;
        _inputLen = 0;

        _inputBuffer = null;
        _resultString = null;
        _resultArray = null;

        if (_hasSegments) {
            clear();
        }
        // Hand the current segment back to the recycler, if there is one
        if (_allocator != null && _currentSegment != null) {
            final char[] buf = _currentSegment;
            // The field is nulled before the array is handed over, so this buffer no longer writes
            // into an array the recycler may give out again.
            _currentSegment = null;
            // Slot 2 is the same slot that allocCharBuffer requests from.
            _allocator.charBuffers.set(2, buf);
        }
    }

    public void resetWithString(String value)
    {
        _inputBuffer = null;
        _inputStart = -1; // indicates shared buffer not used
        _inputLen = 0;

        // The string itself becomes the content. Segments are emptied so the accessors read the
        // string and not stale segment data.
        _resultString = value;
        _resultArray = null;

        if (_hasSegments) {
            clear();
        }
        _currentSize = 0;
    }

    /*
    /**********************************************************
    /* Accessors
    /**********************************************************
     */

    /**
     * Method for accessing textual representation of the event;
     * if necessary, a separate buffer will be created and content copied to it.
     * <p /> - 用于访问事件的文本表示的方法；如果需要，将创建一个单独的缓冲区，并将内容复制到该缓冲区
     *
     * @return 缓冲区作为一个字符数组
     */
    public char[] getTextCharacters()
    {
        // In shared mode the content starts at _inputStart, not at 0, so callers pair this array
        // with getTextOffset.
        if (_inputStart >= 0) {
            return _inputBuffer;
        }
        if (_resultArray != null) {
            return _resultArray;
        }
        if (_resultString != null) { // 文本缓冲
            // Cached so later calls return the same array without converting again.
            return (_resultArray = _resultString.toCharArray());
        }
        // Nope; but does it fit in just one segment?
        if (!_hasSegments) {
            // The current segment can be longer than the content. Only the first currentLength()
            // chars are valid.
            return (_currentSegment == null ? EMPTY_CHARS : _currentSegment);
        }
        // Nope, need to have/create a non-segmented array and return it
        return contentsAsArray();
    }

    /**
     * @return 返回字符数据有效数据开始
     */
    public int getTextOffset()
    {
        // Only shared input buffer can have non-zero offset...
        return (_inputStart >= 0) ? _inputStart : 0;
    }

    // Total length of the completed segments
    public int _segmentsSize;

    /**
     * @return all content as a single char array; the result is cached
     */
    public char[] contentsAsArray()
    {
        char[] result = _resultArray;
        if (result == null) {
            if (_resultString != null) {
                result = _resultString.toCharArray();
            } else if (_inputStart >= 0) {
                if (_inputLen < 1) {
                    return (_resultArray = EMPTY_CHARS);
                }
                // With offset 0 a prefix copy is enough. Otherwise the range is copied, e.g. start
                // 3 and length 4 copy indices 3 to 6.
                if(_inputStart==0){
                    return (_resultArray = Arrays.copyOf(_inputBuffer,_inputLen));
                }else{
                    return (_resultArray = Arrays.copyOfRange(_inputBuffer, _inputStart,_inputStart+_inputLen));
                }
            } else {
                // From here len is reused as the write offset into result.
                int len = currentLength();
                if (len < 1) {
                    return (_resultArray = EMPTY_CHARS);
                }
                result = new char[len];
                len = 0;
                if (_segments != null) {
                    for (int i = 0, segSize = _segments.size(); i < segSize; ++i) {
                        char[] curr = _segments.get(i);
                        // Each stored segment is copied whole, matching how _segmentsSize adds
                        // curr.length when a segment is stored.
                        int currLen = curr.length;
                        System.arraycopy(curr, 0, result, len, currLen);
                        len += currLen;
                    }
                }
                // The current segment contributes only its filled prefix.
                System.arraycopy(_currentSegment, 0, result, len, _currentSize);
            }
            _resultArray = result;
        }
        return result;
    }

    public String contentsAsString(){
        String result=_resultString;
        if (result==null){
            if (_resultArray!=null){
                result = new String(_resultArray);
            } else if (_inputStart >= 0) {
                if (_inputLen < 1) {
                    return (_resultString="");
                }
                result = new String(_inputBuffer, _inputStart, _inputLen);
            } else {
                int seglen = _segmentsSize;
                int currLen = _currentSize;
                // With no completed segments the text is just the current segment's prefix, so no
                // StringBuilder is needed.
                if (seglen == 0) {
                    result = (currLen == 0) ? "" : new String(_currentSegment, 0, currLen);
                } else {
                    // Presized to the exact total: e.g. 500 + 750 stored plus 10 current gives
                    // 1260.
                    StringBuilder sb = new StringBuilder(seglen + currLen);
                    // First stored segments
                    if (_segments != null) {
                        for (int i = 0, len = _segments.size(); i < len; ++i) {
                            char[] curr = _segments.get(i);
                            sb.append(curr,0,curr.length);
                        }
                    }
                    // And finally, current segment:
                    sb.append(_currentSegment,0,_currentSize);
                    result = sb.toString();
                }
            }
            _resultString=result;
        }
        return result;
    }

    public BigDecimal contentsAsDecimal() {
        // Contiguous content is handed to the parser as start, array and length, without copying.
        if (_resultArray != null) {
            return NumberParser.parseBigDecimal(0, _resultArray, _resultArray.length);
        }
        if (_inputStart >= 0 && _inputBuffer != null) {
            return NumberParser.parseBigDecimal(_inputStart, _inputBuffer, _inputLen);
        }
        // With no completed segments, the current segment's prefix holds all content.
        if (_segmentsSize == 0 && _currentSegment != null && _resultString == null) {
            return NumberParser.parseBigDecimal(0, _currentSegment, _currentSize);
        }
        // Segmented content has to be joined first
        char[] buf = contentsAsArray();
        return NumberParser.parseBigDecimal(0, buf, buf.length);
    }

    /**
     * @param neg whether the content starts with a sign character that is skipped
     */
    public int contentsAsInt(boolean neg) {
        // With neg set, the first char is a sign: start moves up by one, length drops by one, and
        // the result is negated. E.g. "-42" at start 5 parses 2 chars from index 6 and gives -42.
        if (_inputStart >= 0 && _inputBuffer != null) {
            if (neg) {
                return -NumberParser.parseInt(_inputStart + 1, _inputBuffer, _inputLen - 1);
            }
            return NumberParser.parseInt(_inputStart, _inputBuffer, _inputLen);
        }
        if (_resultString != null) {
            final char[] buf = contentsAsArray();
            if (neg) {
                return -NumberParser.parseInt(1, buf, buf.length - 1);
            }
            return NumberParser.parseInt(0, buf, buf.length);
        }
        // Outside shared mode only the current segment is read, so the digits have to fit in one
        // segment.
        if (neg) {
            return -NumberParser.parseInt(1, _currentSegment, _currentSize - 1);
        }
        return NumberParser.parseInt(0, _currentSegment, _currentSize);
    }

    public int currentLength(){
        // Same precedence as getTextCharacters: shared input, then cached array, then cached
        // string, then segments.
        if (_inputStart >= 0) {
            return _inputLen;
        }
        if (_resultArray != null) {
            return _resultArray.length;
        }
        if (_resultString != null) {
            return _resultString.length();
        }
        // ... or if not, accumulated
        return _segmentsSize + _currentSize;
    }

    /*
    /**********************************************************
    /* Public modifiers:
    /**********************************************************
     */

    /**
     * First: let's see if we have room for the char:
     * simple, just add at the end
     */
    public void appendChar(char c) {
        if (this._inputStart >= 0) {
            // Shared input is first copied to a private segment with 16 spare chars, so appending
            // never writes into the caller's array.
            ensureCapacity(16);
        }
        // Any append invalidates both cached results.
        _resultString = null;
        _resultArray = null;
        char[] curr = _currentSegment;
        // A full segment moves to the list, and writing restarts at index 0 of a new one.
        if (_currentSize >= curr.length) {
            expandCurrentSegment();
            curr = _currentSegment;
        }
        curr[_currentSize++] = c;
    }

    /**
     * Method called by parsers that settings of the buffer so that
     * content refers to a slice of given input buffer.
     */
    public void resetWithArrayInd(int start, char[] buffer, int offset){
        _resultString = null;
        _resultArray = null;
        // The array is referenced, not copied. Content is buffer[start, start+offset), so offset
        // acts as a length.
        _inputBuffer = buffer;
        _inputStart = start;
        _inputLen = offset;

        // Clear intermediate values:
        if (_hasSegments) {
            // Segments are dropped. The current segment is kept but is not read while _inputStart
            // >= 0.
            clear();
        }
    }

    /*
    /**********************************************************
    /* Std methods
    /**********************************************************
     */

    @Override
    public String toString(){
        return contentsAsString();
    }

    public void clear()
    {
        _hasSegments = false;
        _segments.clear();
        _segmentsSize = 0;
        _currentSize = 0;
    }

    public void appendString(int stringStart, int partialLen, String str){
        if (this._inputStart >= 0) {
            // Shared input moves to a private segment with room for partialLen more chars, so the
            // fast path below usually applies.
            ensureCapacity(partialLen);
        }
        this._resultString = null;
        this._resultArray = null;
        char[] curr = this._currentSegment;
        // currLen is the free space left, not the content length.
        int currLen = curr.length - this._currentSize;
        if (currLen >= partialLen) {
            str.getChars(stringStart,stringStart+partialLen,curr,this._currentSize);
            this._currentSize += partialLen;
        } else {
            // Fill the remaining space first, then continue in fresh segments.
            if (currLen > 0) {
                str.getChars(stringStart,stringStart+currLen,curr,this._currentSize);
                stringStart+=currLen;
                partialLen -= currLen;
            }
            do {
                expandCurrentSegment();
                // Each new segment starts empty. E.g. after a 500-char segment the next holds 750,
                // then 1125.
                int amount = Math.min(_currentSegment.length, partialLen);
                str.getChars(stringStart,stringStart+amount,_currentSegment,0);
                _currentSize += amount;
                // Stops once the remainder fits. The last segment may be partly filled, and
                // _currentSize marks its end.
                if (partialLen <= amount) {
                    break;
                }
                stringStart += amount;
                partialLen -= amount;
            } while (true);
        }
    }

    public void append(char[] c, int start, int len) {
        if (this._inputStart >= 0) {
            ensureCapacity(len);
        }
        this._resultString = null;
        this._resultArray = null;
        char[] curr = this._currentSegment;
        int max = curr.length - this._currentSize;
        if (max >= len) {
            System.arraycopy(c, start, curr, this._currentSize, len);
            this._currentSize += len;
            return;
        }
        // Fill the rest of the current segment, then continue in new ones
        if (max > 0) {
            System.arraycopy(c, start, curr, this._currentSize, max);
            start += max;
            len -= max;
        }
        // Every new segment has at least 500 chars, so each pass copies something and the loop
        // ends when len reaches 0.
        do {
            expandCurrentSegment();
            int amount = Math.min(_currentSegment.length, len);
            System.arraycopy(c, start, _currentSegment, 0, amount);
            _currentSize += amount;
            start += amount;
            len -= amount;
        } while (len > 0);
    }

    /**
     * Copies shared input content into a private buffer with room
     * for at least rem more chars.
     */
    public void ensureCapacity(int rem)
    {
        // All shared-input fields are reset before copying, so the buffer leaves shared mode even
        // when there is nothing to copy.
        final int currSize = _inputLen;
        _inputLen=0;
        final char[] currBuf = _inputBuffer;
        _inputBuffer = null;
        final int start = _inputStart;
        _inputStart = -1; // indicates shared buffer not used
        // E.g. 20 shared chars plus rem 16 need 36. An existing segment of at least 36 chars is
        // reused.
        final int needed = rem + currSize;
        // Need more room?
        if (_currentSegment == null || needed > _currentSegment.length) {
            _currentSegment = allocCharBuffer(needed);
        }
        if (currSize > 0) {
            // Copies from the shared offset to index 0 of the private segment.
            System.arraycopy(currBuf, start, _currentSegment, 0, currSize);
        }
        // The copied text becomes the whole content, so the stored total restarts at 0.
        _segmentsSize = 0;
        _currentSize = currSize;
    }

    /*
    /**********************************************************
    /* Internal methods
    /**********************************************************
     */

    /**
     * Method called to expand size of the current segment, to
     * accommodate for more contiguous content. Usually only
     * used when parsing tokens like names, if caller wants
     * to ensure that names (symbols) are handled properly.
     *
     * @return New, larger current segment
     */
    public char[] resizeCurrentSegment()
    {
        final char[] curr = _currentSegment;
        // Let's grow by 50% by default
        final int len = curr.length;
        // 50% growth, e.g. 1000 chars become 1500.
        int newLen = len + (len >> 1);
        // but above intended maximum, slow to increase by 25%
        if (newLen > MAX_SEGMENT_LEN) {
            // Past MAX_SEGMENT_LEN growth slows to 25%, e.g. 60000 becomes 75000 instead of 90000.
            // The result may still exceed the maximum.
            newLen = len + (len >> 2);
        }
        // Existing content is copied along, so _currentSize stays valid.
        return (_currentSegment = Arrays.copyOf(curr, newLen));
    }

    /*
     * Method called when current segment is full, to allocate new
     * segment.
     */
    public void expandCurrentSegment()
    {
        if (_segments == null) {
            _segments = new ArrayList<>();
        }
        final char[] curr = _currentSegment;

        // Let's grow by 50% by default
        _hasSegments = true;
        // The old segment is stored and counted with its whole length.
        _segments.add(curr);
        _segmentsSize += curr.length;
        _currentSize = 0;
        final int len = curr.length;
        //当前段可以分配的大小
        //超出则固定大小
        final int newLen = len + (len >> 1);
        //缓冲大小至少 500 个字符，过小分配太多次
        int n = Math.max(newLen,MIN_SEGMENT_LEN);
        if(MAX_SEGMENT_LEN<n)
            n=MAX_SEGMENT_LEN;
        this._currentSegment = new char[n];
    }

    /*
    /**********************************************************
    /* Raw access, for high-performance use:
    /**********************************************************
     */

    /**
     * Method called to start building a text segment, in cases where
     * a single buffer is not good enough solution (for example,
     * when parsing DOM or SAX events).
     */
    public char[] emptyAndGetCurrentSegment() {
        // Drops shared input and cached results, so the returned segment is the only content and
        // starts empty.
        _inputStart = -1;
        _currentSize = 0;
        _inputLen = 0;

        _inputBuffer = null;
        _resultString = null;
        _resultArray = null;

        // And then reset internal input buffers, if necessary:
        if (_hasSegments) {
            clear();
        }
        if(_currentSegment==null){
            // 0 asks only for a default-sized buffer.
            _currentSegment = allocCharBuffer(0);
        }
        return _currentSegment;
    }

    public char[] allocCharBuffer(int ensureFreeBuffer) {
        if (this._allocator != null) {
            // Slot 2 is the slot that releaseBuffers returns segments to.
            return this._allocator.allocCharBuffer
                    (2, ensureFreeBuffer);
        }
        // Without an allocator at least 500 chars are allocated, e.g. 36 gives 500 and 800 gives
        // 800.
        return new char[Math.max(ensureFreeBuffer,500)];
    }

    public char[] getCurrentSegment() {
        if (_inputStart >= 0) {// shared input buffer
            // copy it into a private buffer first
            ensureCapacity(1);
        } else if (_currentSegment == null) {
            _currentSegment = allocCharBuffer(0);
        } else if (_currentSize >= _currentSegment.length) {
            // Odd case: buffer full -> expand right away
            // (since often there's no more spare room)
            expandCurrentSegment();
        }
        return _currentSegment;
    }

    /*
     * Method called when current segment is full, to allocate new
     * segment.
     * <p /> 当当前缓冲区满时调用，以分配新的缓冲区
     */
    public char[] allocNextSegment() {
        // Like expandCurrentSegment, but returns the new segment to callers writing into it
        // directly. The old segment's whole length counts as content, so it should be full when
        // this is called.
        if (_segments == null) {
            _segments = new ArrayList<>();
        }
        _hasSegments = true;
        _segments.add(_currentSegment);
        final int segmentSize = _currentSegment.length;
        _segmentsSize += segmentSize;
        // Let's grow segments by 50%
        _currentSize = 0;
        final int len = segmentSize;
        final int newLen = len + (len >> 1);
        //当前段可以分配的大小
        //超出则固定大小
        final int n = Math.min(Math.max(newLen, MIN_SEGMENT_LEN), MAX_SEGMENT_LEN);
        _currentSegment = new char[n];
        return _currentSegment;
    }

    //默认缓冲区大小 500
    // First chunk should be ~500 chars
    final static int MIN_SEGMENT_LEN = 500;

    // And let's limit maximum size for segments so we won't
    // grow gigantic buffers with repeated doublings;
    // currently let's limit to segments of 64k chars
    final static int MAX_SEGMENT_LEN = 1 << 16;

}
