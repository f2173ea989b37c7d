/*
 * Holds state tied to one timeline: the player context, the timeline itself, a window renderer
 * built once in the constructor, and caches of sticker, typeface and paint objects. The renderer
 * gets a shader pair that multiplies each vertex by vMatrix and samples an external OES texture,
 * the kind a SurfaceTexture feeds. Typefaces are loaded by path, first from the file system and
 * then from app assets, and are kept for reuse. The text paint is built on first request.
 */
package app.media;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvTimeline;
import com.aldetro.svkit.edit.SvTimelineCaption;
import com.aldetro.svkit.edit.SvTimelineSticker;
import com.aldetro.svkit.edit.SvTimelineSubtitle;
import com.aldetro.svkit.edit.SvWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public final class TextStyleCache {
    public final PlayerContext context;
    public final SvTimeline timeline;
    public final SvWindow renderer;

    /**
     * The third argument, true, keeps entries in access order, so iteration runs from least to
     * most recently read. The map never drops entries on its own.
     */
    public final LinkedHashMap<Integer, SvTimelineSticker> stickers = new LinkedHashMap<>(20, 0.72f, true);

    public final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public final ArrayList<SvTimelineCaption> captions = new ArrayList<>();
    public final ArrayList<SvTimelineSubtitle> subtitles = new ArrayList<>();

    public TextPaint textPaint;
    public TextPaint outlinePaint;

    public boolean isReady = false;

    public TextStyleCache(PlayerContext context, SvTimeline timeline) {
        this.context = context;

        this.timeline = timeline;

        final SvWindow renderer = new SvWindow();
        renderer.renderer = new QuadRenderer(
                "attribute highp vec4 position;\n" +
                        "attribute highp vec4 inputTextureCoordinate;\n" +
                        "uniform highp mat4 vMatrix;\n" +
                        " \n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = vMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",

                "#extension GL_OES_EGL_image_external : require\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        " \n" +
                        "uniform samplerExternalOES inputTexture;\n" +
                        "uniform highp float uAlpha; \n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
                        "}");
        // The renderer starts with no frame available and not started, and it gets its own
        // frameSync object.
        renderer.frameAvailable = false;
        renderer.frameSync = new Object();
        renderer.started = false;
        renderer.timeline = timeline;
        renderer.setRange(0L, 1073741823L);
        this.renderer = renderer;

    }

    /**
     * Built on the first call and then shared, so a caller that changes its colour or size changes
     * it for every later caller. The defaults are white, anti-aliased and 20 dp.
     */
    public final TextPaint getTextPaint() {
        if (this.textPaint == null) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(ScreenUtils2.dpToPx(PlayerContext.mContext, 20));
            textPaint.setFilterBitmap(true);
            this.textPaint = textPaint;
        }
        return this.textPaint;
    }

    public final Typeface loadTypeface(String path) {
        // A null or empty path returns null without touching the cache.
        if (!TextUtils.isEmpty(path)) {
            Typeface typeface = this.typefaceCache.get(path);
            if (typeface != null) {
                return typeface;
            }

            File file = new File(path);
            // A path naming an existing regular file is read from disk. Anything else, such as
            // fonts/title.ttf with no such file, is tried as an asset path.
            if (file.exists() && file.isFile()) {
                try {
                    Typeface typeface1 = Typeface.createFromFile(path);
                    typefaceCache.put(path, typeface1);
                    return typeface1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only after a failed load, while typeface is still null from the cache
                // miss, so null is returned. Failures are not cached, so the same path is tried
                // again on the next call.
                return typeface;
            } else {
                try {
                    Typeface typeface1 = Typeface.createFromAsset(PlayerContext.mContext.getAssets(), path);
                    typefaceCache.put(path, typeface1);
                    return typeface1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return typeface;
        }
        return null;
    }

}
