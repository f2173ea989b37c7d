/*
 * A page listener for the preview pager. It selects the matching media item when a page is chosen
 * and ignores all scroll events.
 */
package app.media;

import androidx.viewpager.widget.ViewPager;

import cap.playback.preview.PreviewFragment;

public final class PreviewPageListener implements ViewPager.OnPageChangeListener {
    public final PreviewFragment owner;

    public PreviewPageListener(PreviewFragment previewFragment) {
        this.owner = previewFragment;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int offsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        PreviewFragment previewFragment = this.owner;
        // Pages past the end of mediaList are skipped, so a pager that holds more pages than media
        // items never selects an out-of-range index.
        if (i < previewFragment.mediaList.size()) {
            PreviewFragment.selectItem(previewFragment, i);
        }
    }
}
