/*
 * RenderLayer that forwards each overridden playback and rendering call to a replaceable delegate
 * layer. With no delegate, each call does nothing and each getter returns a neutral value: null
 * buffers, zero for sizes, times and the texture id, false for canSeek and -3 for getState.
 * setRange also updates the proxy's own range, and setSpeed rescales the delegate's time span.
 */
package app.media;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvTimeline;

import java.nio.FloatBuffer;

/**
 * 播放代理
 */
public final class PlaybackProxy extends RenderLayer {

    /**
     * Public and not final; each method reads it again, so assigning a new layer redirects all
     * later calls.
     */
    public RenderLayer delegate;

    public int trackIndex;

    public PlaybackProxy(PlayerContext context, SvTimeline svTimeline) {
        super(context, svTimeline);
    }

    @Override
    public final void init() {
        if (delegate != null) {
            delegate.init();
        }
    }

    @Override
    public final FloatBuffer getVertexBuffer() {
        if (delegate != null) {
            return delegate.getVertexBuffer();
        }
        return null;
    }


    @Override
    public final FloatBuffer getTexCoordBuffer() {
        if (delegate != null) {
            return delegate.getTexCoordBuffer();
        }
        return null;
    }

    @Override
    public final int getTextureId() {
        if (delegate != null) {
            return delegate.getTextureId();
        }
        return 0;
    }

    @Override
    public final int getWidth2() {
        if (delegate != null) {
            return delegate.getWidth2();
        }
        return 0;
    }

    @Override
    public final int getHeight() {
        if (delegate != null) {
            return delegate.getHeight();
        }
        return 0;
    }

    /**
     * With no delegate the time maps to 0, not to rawTime.
     */
    @Override
    public final long convertTime(long rawTime) {
        long ret = 0;
        if (delegate != null) {
            ret = delegate.convertTime(rawTime);
        }
        return ret;
    }

    @Override
    public final int getState() {
        return delegate != null ? delegate.getState() : -3;
    }


    @Override
    public final long getPosition() {
        long ret = 0;
        if (delegate != null) {
            ret = delegate.getPosition();
        }
        return ret;
    }

    @Override
    public final long getDuration() {
        long ret = 0;
        if (delegate != null) {
            ret = delegate.getDuration();
        }
        return ret;
    }

    @Override
    public final boolean canSeek(long position) {
        if (delegate != null) {
            return delegate.canSeek(position);
        }
        return false;
    }

    @Override
    public final void stop() {
        if (delegate != null) {
            delegate.stop();
        }
    }

    @Override
    public final void prepare(long ms) {
        if (delegate != null) {
            delegate.prepare(ms);
        }
    }

    @Override
    public final void seekTo(final long time) {
        if (delegate != null) {
            delegate.seekTo(time);
        }
    }

    @Override
    public final void draw(long position, final FloatBuffer texCoordBuffer, final FloatBuffer vertexBuffer, RenderTarget2 renderTarget2) {
        if (this.delegate != null) {
            delegate.draw(position, texCoordBuffer, vertexBuffer, renderTarget2);
        }
    }

    @Override
    public final void drawFrame(long position, RenderTarget2 renderTarget2) {
        if (delegate != null)
            this.delegate.drawFrame(position, renderTarget2);
    }

    @Override
    public final void prepare(long position, RenderTarget2 renderTarget2) {
        if (this.delegate != null) {
            this.delegate.prepare(position, renderTarget2);
        }
    }

    /**
     * Scales the delegate's span by 1/speed and moves endTime so that endTime - startTime equals
     * the new duration. Example: startTime 1000, endTime 5000 and speed 2 give duration 2000 and
     * endTime 3000. The new endTime feeds the next call, so calling it again with 2 halves the
     * span again to 1000, and setting speed 1 does not bring back the old span.
     */
    public final void setSpeed(final float speed) {
        if (this.delegate != null) {
            // Only a VideoDrawable also records playbackSpeed. Any other delegate is cast to
            // ImageSource, so a delegate of neither type throws ClassCastException.
            if (delegate instanceof VideoDrawable) {
                ((VideoDrawable) delegate).playbackSpeed = speed;
                ((VideoDrawable) delegate).duration = (long) ((((VideoDrawable) delegate).endTime - ((VideoDrawable) delegate).startTime) / speed);
                ((VideoDrawable) delegate).endTime = ((VideoDrawable) delegate).startTime + ((VideoDrawable) delegate).duration;
            } else {
                ((ImageSource) delegate).duration = (long) ((((ImageSource) delegate).endTime - ((ImageSource) delegate).startTime) / speed);
                ((ImageSource) delegate).endTime = ((ImageSource) delegate).startTime + ((ImageSource) delegate).duration;
            }
        }
    }

    @Override
    public final void setRange(long startTime, long endTime) {
        // The proxy's own range is set first and the delegate's second, so both hold the same
        // bounds; with no delegate, only the proxy's range changes.
        super.setRange(startTime, endTime);
        if (delegate != null) {
            delegate.setRange(startTime, endTime);
        }
    }

    @Override
    public final void onSeek() {
        if (this.delegate != null) {
            this.delegate.onSeek();
        }
    }

    @Override
    public final void release() {
        // Releases only the delegate; the field still refers to it afterwards.
        if (this.delegate != null) {
            this.delegate.release();
        }
    }
}
