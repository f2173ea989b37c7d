/*
 * Holds a MediaCodec together with a mutable started flag.
 */
package app.media;

import android.media.MediaCodec;

public final class CodecHolder {


    public boolean started;

    public MediaCodec codec;
}
