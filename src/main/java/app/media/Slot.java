package app.media;

import android.view.View;

/**
 * 插槽数据。
 */
public final class Slot {
    /**
     * 插槽开关。
     */
    public boolean visible;

    /**
     * 插槽标签。
     */
    public String label;
    /**
     * 索引号。
     */
    public int index;

    /**
     * 当前的配置对象。
     */
    public DialogItemType config;
    /**
     * 当前的插槽视图。
     */
    public View view;
    /**
     * 当前的文本。
     */
    public String text;
    /**
     * 大小。
     */
    public int size;
}
