/*
 * Lays out the local music tracks in PlaylistManager.localTracks as draggable, trimmable
 * VideoClipBar children on a strip that scrolls under the screen's centre line. setVideoWidth
 * sizes the strip and anchors it so time zero sits at screen centre, and updatePos slides it left
 * as playback advances. updateView returns every bar to a reuse pool and builds one per track
 * again, and each bar's callbacks turn edits back into milliseconds, write them into the matching
 * track, notify PlaylistManager's recording listeners and flip the chosen flag. setVideoWidth and
 * setVideoDuration must both run before updateView, since the pixel conversions divide by both
 * values.
 */
package com.aldetro.svplayer.music.view;

import app.media.ScreenUtils;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;
import com.aldetro.svplayer.clip.widget.clipBar.VideoClipBar;
import com.aldetro.svplayer.common.data.MusicBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import app.media.ClipData2;
import app.media.DeviceModel;
import app.media.MediaUtils;
import app.media.MusicFragmentListener;
import app.media.PlaylistManager;
import app.media.Preconditions;
import app.media.RecordingListener;
import app.media.SettingsRegistry;

public class MusicView extends RelativeLayout {

    private int mVideoWidth;
    /**
     * Width of a bar's side handle, read once from VideoClipBar; the strip is padded by it on both
     * sides, so timeline pixel 0 sits at x = opWidth.
     */
    private int opWidth = 0;
    /**
     * Translation that puts timeline time zero at the screen's horizontal centre; updatePos
     * subtracts the scrolled distance from it.
     */
    private int originTransitionX = 0;
    private int mDx;
    private int mVideoDuration;
    private MultiVideoTracerView mTraceView;

    /**
     * Reusable bars; list holds the bars in use, in localTracks order, skipping tracks that got no
     * bar.
     */
    Stack<VideoClipBar> pool = new Stack<>();
    List<VideoClipBar> list;
    private ChosenCallback mChosenCallback;
    /**
     * Computed on the first bar and then kept, even if width or duration change later.
     */
    private int leastWidth = 0;

    public MusicView(@NonNull Context context) {
        super(context);
        initView(context);
    }
    public MusicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MusicView setTraceView(MultiVideoTracerView traceView) {
        mTraceView = traceView;
        return this;
    }

    private void initView(Context context) {
        list = new ArrayList<>();
        // 创建 10 个
        for (int i = 0; i < 10; i++) {
            // Pool bars start draggable; addClipBar sets the real drag state per track anyway.
            VideoClipBar clipBar = new VideoClipBar(context)
                    .setDragEnable(true)
                    .setClippable(true)
                    .withMask(0xB31AB3FF);
            pool.push(clipBar);
        }
        opWidth = VideoClipBar.getOpWidth(context);
    }

    public MusicView setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
        // The cast requires this view to sit in a ConstraintLayout with its layout params already
        // set.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) getLayoutParams();
        // One handle width of padding on each side: a 1000 px timeline with 20 px handles gives a
        // 1040 px strip.
        lp.width = videoWidth + opWidth * 2;
        setLayoutParams(lp);

        // Screen size is cached on first use
        Context context = getContext();
        // DeviceModel.customType and DeviceModel.sIndex hold the real display width and height,
        // and are read from the WindowManager only while either is still 0.
        if (DeviceModel.customType == 0 || DeviceModel.sIndex == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            wm.getDefaultDisplay().getRealSize(point);
            DeviceModel.customType = point.x;
            DeviceModel.sIndex = point.y;
        }

