/*
 * Passes each video buffer through unchanged and, while a listener is set and the inherited
 * running flag is on, hands a byte copy of it to the listener as ARGB.
 */
package app.media;

import java.nio.ByteBuffer;

public final class ArgbFrameFilter extends BufferProcessor {
    public FrameListener listener;

    public interface FrameListener { }

    @Override
    public final ByteBuffer process(ByteBuffer byteBuffer, int i, int i2) {
        ImageFormat imageFormat = ImageFormat.FMT_ARGB;
        try {
            if (this.listener != null) {
                if (running) {
                    System.currentTimeMillis();
                    // The listener must also be a FrameDispatcher; otherwise the cast throws, the
                    // exception is printed, and the buffer is still returned.
                    byte[] bytes = BufferWriter.toBytes(byteBuffer);
                    ((FrameDispatcher) this.listener).onFrame(bytes, imageFormat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable unused) {
        }
        return byteBuffer;
    }
}
