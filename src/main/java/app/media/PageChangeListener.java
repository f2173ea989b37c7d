package app.media;

import java.util.List;

/**
 * 页面变化监听
 */
public interface PageChangeListener {
    /**
     * 处理页面滚动事件
     *
     * @param position 页面位置
     * @param positionOffset 页面偏移比例
     * @param positionOffsetPixels 页面偏移像素
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    /**
     * 处理页面选择事件
     *
     * @param position 选择的页面位置
     */
    void onPageSelected(int position);
    /**
     * 滚动状态变化
     *
     * @param state 状态值
     */
    void onPageScrollStateChanged(int state);

    /**
     * 提供位置数据
     *
     * @param dataList 位置数据列表
     */
    void onPositionDataProvide(List<PositionData> dataList);
}
