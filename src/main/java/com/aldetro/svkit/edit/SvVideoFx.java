package com.aldetro.svkit.edit;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.entity.ActionEntity;
import com.aldetro.svkit.basic.entity.FilterEntity;

import app.media.GlUtils;
import app.media.HexUtil;
import app.media.TransitionEffect;
import app.media.TwoInputFilter;

/**
 * One effect on a clip. A filter package draws the clip through its 512x512 lookup table (the
 * image at the package path) mixed in by strength; a path that holds no image leaves the clip as
 * it is. Actions keep the plain pass-through, as their shaders are not in the tree.
 */
@Keep
public class SvVideoFx extends SvFx {
    private static final String LOOKUP_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\nuniform sampler2D inputImageTexture2;\nuniform lowp float strength;\n"
            + "void main() {\n    highp vec4 color = texture2D(inputTexture, textureCoordinate);\n"
            + "    highp float blue = color.b * 63.0;\n"
            + "    highp vec2 q1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n"
            + "    highp vec2 q2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n"
            + "    highp vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "    lowp vec4 lut = mix(texture2D(inputImageTexture2, q1 * 0.125 + rg), texture2D(inputImageTexture2, q2 * 0.125 + rg), fract(blue));\n"
            + "    gl_FragColor = mix(color, vec4(lut.rgb, color.a), strength);\n}";

    private final TransitionEffect filter;

    public SvVideoFx(PlayerContext playerContext, SvTimeline timeline, SvVideoClip clip, ActionEntity action) {
        super(playerContext, timeline);
        this.filter = new TwoInputFilter(playerContext, LOOKUP_SHADER);
        this.filter.strength = 0f;
    }

    public SvVideoFx(PlayerContext playerContext, SvTimeline timeline, SvVideoClip clip, FilterEntity filterEntity) {
        this(playerContext, timeline, clip, filterEntity.getPath(), filterEntity.getStrength());
    }

    public SvVideoFx(PlayerContext playerContext, SvTimeline timeline, SvVideoClip clip, String path, float strength) {
        super(playerContext, timeline);
        TwoInputFilter lookup = new TwoInputFilter(playerContext, LOOKUP_SHADER) {
            @Override
            public void initLocations() {
                super.initLocations();
                // Loaded on the GL thread, where init runs.
                Bitmap table = HexUtil.loadBitmap(PlayerContext.mContext, path);
                textureId = table == null ? -1 : GlUtils.loadTexture(table, -1);
            }

            @Override
            public void onPreDraw() {
                if (textureId == -1) {
                    strength = 0f;
                }
                super.onPreDraw();
            }
        };
        lookup.strength = strength;
        this.filter = lookup;
    }

    public TransitionEffect getFilter() {
        return filter;
    }

    public void setStrength(float strength) {
        filter.strength = strength;
        playerContext.requestRender(svTimeline);
    }
}
