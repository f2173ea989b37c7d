/*
 * Deprecated contract for an effect player. It exposes the renderer type and lists of frame
 * effects, effects and subtitles, and also holds a thumbnail bitmap, saves the current image
 * through a callback, and resets its state.
 */
package com.aldetro.svkit.player;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.entity.BaseEffectEntity;
import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.FrameEffectEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;

import java.util.List;

import app.media.BaseGlRenderer;
import app.media.RendererType;

@Keep
@Deprecated
public interface IEffectPlayer {

    @Deprecated
    public RendererType getRenderer();

    @Deprecated
    void setFrameEffectEntities(List<FrameEffectEntity> frameEffectEntities);
    @Deprecated
    List<FrameEffectEntity> getFrameEffectEntities();

    @Deprecated
    List<EffectsEntity> getEffectEntities();

    /**
     * Accepts a list of any BaseEffectEntity subtype, while getEffectEntities returns only
     * EffectsEntity items.
     */
    @Deprecated
    void setEffectEntity(List<? extends BaseEffectEntity> list);

    @Deprecated
    List<SubTitleEntity> getSubTitles();

    @Deprecated
    void setSubTitles(List<SubTitleEntity> subTitles);

    void setThumb(Bitmap map);

    Bitmap getThumb();

    void saveCurrentImage(BaseGlRenderer.SaveCallback callback);

    void reset();
}
