/*
 * Creates a decoder chosen by type: 0 gives Utf8Decoder and every other value gives Utf16Decoder,
 * both built with a null charset.
 */
package app.media;

import java.nio.charset.Charset;

/** Creates one of two decoders, selected by {@link #type}. */
public final class SwitchableFactory implements Creator
{
    @Override
    public final AuthBase create()
    {
        switch (this.type) {
            default:
                return new Utf16Decoder((Charset) null);
            case 0:
                return new Utf8Decoder((Charset) null);
        }
    }

    public final int type;

    public SwitchableFactory(int type) {
        this.type = type;
    }
}
