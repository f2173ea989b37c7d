package app.media;

import com.aldetro.svkit.basic.entity.BaseEffectEntity;
import com.aldetro.svkit.edit.SvVideoClip;

/**
 * A job of the player's message thread that adds to a clip, picked by kind. 2: the effect entity as a video
 * effect (filter or action), giving the new effect.
 */
public final class AddEffectTask implements ResultTask<Object> {
    public final int kind;
    public final Object target;
    public final Object payload;

    public AddEffectTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public Object run() {
        if (kind == 2) {
            return SvVideoClip.dispatchAddVideoFx((SvVideoClip) target, (BaseEffectEntity) payload);
        }
        return null;
    }
}
