package cap.playback.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A video's timeline: a strip of frames from the file that scrolls under a fixed line. The scroll
 * offset over getTotalWidth() is the share of the video played; the listener hears touches,
 * flings and every scroll change.
 */
public class CAPPlaybackHScrollView extends HorizontalScrollView {
    public interface OnScrollListener {
        void onScrollStart();

        void onScrollEnd();

        void onScrollFling();

        void onScrollChanged();
    }

    // frames shown on the strip at most, one for each second of video below that
    public static final int MAX_FRAMES = 20;

    public OnScrollListener listener;
    public int totalWidth;

    public CAPPlaybackHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills inner with frames of the video at path, padded by half the screen on both sides so
     * either end can reach the middle of the screen.
     */
    public void init(LinearLayout inner, int duration, String path, OnScrollListener listener) {
        this.listener = listener;
        inner.removeAllViews();
        int half = getResources().getDisplayMetrics().widthPixels / 2;
        inner.setPadding(half, 0, half, 0);
        int frameWidth = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
        int frames = Math.max(1, Math.min(MAX_FRAMES, duration / 1000));
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean opened;
        try {
            retriever.setDataSource(path);
            opened = true;
        } catch (RuntimeException e) {
            opened = false;
        }
        for (int i = 0; i < frames; i++) {
            ImageView frame = new ImageView(getContext());
            frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.setLayoutParams(new LinearLayout.LayoutParams(frameWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            if (opened) {
                frame.setImageBitmap(retriever.getFrameAtTime((long) duration * 1000L * i / frames));
            }
            inner.addView(frame);
        }
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        totalWidth = frames * frameWidth;
        scrollTo(0, 0);
    }

    public int getTotalWidth() {
        return totalWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (listener != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                listener.onScrollStart();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                listener.onScrollEnd();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
        if (listener != null) listener.onScrollFling();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScrollChanged();
    }
}
