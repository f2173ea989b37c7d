/*
 * Draws an editing timeline as a horizontal RecyclerView of frame thumbnails, where one second of
 * playback takes as many pixels as the strip is tall, with a marker at the screen-centre
 * zeroPoint. update() reads the media list and waits for layout. setData and prepareData then
 * rebuild the frame entries, the per-media durations and the cover for time past the limit.
 * Scrolling accumulates scrollDx in pixels, and pos2Px and px2Pos convert it to and from
 * milliseconds for seeking, clip bars, covers and adder taps. Play, pause, progress and seek
 * events go out through a FramePlayerListener.
 */
package com.aldetro.svplayer.clip.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.adapter.MultiFrameAdapter;
import com.aldetro.svplayer.clip.dialog.AddVideoDialog;
import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.clip.fragment.ClipFragment;
import com.aldetro.svplayer.clip.widget.adder.AdderItemDecoration;
import com.aldetro.svplayer.clip.widget.adder.AdderItemTouchListener;
import com.aldetro.svplayer.clip.widget.clipBar.VideoClipBar;
import com.aldetro.svplayer.clip.widget.cover.CoverItemDecoration;
import com.aldetro.svplayer.common.entity.MediaBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.media.CallbackDispatcher;
import app.media.ViewCallbackAdapter;
import app.media.ClipData2;
import app.media.CommonHelpers;
import app.media.CollectionChecks;
import app.media.MediaUtils;
import app.media.EditVideoModel;
import app.media.EditorController;
import app.media.FramePlayerListener;
import app.media.IntTriple;
import app.media.MetadataHolder;
import app.media.SettingsRegistry;
import app.media.ScreenUtils;
import app.media.TagInterfaceTwo;
import app.media.ToastUtil;
import app.media.Observable;
import app.media.LazyProvider;
import app.media.MainScheduler;

/**
 * Any pixel/millisecond conversion divides by or multiplies with perSecondWidth, so callers must
 * let update() finish a layout pass before using positions, clip bars or covers.
 */
public class MultiVideoTracerView extends RelativeLayout {
    private static final String TAG = "MultiVideoTracerView";

    RecyclerView rvBar;
    View vPoint;
    VideoClipBar videoClipBar;
    MultiFrameAdapter adapter;
    FramePlayerListener onCallback;
    boolean isSubtitleFragment;
    private EditorController mPlayer;
    /**
     * Sum of every dx passed to onScrolled, or a value assigned directly by moveRVToPos and
     * updateAfterDelete; the conversions treat it as the marker's pixel distance from the timeline
     * start.
     */
    private int scrollDx;
    /**
     * Pixels per second of playback, taken from the strip height in updateAfterLayout; being
     * static it is shared by every instance, and it is zero until the first update has run.
     */
    private static int perSecondWidth;
    /**
     * True while a drag or fling runs and around the programmatic scroll in showOrHideTextClipBar;
     * onScrolled seeks and moves the clip bar only then, and updatePos ignores requests meanwhile.
     */
    private boolean isFromUser;
    /**
     * Screen x where the timeline's zero lines up with the marker, recomputed in onLayout.
     */
    private int zeroPoint;
    private boolean bVideoClipBarChosen;
    private boolean clippable = false;
    ZeroPointOffsetDecoration mOffsetDecoration;
    CoverItemDecoration mCoverDecoration;
    AdderItemDecoration mAdderItemDecoration;
    TagInterfaceTwo mOnAdderListener;
    AdderItemTouchListener mAdderItemTouchListener;
    /**
     * Media index whose clip bar is open, or -1; showOrHideClipBar compares against it to toggle.
     */
    int curMediaIndex = -1;
    int duration;//总时长	图片时长+视频时长	单位ms
    /**
     * Entry i is media i's selected duration divided by its speed, truncated to int; every media
     * start and end pixel is derived by summing these.
     */
    List<Integer> mediaDurations = new ArrayList<>();//单位为毫秒
    ClipCallback clipCallback;
    boolean isDragEnable = false;
    boolean bVideoItemChosenable = false;
    boolean isVideoSeekEnable = true;
    /**
     * The same IntTriple objects are also held, sorted by start, in mCoverDecoration.segments, so
     * changes must go through putCover, updateCoverTime or removeCover to keep both in step.
     */
    private Map<Object, IntTriple> mCoverMap = new HashMap<>();
    /**
     * Private key for the over-limit cover, letting updateAfterLayout replace it and clearCover
     * keep it.
     */
    private Object excessTimeKey = new Object();

