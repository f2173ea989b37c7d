/*
 * Declares callbacks for attaching to and leaving an indicator and for page scroll, scroll state
 * and selection.
 */
package app.media;

public interface MagicIndicatorHandler {
    // 回调接口方法

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
