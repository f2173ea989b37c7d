package app.media;

import android.view.View;

import zhy.com.highlight.view.HightLightView;

/**
 * The first-run highlight guide (HighlightGuide) and the callbacks its handler runs: 64 click,
 * 65 hide, 66 update, 67 step, 68 show.
 */
public interface GuideCallbacks {
    HightLightView getHighLightView();

    View getContentView();

    interface GuideClickCallback {
        void onClick();
    }

    interface GuideHideCallback {
        void onHide();
    }

    interface GuideUpdateCallback {
        void onUpdate();
    }

    interface GuideViewCallback {
        void onStep();
    }

    interface GuideShowCallback {
        void onShow();
    }
}
