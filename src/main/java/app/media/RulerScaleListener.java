/*
 * Ruler mark-change listener that only stores the clip fragment it belongs to; it declares no
 * methods of its own.
 */
package app.media;

import com.aldetro.svplayer.clip.fragment.ClipFragment;
import com.aldetro.svplayer.common.view.RulerView;

public final class RulerScaleListener implements RulerView.OnChangeMarkListener // 实现OnChangeMarkListener接口
{

    public final ClipFragment fragment;

    public RulerScaleListener(ClipFragment fragment)
    {
        this.fragment = fragment;
    }
}