    public MultiVideoTracerView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MultiVideoTracerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.view_multi_video_tracer_view, this, true);
        vPoint = findViewById(R.id.v_point);
        rvBar = findViewById(R.id.rv_bar);
        rvBar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        /** MultiFrameAdapter */
        MultiFrameAdapter frameAdapter = new MultiFrameAdapter(getContext());
        // This cache is emptied in onDetachedFromWindow, which releases the retrievers it holds.
        frameAdapter.frameCache = new ConcurrentHashMap<>();
        adapter = frameAdapter;
        frameAdapter.listener = (view, position) -> onFrameItemClick(view, position);
        rvBar.setAdapter(frameAdapter);

        /** Decoration */
        mOffsetDecoration = new ZeroPointOffsetDecoration();
        rvBar.addItemDecoration(mOffsetDecoration);

        mCoverDecoration = new CoverItemDecoration();
        rvBar.addItemDecoration(mCoverDecoration);

        /** RecyclerView Touch Gesture */
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onSingleTapUp(MotionEvent event) {
                // In subtitle mode a tap selects the sticker under it rather than a media item.
                if (isSubtitleFragment) {
                    showOrHideTextClipBar(event.getX());
                }
                return super.onSingleTapUp(event);
            }
        };
        GestureDetectorCompat gestureDetector = new GestureDetectorCompat(mContext, gestureListener);
        // The intercept always returns false, so the RecyclerView keeps handling scrolls; it only
        // reports down as onPlay and up as onBuffering and feeds the tap detector.
        rvBar.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public final boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && onCallback != null) {
                    onCallback.onPlay();
                } else if(event.getAction() == MotionEvent.ACTION_UP && onCallback != null){
                    onCallback.onBuffering();
                }
                gestureDetector.onTouchEvent(event);
                return false;
            }

            @Override
            public final void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent event) {
                super.onTouchEvent(recyclerView, event);
                gestureDetector.onTouchEvent(event);
            }
        });
        rvBar.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollDx += dx;
                // The cover decoration receives the current scroll offset through its viewWidth
                // field.
                mCoverDecoration.viewWidth = scrollDx;

                // Programmatic scrollBy calls leave isFromUser false, so they only update scrollDx
                // and never seek or shift the clip bar themselves.
                if (isFromUser) {
                    syncVideoSeek();
                    moveClipBarRelative(dx);
                }
            }

            @Override
            public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Start of a drag or fling pauses playback; when scrolling stops, the final offset
                // is converted to milliseconds and sent as a seek.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    onScrollStart();
                    isFromUser = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onScrollEnd(px2Pos(scrollDx));
                    isFromUser = false;
                }
            }
        });
    }

    private void syncVideoSeek() {
        // Called for each user scroll step, so progress follows the marker continuously unless
        // turned off with setVideoSeekEnable.
        if (!isVideoSeekEnable) {
            return;
        }
        int pos = px2Pos(scrollDx);
        if (onCallback != null) {
            onCallback.onProgress(pos);
        }

    }

    /**
     * Each call swaps in a fresh AdderItemDecoration carrying the flag. Only the enabled branch
     * adds a touch listener, with an 18 dp hit slop, whose taps reach onAddEnableClick. Disabling
     * detaches that listener.
     */
    public MultiVideoTracerView setAddEnable(boolean enable) {
        if (mAdderItemDecoration != null) {
            rvBar.removeItemDecoration(mAdderItemDecoration);
        }
        if (enable) {
            mAdderItemDecoration = new AdderItemDecoration(adapter, true);
            rvBar.addItemDecoration(mAdderItemDecoration);
            AdderItemTouchListener listener = new AdderItemTouchListener();
            listener.adapter = adapter;
            listener.hitSlop = MediaUtils.dipToPx(adapter.context, 18F);
            mAdderItemTouchListener = listener;
            rvBar.addOnItemTouchListener(mAdderItemTouchListener);
            mAdderItemTouchListener.callback = (index, x, y) -> onAddEnableClick(index, x, y);
        } else {
            mAdderItemDecoration = new AdderItemDecoration(adapter, false);
            rvBar.addItemDecoration(mAdderItemDecoration);
            if (mAdderItemTouchListener != null) {
                rvBar.removeOnItemTouchListener(mAdderItemTouchListener);
                mAdderItemTouchListener = null;
            }
        }
        return this;
    }

    /**
     * Requires the adder listener to be a ClipFragment. In editMode 4 the index names a gap
     * between media and starts a transition edit there. Otherwise playback is paused and
     * AddVideoDialog opens with the gap index, the media count and the tap position.
     */
    private void onAddEnableClick(int index, float x, float y) {
        if (mOnAdderListener != null) {
            // The adder listener is the clip screen.
            ClipFragment fragment = (ClipFragment) mOnAdderListener;
            if (fragment.editMode == 4) {
                // 首尾两端不能设置转场
                if (index != 0 && index != EditVideoModel.getInstance().getAllMedias().size()) {
                    fragment.transitionIndex = index;
                    fragment.videoTracer.chosenAdder(index);
                    fragment.transitionPanel.selectTransition(index);
                    fragment.seekToClip(fragment.transitionIndex);
                } else {
                    ToastUtil.showToast("\u7b2c\u4e00\u4e2a\u6216\u6700\u540e\u4e00\u4e2a\u4e0d\u80fd\u8bbe\u7f6e\u8f6c\u573a");
                }
            } else {
                if (SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().pause();
                }
                int size = EditVideoModel.getInstance().getAllMedias().size();
                Bundle bundle = new Bundle();
                bundle.putInt("INDEX", index);
                bundle.putInt("MEDIA_SIZE", size);
                bundle.putFloat("POS_X", x);
                bundle.putFloat("POS_Y", y);
                AddVideoDialog dialog = new AddVideoDialog();
                dialog.setArguments(bundle);
                dialog.show(fragment.getChildFragmentManager(), AddVideoDialog.class.getName());
            }
        }
    }

    public void setOnAdderListener(TagInterfaceTwo listener) {
        mOnAdderListener = listener;
    }

    private void onFrameItemClick(View view, int index) {
        // Frame taps do nothing unless item choosing was enabled, and are ignored in subtitle
        // mode.
        if (!bVideoItemChosenable) {
            return;
        }
        if (isSubtitleFragment) {
            return;
        }
        FrameEntity item = adapter.getItem(index);
        boolean showed = showOrHideClipBar(item);
        if (onCallback != null) {
            onCallback.onFrame(item, showed);
        }

    }

    /**
     * Finds the first adapter row belonging to media index; it runs after a rebuild has reset
     * curMediaIndex to -1, so the toggle reopens the bar rather than closing it.
     */
    private void selectMediaClip(int index) {
        int position = -1;
        if (index != -1) {
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.getItem(i).getIndex() == index) {
                    position = i;
                    break;
                }
            }
            showOrHideClipBar(adapter.getItem(position));
        }
    }

    private void moveClipBarRelative(int dx) {
        if (videoClipBar != null) {
            videoClipBar.scrollBy(dx, 0);
        }
    }

    private void onScrollEnd(int scrollPos) {
        if (onCallback != null) {
            onCallback.onSeek(scrollPos);
        }
    }

    private void onScrollStart() {
        if (onCallback != null) {
            onCallback.onPause();
        }
    }

    /**
     * Tapping the open media again removes its bar and returns false. A new video or image gets a
     * bar spanning its pixels, with the inner clip 36 px in and end - start - 36 wide; a media
     * from 300 to 800 px gives clipLeft 36 and width 464. Images also get mode 1. Any other type
     * only records the index and returns true.
     */
    private boolean showOrHideClipBar(FrameEntity entity) {
        if (curMediaIndex != entity.getIndex()) {
            curMediaIndex = entity.getIndex();
            if (entity.isVideo()) {
                addClipBar(getMediaStartX(curMediaIndex),
                        getMediaEndX(curMediaIndex),
                        getMediaStartX(curMediaIndex),
                        getMediaEndX(curMediaIndex),
                        36,
                        getMediaEndX(curMediaIndex) - getMediaStartX(curMediaIndex) - 36
                )
                        .setDragEnable(isDragEnable)
                        .setClippable(clippable)
                        .setOffsetX(zeroPoint, scrollDx)
                        .setTotalWidth(duration * perSecondWidth / 1000);
            } else if (entity.isImage()) {
                addClipBar(getMediaStartX(curMediaIndex),
                        getMediaEndX(curMediaIndex),
                        getMediaStartX(curMediaIndex),
                        getMediaEndX(curMediaIndex),
                        36,
                        getMediaEndX(curMediaIndex) - getMediaStartX(curMediaIndex) - 36
                )
                        .setDragEnable(isDragEnable)
                        .setClippable(clippable)
                        .setMode(1)
                        .setOffsetX(zeroPoint, scrollDx)
                        .setTotalWidth(duration * perSecondWidth / 1000);
            } else {
                return true;
            }
            return true;
        } else {
            removeClipBar();
            return false;
        }
    }

    private void showOrHideTextClipBar(float diffX) {
        // The tap x is moved into timeline pixels by adding scrollDx and removing zeroPoint:
        // scrollDx 500, x 640 and zeroPoint 540 give 600 px, which is 6000 ms at 100 px per
        // second.
        int diffPos = px2Pos((int) ((float) scrollDx + diffX - (float) zeroPoint));
        // Only StickerEntity keys are checked, and the bounds are exclusive. HashMap order decides
        // which sticker wins when several contain the time.
        for (Object obj : mCoverMap.keySet()) {
            if (!(obj instanceof StickerEntity)) {
                continue;
            }
            StickerEntity sticker = (StickerEntity) obj;
            int first = sticker.getStartTime();
            int second = first + sticker.getDurationTime();
            if (first < diffPos && diffPos < second) {
                EditVideoModel.getInstance().setFocusedSubtitle(sticker);
                // isFromUser is set around scrollBy so its onScrolled call seeks and moves the
                // clip bar along with the jump to the sticker's start.
                isFromUser = true;
                rvBar.scrollBy(pos2Px(first) - scrollDx, 0);
                isFromUser = false;
                onScrollEnd(first);
                return;
            }
        }
    }

    public void update() {
        update(false);
    }

    /**
     * The flag only decides whether the previously open media reopens its clip bar after the
     * rebuild; resetBar always receives false here, so the scroll position is kept.
     */
    public void update(boolean isNeedUpdateRvBarPos) {
        // Copied before the rebuild because resetBar sets curMediaIndex to -1.
        int tempIndex = curMediaIndex;
        if (isNeedUpdateRvBarPos) {
            update(EditVideoModel.getInstance().getAllMedias(), () -> selectMediaClip(tempIndex), false);
        } else {
            update(EditVideoModel.getInstance().getAllMedias(), null, false);
        }
    }

    /**
     * Sizes come from the strip height, so the rebuild waits until it is non-zero; the layout
     * listener removes itself on its first useful call so it runs only once.
     */
    public void update(List<? extends MediaBean> mediaInfoList, final Runnable callback, boolean isNeedUpdateRvBarPos) {
        if (rvBar.getHeight() != 0) {
            updateAfterLayout(mediaInfoList, callback, isNeedUpdateRvBarPos);
        } else {
            // 高度为0时等布局完成后再更新
            rvBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (rvBar.getHeight() != 0) {
                        rvBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        updateAfterLayout(mediaInfoList, callback, isNeedUpdateRvBarPos);
                    }
                }
            });
        }
    }

    private void updateAfterLayout(List<? extends MediaBean> mediaInfoList, Runnable callback, boolean isNeedUpdateRvBarPos) {
        // Must come first: resetBar, the frame widths in setData and the cover width all use this
        // value.
        perSecondWidth = rvBar.getHeight();
        resetBar(isNeedUpdateRvBarPos);
        prepareData(mediaInfoList);

        mCoverDecoration.totalWidth = perSecondWidth;

        removeCover(excessTimeKey);
        // Over 900000 ms of total playback, the span from 900000 ms to the end gets a coloured
        // cover; covers are stored in milliseconds like sticker times.
        if (duration > 900*1000) {
            Context context = getContext();
            int startX = 900*1000;
            int endX = duration;
            int color = context.getResources().getColor(R.color.color_excess_time_cover);
            IntTriple intTriple = new IntTriple(startX, endX, color);
            putCover(excessTimeKey, intTriple);
        }

        if (callback != null) {
            callback.run();
        }
    }

    private void updateRvBarPos(int destPosition) {
        // Scrolls by the difference between target and current pixels: at 100 px per second,
        // target 2500 ms is 250 px, so from scrollDx 100 it scrolls by 150.
        rvBar.scrollBy(perSecondWidth * destPosition / 1000 - scrollDx, 0);
    }

    private void resetBar(boolean isNeedUpdateRvBarPos) {
        if (isNeedUpdateRvBarPos) {
            // scrollBy updates scrollDx through onScrolled, so the difference is the distance
            // actually moved, and the clip bar is shifted by the same amount.
            int tempScrollDx = scrollDx;
            updateRvBarPos(0);
            moveClipBarRelative(scrollDx - tempScrollDx);
        }
        // All frames, durations and the total are rebuilt from scratch, and the open clip bar is
        // detached.
        if (adapter.items == null) {
            adapter.items = new ArrayList<>();
        }
        adapter.items.clear();
        curMediaIndex = -1;
        duration = 0;
        mediaDurations.clear();
        if (videoClipBar != null) {
            removeView(videoClipBar);
        }
    }

    private void prepareData(List<? extends MediaBean> datas) {
        ArrayList<FrameEntity> tempList = new ArrayList<>();
        // setData appends each media's frames to one shared list, so frame indexes run across all
        // media.
        for (MediaBean bean : datas) {
            setData(bean, tempList);
        }
        MultiFrameAdapter frameAdapter = adapter;
        // With no frames the adapter is left untouched and no loading starts.
        if (CollectionChecks.isNotEmpty(tempList)) {
            if (frameAdapter.items == null) {
                frameAdapter.items = new ArrayList<>();
            }
            frameAdapter.items.addAll(tempList);
            frameAdapter.notifyDataSetChanged();
            // 在后台线程加载帧，主线程回调
            Observable.fromIterable(tempList).delay(10L, TimeUnit.MILLISECONDS).map(new ViewCallbackAdapter(frameAdapter, 12))
                    .subscribeOn(LazyProvider.clientProvider).observeOn(MainScheduler.getScheduler())
                    .subscribe(new CallbackDispatcher(frameAdapter, 18));
        }
    }

    private void setData(MediaBean mediaBean, ArrayList<FrameEntity> frameEntities) {
        // The media index is its position in mediaDurations, recorded before this media's duration
        // is added.
        int curIndex = mediaDurations.size();
        mediaDurations.add((int) ((float) mediaBean.getSelectedDurationTime() / mediaBean.getSpeed()));
        duration += (int) ((float) mediaBean.getSelectedDurationTime() / mediaBean.getSpeed());
        long lastMs = 0;
        if (!mediaBean.isImage()) {
            // one frame per second of playback time
            int ms = (int) mediaBean.getSelectedStartTime();
            float speed = mediaBean.getSpeed();
            // Frames step through source time by speed * 1000 ms, one per second of playback; at
            // speed 2 a 2500 ms selection from 0 gives frames at 0 and 2000, each perSecondWidth
            // wide.
            for (; ms < mediaBean.getSelectedDurationTime() + mediaBean.getSelectedStartTime(); ms = (int) (speed * 1000 + ms)) {
                FrameEntity frameEntity = new FrameEntity().setVideoType()
                        .setFilePath(mediaBean.getFilePath())
                        .setIndex(curIndex)
                        .setMillisecond(ms)
                        .setSelectedDurationTime(mediaBean.getSelectedDurationTime())
                        .setSelectedStartTime(mediaBean.getSelectedStartTime())
                        .setDuration(mediaBean.getDuration())
                        .setSpeed(mediaBean.getSpeed())
                        .setWidth(perSecondWidth * 1000 / 1000);
                frameEntity.setFrameIndex(frameEntities.size());
                frameEntities.add(frameEntity);
            }
            // After the loop ms is the first step at or past the selection end, so the selection
            // end minus lastMs is zero or negative.
            lastMs = ms;
            if (frameEntities.size() > 0) {
                // the last frame only covers the remaining time
                FrameEntity frameEntity = (FrameEntity) CommonHelpers.getFromEnd(frameEntities, 1);
                float baseWidth = perSecondWidth * 1.0F;
                long l = mediaBean.getSelectedStartTime() + mediaBean.getSelectedDurationTime() - lastMs;
                // The last frame is narrowed by the overshoot in playback time. At 100 px per
                // second, speed 1 and a 2500 ms selection, the frames sit at 0, 1000 and 2000 and
                // lastMs is 3000. The overshoot is -500, giving 100 * 500 / 1000 = 50 px, for a
                // total of 250 px.
                frameEntity.setWidth((int) (baseWidth * ((float) l * 1F / speed + 1000F) / 1000F));
            }
        } else {
            // An image is a single frame whose width follows its selected duration directly.
            FrameEntity frameEntity = new FrameEntity().setImageType()
                    .setFilePath(mediaBean.getFilePath())
                    .setIndex(curIndex)
                    .setSelectedDurationTime(mediaBean.getSelectedDurationTime())
                    .setSelectedStartTime(mediaBean.getSelectedStartTime())
                    .setDuration(mediaBean.getDuration())
                    .setWidth((int) (perSecondWidth * mediaBean.getSelectedDurationTime() / 1000));
            frameEntity.setFrameIndex(frameEntities.size());
            frameEntities.add(frameEntity);
        }
    }

    /**
     * Same as the six-argument form with innerEnd 0.
     */
    public MultiVideoTracerView addClipBarByPos(int clipStart, int clipEnd, int curClipMin, int curClipMax, int innerStart) {
        return addClipBarByPos(clipStart, clipEnd, curClipMin, curClipMax, innerStart, 0);
    }

    public MultiVideoTracerView addClipBarByPos(int clipStart, int clipEnd, int curClipMin, int curClipMax, int innerStart, int innerEnd) {
        // All six arguments are milliseconds turned into pixels; at 100 px per second, clipStart
        // 2000 and clipEnd 5000 become 200 and 500.
        clipStart = pos2Px(clipStart);
        clipEnd = pos2Px(clipEnd);
        curClipMin = pos2Px(curClipMin);
        curClipMax = pos2Px(curClipMax);
        innerStart = perSecondWidth * innerStart / 1000;
        innerEnd = perSecondWidth * innerEnd / 1000;
        videoClipBar = addClipBar(clipStart, clipEnd, curClipMin, curClipMax, innerStart, innerEnd)
                .setOffsetX(zeroPoint, scrollDx);
        return this;
    }

    public MultiVideoTracerView addClipBarByVideoIndex(int index) {
        addClipBar(getMediaStartX(index),
                getMediaEndX(index),
                getMediaStartX(index),
                getMediaEndX(index),
                36,
                getMediaEndX(index) - getMediaStartX(index) - 36
        )
                .setOffsetX(zeroPoint, scrollDx);
        return this;
    }

    /**
     * Replaces any existing bar and applies the current drag, chosen and clippable flags to the
     * new one.
     */
    private VideoClipBar addClipBar(int start, int end, int curClipMin, int curClipMax, int clipLeft, int width) {
        if (videoClipBar != null) {
            removeView(videoClipBar);
        }
        videoClipBar = new VideoClipBar(getContext())
                .setDragEnable(isDragEnable)
                .setChosen(bVideoClipBarChosen)
                .setClippable(clippable);
        videoClipBar.setData(start, end, curClipMin, curClipMax, clipLeft, width);
        // The bar is 4 dp taller than the strip and placed 2 dp above it, so it overhangs by 2 dp
        // on both edges.
        int barHeight = rvBar.getHeight() + MediaUtils.dipToPx(getContext(), 4F);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        params.topMargin = rvBar.getTop() - MediaUtils.dipToPx(getContext(), 2F);
        addView(videoClipBar, params);
        return videoClipBar;
    }

    /**
     * Does nothing when no bar exists, and addClipBar does not attach it to a new bar, so it must
     * be called again after each bar is created.
     */
    public MultiVideoTracerView setClipBarCb(final ClipCallback callback) {
        if (videoClipBar == null) {
            return this;
        }
        clipCallback = callback;
        videoClipBar.setVideoClipCallback(new VideoClipBar.VideoClipCallback() {
            @Override
            public void onClipChanged(ClipData2 clipData, int type, boolean forceUpdate) {
                if (callback != null) {
                    // Bar edges in pixels are reported as milliseconds, with type passed as the
                    // first callback argument.
                    callback.onClipChanged(type, px2Pos(clipData.start), px2Pos(clipData.end), forceUpdate);
                }
            }

            @Override
            public void onTouched() {
                if (onCallback != null) {
                    onCallback.onPlay();
                }
            }
        });
        return this;
    }

    public interface ClipCallback {
        void onClipChanged(int mediaIndex, int start, int end, boolean forceUpdate);
    }

    /**
     * Sums the playback durations before the media and converts once: durations 2000 and 3000 ms
     * at 100 px per second put media 1 at 200 px. A negative index gives -1.
     */
    private int getMediaStartX(int mediaIndex) {
        if (mediaIndex < 0) {
            return -1;
        }

        int duration = 0;
        for (int i = 0; i < mediaIndex; i++) {
            duration += mediaDurations.get(i);
        }
        int startX = perSecondWidth * duration / 1000;
        return startX;
    }

    private int getMediaEndX(int mediaIndex) {
        // The next media's start, so media 1 above ends at 500 px; this holds for the last media
        // too because only earlier entries are summed.
        return getMediaStartX(mediaIndex + 1);
    }

    public void removeClipBar() {
        if (videoClipBar != null) {
            removeView(videoClipBar);
            videoClipBar = null;
        }
        curMediaIndex = -1;
    }

    /**
     * Requires an open clip bar.
     */
    public int getClipBarStartPos() {
        return px2Pos(videoClipBar.getStartX());
    }

    public int getClipBarEndPos() {
        return px2Pos(videoClipBar.getEndX());
    }

    public VideoClipBar getClipBar() {
        return videoClipBar;
    }

    public int getDuration() {
        return duration;
    }

    public int pos2Px(int pos) {
        return perSecondWidth * pos / 1000;
    }

    /**
     * Truncating division; perSecondWidth must be non-zero, so this is usable only after the first
     * layout-driven update.
     */
    public int px2Pos(int px) {
        return px * 1000 / perSecondWidth;
    }

    public MultiVideoTracerView setClippable(boolean clippable) {
        this.clippable = clippable;
        if (videoClipBar != null) {
            videoClipBar.setClippable(clippable);
        }
        return this;
    }

    public void setSubtitleFragment(boolean isSubtitleFragment) {
        this.isSubtitleFragment = isSubtitleFragment;
    }

    public MultiVideoTracerView setOnCallback(FramePlayerListener onCallback) {
        this.onCallback = onCallback;
        return this;
    }

    public void setPlayer(EditorController player) {
        mPlayer = player;
    }

    public void setCurIndex(int curIndex) {
        this.curMediaIndex = curIndex;
    }

    public MultiVideoTracerView setChosen(boolean chosen) {
        bVideoClipBarChosen = chosen;
        if (videoClipBar != null) {
            videoClipBar.setChosen(bVideoClipBarChosen);
        }
        return this;
    }

    public int getRvBarWidth() {
        return perSecondWidth * duration / 1000;
    }

    public void setMiddleLineVisible() {
        if (vPoint == null) {
            return;
        }
        vPoint.setVisibility(VISIBLE);
    }

    public void setMiddleLineInvisible() {
        if (vPoint == null) {
            return;
        }
        vPoint.setVisibility(INVISIBLE);
    }

    public MultiVideoTracerView setClipDragEnable(boolean isDragEnable) {
        this.isDragEnable = isDragEnable;
        if (videoClipBar != null) {
            videoClipBar.setDragEnable(isDragEnable);
        }
        return this;
    }

    /**
     * With media 1 spanning 200 to 500 px and scrollDx 350 the ratio is 0.5; -1 means the marker
     * lies in no media.
     */
    public float getSplitRatio() {
        int curIndex = getVideoIndexByIndicator();
        int indicatorX = scrollDx;
        if (curIndex >= 0 && curIndex < mediaDurations.size()) {
            int endX;
            int startX = getMediaStartX(curIndex);
            endX = getMediaEndX(curIndex);
            if (startX <= indicatorX && endX >= indicatorX) {
                return (float) (indicatorX - startX) / (float) (endX - startX);
            }
        }
        return -1F;
    }

    /**
     * Each media's width is truncated separately while summing, and a marker exactly on a boundary
     * belongs to the earlier media; past the end the result is -1.
     */
    public int getVideoIndexByIndicator() {
        int mediaEnd = 0;
        for (int i = 0; i < mediaDurations.size(); i++) {
            mediaEnd += perSecondWidth * mediaDurations.get(i) / 1000;
            if (scrollDx <= mediaEnd) {
                return i;
            }
        }
        return -1;
    }

    public int getCurIndex() {
        return curMediaIndex;
    }

    public MultiVideoTracerView setVideoItemChosenable(boolean chosen) {
        bVideoItemChosenable = chosen;
        return this;
    }

    public void setVideoSeekEnable(boolean enable) {
        isVideoSeekEnable = enable;
    }

    public MultiVideoTracerView chosenAdder(int startIndex) {
        // Requires setAddEnable to have been called so the decoration exists.
        mAdderItemDecoration.selectedIndex = startIndex;
        adapter.notifyDataSetChanged();
        return this;
    }

    public void updateAdderView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The parameter named duration is used as the index into mediaDurations. The total changes by
     * the difference, so 3000 replaced by 5000 adds 2000 ms.
     */
    public void updateImageDuration(FrameEntity entity, int duration, int updateMode, int newDuration) {
        if (!entity.isImage()) {
            return;
        }
        this.duration += newDuration - mediaDurations.get(duration);
        mediaDurations.set(duration, newDuration);
        entity.setDuration(newDuration);
        int width = perSecondWidth * newDuration / 1000;
        if (updateMode == 1) {
            // Mode 1 scrolls by the width change; as isFromUser is false this only moves scrollDx
            // and does not seek.
            rvBar.scrollBy(width - entity.getWidth(), 0);
        }
        entity.setWidth(width);
        adapter.notifyDataSetChanged();
    }

    public void updatePos(int pos) {
        // Position 0 and positions arriving during a user scroll are ignored, so playback updates
        // never fight the finger.
        if (pos == 0) {
            return;
        }
        if (isFromUser) {
            return;
        }
        int tempScrollDx = scrollDx;
        updateRvBarPos(pos);
        moveClipBarRelative(scrollDx - tempScrollDx);
    }

    public void updateAfterDelete(int deleteIndex) {
        int duration = mediaDurations.get(deleteIndex);
        int dx = pos2Px(duration);
        int startDx = getMediaStartX(deleteIndex);
        int endDx = getMediaEndX(deleteIndex);
        // If the deleted media lies wholly before the marker, scrollDx drops by its width so it
        // keeps pointing at the same content after the rebuild.
        if (endDx <= scrollDx) {
            scrollDx -= dx;
        } else if (startDx < scrollDx && endDx > scrollDx) {
            if (deleteIndex == mediaDurations.size() - 1) {
                updateRvBarPos(0);
            } else {
                int tempDuration = 0;
                for (int i = 0; i < deleteIndex; i++) {
                    tempDuration += mediaDurations.get(i);
                }
                int pixel = 100;
                tempDuration += pixel;
                updateRvBarPos(tempDuration);
            }
        }
        update(EditVideoModel.getInstance().getAllMedias(), null, false);
    }

    /**
     * Media before the changed one (matched by id) are summed in playback time, so the marker
     * lands on its start before the rebuild; update(true) then reopens the previously selected
     * clip bar.
     */
    public void updateWithSpeedChange(MediaBean mediaBean) {
        int destPos = 0;
        for (int i = 0; i < EditVideoModel.getInstance().getAllMedias().size(); i++) {
            MediaBean tempBean = EditVideoModel.getInstance().getAllMedias().get(i);
            if (tempBean.id.equals(mediaBean.id)) {
                break;
            }
            destPos += (int) (tempBean.getSelectedDurationTime() / tempBean.getSpeed());
        }
        moveRVToPos(destPos);
        update(true);
    }

    public void moveRVToPos(int pos) {
        // scrollDx is assigned directly because this jump does not go through scrollBy, whose
        // onScrolled deltas would otherwise keep it current.
        scrollDx = pos2Px(pos);
        ((LinearLayoutManager) rvBar.getLayoutManager()).scrollToPositionWithOffset(0, -scrollDx);
    }

    public void putCover(Object key, IntTriple value) {
        // Replacing an existing key first drops the old segment so each key appears once in the
        // list.
        IntTriple removeItem = mCoverMap.put(key, value);
        if (removeItem != null) {
            mCoverDecoration.segments.remove(removeItem);
        }
        // binary search keeps the segments sorted by start time
        List<IntTriple> segments = mCoverDecoration.segments;
        int high = segments.size() - 1;
        int low = 0;
        // Binary search on start time for the insertion index, landing before an equal start.
        // Starts 0, 4000 and 9000 with a new start of 5000 give index 2.
        while (low <= high) {
            int mid = (high + low) / 2;
            int midStart = segments.get(mid).first;
            if (midStart < value.first) {
                low = mid + 1;
            } else if (midStart == value.first) {
                low = mid;
                break;
            } else {
                high = mid - 1;
            }
        }
        segments.add(low, value);
        rvBar.invalidateItemDecorations();
    }

    public IntTriple getCover(Object key) {
        return mCoverMap.get(key);
    }

    /**
     * Moves the segment by neighbouring swaps until its new start keeps the list sorted, then
     * updates it in place; it does not redraw, so call invalidateCovers afterwards.
     */
    public void updateCoverTime(IntTriple value, int start, int end) {
        List<IntTriple> segments = mCoverDecoration.segments;
        int index = segments.indexOf(value);
        if (index == -1) {
            return;
        }
        if (value.first < start) {
            for (int i = index+1; i < segments.size(); i++) {
                IntTriple tempValue = segments.get(i);
                if (tempValue.first < start) {
                    Collections.swap(segments, i, index);
                    index++;
                } else {
                    break;
                }
            }
        } else if (value.first > start) {
            for (int i = index - 1; i >= 0; i--) {
                IntTriple tempValue = segments.get(i);
                if (tempValue.first > start) {
                    Collections.swap(segments, i, index);
                    index--;
                } else {
                    break;
                }
            }
        }
        value.first = start;
        value.second = end;
    }

    public void removeCover(Object key) {
        IntTriple removedItem = mCoverMap.remove(key);
        if (removedItem != null) {
            mCoverDecoration.segments.remove(removedItem);
            rvBar.invalidateItemDecorations();
        }
    }

    public void clearCover() {
        // The over-limit cover survives a clear because it depends on total duration, not on
        // caller data.
        IntTriple excessTimeCover = mCoverMap.get(excessTimeKey);
        mCoverMap.clear();
        mCoverDecoration.segments.clear();
        if (excessTimeCover != null) {
            putCover(excessTimeKey, excessTimeCover);
        }
        rvBar.invalidateItemDecorations();
    }

    public void invalidateCovers() {
        rvBar.invalidateItemDecorations();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The marker is centred on the screen width, and the offset and cover decorations use the
        // same origin.
        zeroPoint = (ScreenUtils.getScreenWidth() - vPoint.getWidth()) / 2;
        mOffsetDecoration.offsetStart = zeroPoint;
        mOffsetDecoration.offsetEnd = ScreenUtils.getScreenWidth();
        mCoverDecoration.startOffset = zeroPoint;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs when the view leaves its window and empties the adapter's frame cache.
        if (adapter != null) {
            ConcurrentHashMap<String, MetadataHolder> frameCache = adapter.frameCache;
            // Holders not yet marked initialized get their retriever released and are then marked, so
            // each release happens once. Every entry is removed; ConcurrentHashMap's key-set
            // iterator supports remove.
            if (frameCache.size() > 0) {
                Iterator<String> iterator = frameCache.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    MetadataHolder holder = frameCache.get(key);
                    if (!holder.initialized) {
                        holder.initialized = true;
                        if (holder.retriever != null) {
                            holder.retriever.hashCode();
                            holder.retriever.release();
                        }
                    }
                    iterator.remove();
                }
            }
        }
    }
}
