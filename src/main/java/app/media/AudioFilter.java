/*
 * Adapts an AudioReverbWrap to the BaseAudioFilter callbacks: the constructor creates the wrap,
 * configure hands it the format fields and the reverb mode, the seek, buffer, sample and delay
 * calls forward to it, and release frees it.
 */
package app.media;

import com.ksyun.media.streamer.filter.audio.AudioReverbWrap;
import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.nio.ByteBuffer;

public final class AudioFilter extends BaseAudioFilter {
   /**
    * The reverb mode (3 unless the streamer sets another), reapplied on every configure.
    */
   public int reverbMode = 3;
   /**
    * Non-null from construction until release; the other methods dereference it unchecked, so they
    * must not run after release.
    */
   public AudioReverbWrap reverb;

   @Override
   public final void onSeek(long timestamp, boolean flag) {
      AudioReverbWrap wrap = this.reverb;
      wrap.OooO0Oo(timestamp, flag);
   }

   @Override
   public final int processBuffer(ByteBuffer buffer, int size) {
      AudioReverbWrap wrap = this.reverb;
      return wrap.OooO00o(buffer, size);
   }

   @Override
   public final AudioFrame processSamples(AudioFrame frame) {
      AudioReverbWrap wrap = this.reverb;
      // The same frame is returned, so any effect of OooO0o0 has to land in frame.buffer itself.
      wrap.OooO0o0(frame.buffer);
      return frame;
   }

   @Override
   public final AudioBufFormat configure(AudioBufFormat format) {
      AudioReverbWrap wrap = this.reverb;
      wrap.OooO0OO(format.OooO0Oo, format.OooO00o);
      AudioReverbWrap modeWrap = this.reverb;
      // The mode is set after the format each time, so a new reverbMode value only reaches the
      // wrap on the next configure.
      modeWrap.OooO0O0(this.reverbMode);
      return format;
   }

   @Override
   public final void release() {
      AudioReverbWrap wrap = this.reverb;
      if(wrap != null) {
         wrap.OooO0o();
         this.reverb = (AudioReverbWrap)null;
      }

   }

   @Override
   public final long getDelay() {
      AudioReverbWrap wrap = this.reverb;
      return wrap.OooO00o;
   }

   public AudioFilter() {
      this.reverb = new AudioReverbWrap();
   }
}
