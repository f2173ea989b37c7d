package app.media;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * {@code ParserSelector} is used to select appropriate format for given content (accessible via
 * bytes or via stream).
 */
public final class ParserSelector {
    public final class BufferedInput extends ByteSource.StreamByteSource{
        public BufferedInput(byte[] input, int offset, int len){
            super(input,offset,len);
        }

        public BufferedInput(InputStream input, byte[] buffer){
            super(input,buffer);
        }
    }

    /**
     * Result of format detection: the content buffered so far and the matched format
     * ({@code null} if nothing matched).
     */
    public final static class SelectedStream
    {
        public final InputStream stream;
        public final byte[] bytes;
        public final int offset;
        public final int length;
        public final JsonReader2 format;

        public SelectedStream(InputStream stream2, byte[] buf, int off, int len, JsonReader2 format) {
            this.stream = stream2;
            this.bytes = buf;
            this.offset = off;
            this.length = len;
            this.format = format;
        }

        public DeserializationConfig createParser()
        {
            JsonReader2 fmt = format;
            if (fmt == null) { // no match
                return null;
            }
            JsonFactory ft = fmt.getFactory();
            int len = length;
            int offset1 = offset;
            byte[] buf = bytes;
                InputStream stream1 = stream;
            if(stream1==null) {
                return ft.createParser(buf, offset1, len);
            }else {
                return ft.createParser(stream1 == null ? new ByteArrayInputStream(buf, offset1, len)
                        : new PooledBufferInputStream(null,stream1,buf,offset1,len));}

        }
    }

    public final JsonReader2[] formats;

    public final MatchLevel stopLevel, minLevel;

    public final int bufferSize;

    public ParserSelector(JsonReader2[] formats1, MatchLevel stopLevel1, MatchLevel minLevel1){
        formats=formats1;stopLevel = stopLevel1;minLevel = minLevel1;
        bufferSize = 64;
    }
    /**
     * Finds the format reporting the highest match strength (at least {@code minLevel}) for the
     * buffered content, stopping early once a match reaches {@code stopLevel}.
     * The returned result has a {@code null} format if nothing matched.
     */
    public final SelectedStream selectParser(BufferedInput acc) throws IOException
    {
        JsonReader2 match = null;
        JsonReader2[] arr = formats;
        int i = 0;
        MatchLevel strength = null;

        for (int len = arr.length; i < len; ++i) {
            JsonReader2 f = arr[i];
            // rewind to the start of the buffered data
            acc.ptr = acc.bufferedStart;
            MatchLevel str = f.getFactory().hasFormat(acc);
            if(str == null || str.ordinal() < minLevel.ordinal()){
                continue;
            }

            if (match == null|| strength.ordinal() < str.ordinal()) {
                strength = str;
                match = f;
                if (str.ordinal() >= stopLevel.ordinal()) { // good enough, then
                    break;
                }
            }
        }
        return new SelectedStream(acc.input, acc.buffer, acc.bufferedStart,
                acc.bufferedEnd-acc.bufferedStart, match);
    }
    public final SelectedStream selectFromStream(InputStream i) throws IOException
    {
        int maxIfUnknown = bufferSize;
        byte[] buffer = new byte[maxIfUnknown];
        return selectParser(new BufferedInput(i,buffer));
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();sb.append('[');
        JsonReader2[]arr = formats;
        int i = 0, len = arr.length;

        if (len > 0) {
            sb.append(arr[0].getFactory().getFormatName());
            for (i = 1; i < len; ++i) {
                sb.append(", ");
                sb.append(arr[i].getFactory().getFormatName());
            }
        }
        sb.append(']');
        return sb.toString();
    }
}