        // Half the display width minus the handle puts timeline pixel 0 at screen centre: on a
        // 1080 px display with 20 px handles the strip starts at x 520.
        originTransitionX = DeviceModel.customType / 2 - opWidth;
        setTranslationX(originTransitionX);
        return this;
    }

    public MusicView setVideoDuration(int videoDuration) {
        mVideoDuration = videoDuration;
        return this;
    }

    /**
     * Truncates toward zero, e.g. 2500 ms of a 10000 ms video 1000 px wide gives 250 px.
     */
    private int ms2Ps(int ms) {
        return (int) (ms * 1.0f / mVideoDuration * mVideoWidth);
    }

    public void updatePos(int pos) {
        mDx = (int) (pos * 1.0f / mVideoDuration * mVideoWidth);
        setTranslationX(originTransitionX - mDx);
    }

    public void updateView() {

        updatePos(SettingsRegistry.getSettings().getCurrentPosition());

        // All current bars are detached and returned to the pool before rebuilding, so list only
        // holds bars from this pass.
        Iterator<VideoClipBar> iterator = list.iterator();
        while(iterator.hasNext()) {
            VideoClipBar c = iterator.next();
            iterator.remove();
            deleteClipBar(c);
        }

        // Each bar's callbacks capture this loop index into localTracks, not the bar's position in
        // list.
        for (int i = 0; i < PlaylistManager.getInstance().localTracks.size(); i++) {

            MusicBean bean = PlaylistManager.getInstance().localTracks.get(i);
            addClipBar(
                    i,
                    bean.insertTimeLineStart,
                    bean.insertTimeLineEnd,
                    bean.selectDuration,
                    bean.chosen,
                    bean.loop
            );
        }
    }

    private void addClipBar(final int index, int finRealStart, int finRealEnd, int originDuration, final boolean chosen, final boolean loop) {

        // Tracks starting at or after the video end get no bar and are left out of list.
        if (finRealStart >= mVideoDuration) {
            return;
        }

        if (leastWidth == 0) {
            // Milliseconds covered by two pixels, by integer division: 10000 ms over 1000 px gives
            // 20.
            leastWidth = mVideoDuration * 2 / mVideoWidth;
        }
        final VideoClipBar clipBar = create();
        // Looping tracks cannot be dragged.
        clipBar.setDragEnable(!loop);

        // 当音频比视频长的时候 应当按照视频的时长裁切进行裁切
        finRealEnd = Math.min(finRealEnd, mVideoDuration);

        // Adds the millisecond length of one handle width so ms2Ps(finStart) lands opWidth past
        // the start pixel: with 10000 ms, 1000 px and 20 px handles, a 2000 ms start gives 2200 ms
        // and then 220 px.
        int finStart = (int) ((mVideoDuration) * ((1.0f * opWidth) / mVideoWidth) + finRealStart);
        // The end and the limit get the same opWidth offset, and maxEnd marks where the video
        // ends.
        int finEnd = ms2Ps(finRealEnd) + opWidth;
        int maxEnd = ms2Ps(mVideoDuration) + opWidth;

        clipBar.setData(
                ms2Ps(finStart),
                finEnd,
                opWidth,
                maxEnd,
                leastWidth,
                ms2Ps(originDuration)
        );

        clipBar.setTraceView(mTraceView);

        clipBar.setChosen(chosen);
        // 配置好数据之后接口透出 clip 事件
        clipBar.setVideoClipCallback(new VideoClipBar.VideoClipCallback() {
            @Override
            public void onClipChanged(ClipData2 clipData2, int position, boolean touchUp) {
                // Only the final position, after the finger lifts, is written back.
                if (!touchUp) return;

                PlaylistManager playlistManager = PlaylistManager.getInstance();
                // Reverses the offset and scale of addClipBar: a start of 220 px with the numbers
                // above maps back to 2000 ms.
                float begin = 1.0f * (clipData2.start - opWidth) / mVideoWidth * mVideoDuration;
                float end = 1.0f * (clipData2.end - opWidth) / mVideoWidth * mVideoDuration;

                // Skips the write if localTracks has shrunk since this bar was built.
                if (index < playlistManager.localTracks.size() && index >= 0) {

                    playlistManager.localTracks.get(index).insertTimeLineStart = (int) begin;
                    playlistManager.localTracks.get(index).insertTimeLineEnd = (int) end;

                    // Each registered listener gets the new range in whole milliseconds.
                    for (RecordingListener value : (Collection<RecordingListener>) playlistManager.listeners.values()) {
                        value.onProgress(index, (long) begin, (long) end);
                    }
                }
            }

            @Override
            public void onChosenChanged(boolean chosen) {

                // The incoming flag is inverted before it is applied to the bar and to this track
                // in PlaylistManager.
                boolean save = !chosen;
                clipBar.setChosen(save);

                PlaylistManager playlistManager = PlaylistManager.getInstance();
                playlistManager.setChosen(index, save, false);

                if (mChosenCallback != null) {
                    ChosenCallback chosenCallback = mChosenCallback;
                    VideoClipBar source = clipBar;
                    int i = index;
                    // The registered callback must be a MusicFragmentListener, or this cast
                    // throws.
                    MusicFragmentListener listener = (MusicFragmentListener) chosenCallback;
                    boolean sourceChosen = source.isChosen();

                    // Syncs the fragment's single-cycle flag and button label with the track's
                    // loop setting.
                    boolean loop = PlaylistManager.getInstance().localTracks.get(i).loop;
                    listener.musicFragment.singleCycle = loop;
                    listener.musicFragment.singleCycleButton.setText(loop ? "取消循环" : "单曲循环");
                }
            }

            @Override
            public void onTouched() {
            }
        });
        addView(clipBar);
        // Appending keeps localTracks order even when an earlier track received no bar.
        list.add(clipBar);
    }

    /**
     * 生成一个新的 VideoClipBar
     *
     * @return bar
     */
    public VideoClipBar create() {
        // Reuses a pooled bar when one is left; bars made here start non-draggable until
        // addClipBar sets the drag state.
        VideoClipBar clipBar = pool.isEmpty() ? null : pool.pop();

        // Pool exhausted: create a new clipBar
        if (clipBar == null) {
            clipBar = new VideoClipBar(getContext())
                    .setDragEnable(false)
                    .setClippable(true)
                    .withMask(0xB31AB3FF);
        }

        // Each bar gets fresh params: content width, 40 dp tall, 8 dp top margin.
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, MediaUtils.dipToPx(getContext(), 40.0F));
        lp.topMargin = ScreenUtils.dpToPx(8);
        clipBar.setLayoutParams(lp);

        // A bar still attached to a parent is detached first so addView will accept it.
        if (clipBar.getParent() != null) {
            ViewGroup vg = (ViewGroup) clipBar.getParent();
            vg.removeView(clipBar);
        }

        return clipBar;
    }

    /**
     * The bar must have a parent; the bar that reset() returns is what goes back into the pool.
     */
    public void deleteClipBar(VideoClipBar clipBar) {
        ViewGroup vg = (ViewGroup) clipBar.getParent();
        vg.removeView(clipBar);

        VideoClipBar pushed = clipBar.reset();

        pool.push(pushed);
    }

    public void setChosenCallback(ChosenCallback chosenCallback) {
        mChosenCallback = chosenCallback;
    }

    public interface ChosenCallback {
        void onMusicChosen(String musicPath, String musicName);
    }
}
