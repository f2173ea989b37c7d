/*
 * Supplies the number of tabs and the TabBar title for a given tab index.
 */
package app.media;

import com.aldetro.photo.widget.TabBar;

public interface PagerSource  {
    // 获取Tab总数
    public abstract int getCount();
    // 获取指定Tab
    public abstract TabBar.TabTitle getPage(int tabIndex);
}
