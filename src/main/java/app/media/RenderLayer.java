/*
 * Base for layers drawn over a time span of an SvTimeline. Subclasses supply setup, per-frame
 * prepare and draw steps, seek handling, release, and the size and texture id of their output. The
 * player context and timeline are fixed at construction. Bounds and the two float buffers are
 * assigned later, and the getters return them as they stand, which may be null.
 */
package app.media;

import android.graphics.RectF;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvTimeline;

import java.nio.FloatBuffer;

public abstract class RenderLayer extends TimeSpan {

    public final PlayerContext playerContext;
    public final SvTimeline timeline;
    public RectF bounds;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public RenderLayer(PlayerContext playerContext, SvTimeline timeline) {
        this.playerContext = playerContext;
        this.timeline = timeline;
    }

    public abstract void init();

    public abstract void prepare(long x0, RenderTarget2 in);

    public abstract void draw(long x0, FloatBuffer in, FloatBuffer fb, RenderTarget2 rt);

    public abstract void drawFrame(long x0, RenderTarget2 in);

    public abstract void onSeek();

    public abstract void release();

    public abstract int getWidth2();

    public abstract int getHeight();

    public abstract int getTextureId();

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public FloatBuffer getTexCoordBuffer() {
        return texCoordBuffer;
    }
}
