package app.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Makes the screen recorder's H.264 encoder, fed from a surface, from the live parameters: the
 * screen is minHeight wide and maxWidth high, marginLeft is the bit rate, marginRight the frame
 * rate and marginBottom the seconds between key frames.
 */
public final class EncoderFactory {

    public static MediaCodec createEncoder(ResParameter config, MediaFormat format) throws IOException {
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        format.setInteger(MediaFormat.KEY_WIDTH, config.minHeight);
        format.setInteger(MediaFormat.KEY_HEIGHT, config.maxWidth);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.marginLeft);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, config.marginRight);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.marginBottom);
        return MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
    }
}
