/*
 * When a listener is removed and owner is set, owner must be an AudioBufFormat. A frame is built
 * from it with no buffer, timestamp 0 and state bit 0x10000 added. The frame goes to the given
 * registry, or to every listener in the list when registry is null, before the superclass does the
 * removal.
 */
package app.media;

import androidx.annotation.Nullable;

import com.ksyun.media.streamer.framework.AudioBufFormat;

import java.util.Iterator;
import java.util.LinkedList;

public final class AudioFormatPipe extends GifLibraryLoader {

   public AudioFormatPipe(int index) {
      super(index);
   }

   @Override
   public final synchronized void removeListener(@Nullable ListenerRegistry registry, boolean release) {
      Object format = this.owner;
      if(format != null) {
         AudioBufFormat audioFormat = (AudioBufFormat)format;
         long timestamp = 0L;
         AudioFrame frame = new AudioFrame(audioFormat, null, timestamp);
         int flags = frame.state | 0x10000;
         frame.state = flags;
         if(registry != null) {
            registry.onSuccess(frame);
         } else {
            Iterator iterator = ((LinkedList) this.listeners).iterator();

            while(iterator.hasNext()) {
               ListenerRegistry listener = (ListenerRegistry)iterator.next();
               listener.onSuccess(frame);
            }
         }
      }

      super.removeListener(registry, release);
   }
}
