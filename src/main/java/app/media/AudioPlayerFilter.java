/*
 * Connects an AudioSLPlayer to the BaseAudioFilter callbacks. Each override passes its arguments
 * straight to a player method, and the methods that return a frame or format hand back their input
 * unchanged. context must be set before configure runs, because configure sizes the player's
 * buffer with AudioConfig.optimalBufferSize from the format's OooO0Oo field.
 */
package app.media;

import android.content.Context;

import com.ksyun.media.streamer.filter.audio.AudioSLPlayer;
import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.nio.ByteBuffer;

public final class AudioPlayerFilter extends BaseAudioFilter {
    public Context context;
    public AudioSLPlayer player;

    @Override
    public void onSeek(long pts, boolean syncPts) {
        player.OooO0OO(pts, syncPts);
    }

    @Override
    public AudioFrame processSamples(AudioFrame frame) {
        ByteBuffer buf = frame.buffer;
        player.OooO0Oo(buf);
        return frame;
    }

    @Override
    public AudioBufFormat configure(AudioBufFormat fmt) {
        int bufSize = AudioConfig.optimalBufferSize(fmt.OooO0Oo, context);
        player.OooO0O0(fmt.OooO0Oo, fmt.OooO00o, bufSize);
        return fmt;
    }

    @Override
    public void release() {
        // Calls OooO0oO and then OooO0oo, in that order; the player field itself is left in place.
        player.OooO0oO();
        player.OooO0oo();
    }

    @Override
    public long getDelay() {
        return player.OooO00o;
    }

    @Override
    public int processBuffer(ByteBuffer buf, int size) {
        return player.OooO00o(buf, size);
    }
}
