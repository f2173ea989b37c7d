/*
 * Runs the clip-editing screen. It connects the buttons, the multi-clip timeline, the speed ruler
 * and eight transition options to the shared EditVideoModel and to the player from
 * SettingsRegistry. Clicks all arrive in onClick, which branches on the view id and on the int
 * editMode state; handleBack and the apply button leave a mode by restoring panels and resetting
 * that state. Splits, deletions and inserted still-image clips go through clipManager.view cast to
 * SplitMediaListener, followed by a timeline refresh and a delete-button check. Split undo keeps
 * MediaHolder snapshots in revertController.items, and transition preview is a flag plus a counter
 * advanced by position callbacks.
 */
package com.aldetro.svplayer.clip.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.adjust.AdjustFragment;
import com.aldetro.svplayer.clip.dialog.AddVideoDialog;
import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.common.video.PlayerTickFragment;
import com.aldetro.svplayer.common.view.RulerView;
import com.aldetro.svplayer.common.view.SelectView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.media.BitmapSaver;
import app.media.CallbackAdapter;
import app.media.CallbackSingleObserver;
import app.media.Checks;
import app.media.ClickGuard;
import app.media.ClipCallback;
import app.media.CommonHelpers;
import app.media.DurationFormatter;
import app.media.EditVideoModel;
import app.media.EmptyHolder;
import app.media.EventBus;
import app.media.EventBusSubscribe;
import app.media.FirmwareConfig;
import app.media.HandlerScheduler;
import app.media.ItemLoader;
import app.media.MainScheduler;
import app.media.MediaHolder;
import app.media.TagInterfaceTwo;
import app.media.TransitionMediaConsumer;
import app.media.MediaListHelper;
import app.media.MediaProcessor;
import app.media.MediaSplitter;
import app.media.Observable;
import app.media.MediaItemConsumer;
import app.media.RulerScaleListener;
import app.media.RxFunctions;
import app.media.Scheduler;
import app.media.SettingsRegistry;
import app.media.AbstractObservable2;
import app.media.SingleObserveOn;
import app.media.SingleSubscribeOn;
import app.media.EditActionListener;
import app.media.SplitMediaListener;
import app.media.ToastUtil;
import app.media.TransitionHandler;
import app.media.TransitionType;
import app.media.LazyProvider;

/**
 * Implements several callback interfaces, so the timeline, the add-video dialog, the transition
 * picker and the helpers created in initData can all call back into one object. Those helpers
 * receive this fragment, and onDestroyView clears their view fields.
 */
public class ClipFragment extends PlayerTickFragment  implements
        View.OnClickListener,AddVideoDialog.AddVideoListener, MediaSplitter,TransitionPicker.SelectionListener, SplitMediaListener, TagInterfaceTwo {

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 编辑模式常量
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /** 编辑模式：无编辑操作 */
    private static final int EDIT_MODE_NONE = -1;

    /** 编辑模式：变速调整 */
    private static final int EDIT_MODE_SPEED = 2;

    /** 编辑模式：删除片段 */
    private static final int EDIT_MODE_DELETE = 3;

    /** 编辑模式：转场调整 */
    private static final int EDIT_MODE_TRANSITION = 4;

    /** 编辑模式：裁剪 */
    private static final int EDIT_MODE_CLIP = 5;

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 编辑器协调者与数据管理器
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /** 编辑器回调，返回时调用 */
    public EditActionListener splitEditor;

    /** 片段列表管理器 */
    public MediaListHelper clipManager;

    /** 撤销历史控制器 */
    public ItemLoader revertController;

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 编辑状态字段
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /** 当前编辑模式，初始为 EDIT_MODE_NONE */
    public int editMode = EDIT_MODE_NONE;

    /** 转场模式：正在编辑转场的片段索引 */
    public int transitionIndex = 0;

    /** 裁剪模式：选区起始时间（ms） */
    public int clipStartTime = 0;

    /** 裁剪模式：选区结束时间（ms） */
    public int clipEndTime = 0;

    /** 裁剪模式：当前选中片段的索引（-1=未选中） */
    public int selectedClipIndex = -1;

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // View 成员
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /** 返回按钮 — iv_back */
    public ImageView backButton;

    /** 撤销按钮 — iv_revert，编辑操作期间隐藏 */
    public ImageView revertButton;

    /** 播放/暂停按钮 — cb_play */
    public ImageView playButton;

    /** 应用按钮 — iv_apply */
    public ImageView applyButton;

    /** 播放时间显示 — tv_time，格式 "当前/总时长" */
    public TextView timeText;

    /** 应用全部按钮 — tv_apply_all */
    public TextView applyAllButton;

    /** 删除按钮 — tv_delete */
    public TextView deleteButton;

    /** 主底部功能栏 — ll_bottom */
    public LinearLayout bottomLayout;

    /** 变速调整面板 — ll_bottom_speed */
    public LinearLayout speedLayout;

    /** 转场选择面板 — ll_bottom_transition */
    public LinearLayout transitionLayout;

    /** 转场选择管理 */
    public TransitionPicker transitionPanel;

    /** 多视频片段时间轴预览控件 — mvtv */
    public MultiVideoTracerView videoTracer;

    /** 变速滑块控件 — tv_speed_change */
    public RulerView speedRuler;

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 转场预览状态
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /** 是否正在预览转场 */
    public boolean seekPending = false;

    /** 转场预览的起播位置（ms） */
    public int playbackPosition = 0;

    /** 转场预览累计播放时长（ms） */
    public int playTimer = 0;

    /** 时间轴初始选中的片段索引 */
    public int curIndex = 0;

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 编辑回调方法
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /** 将新增媒体交给列表加载流程，并同步更新删除按钮显隐 */
    @Override
    public final void onMediaSelected(ArrayList medias, int selectedIndex) {
        // Requires clipManager.view to be a non-null SplitMediaListener, because it is cast and
        // called directly. onDestroyView sets that field to null, so this must not run after the
        // view is destroyed.
        getContext();
        ((SplitMediaListener) clipManager.view).onMediaListLoaded(medias, selectedIndex);
        updateDeleteVisibility();
    }

    /** 应用片段拆分结果，同步刷新轨道视图与删除按钮 */
    @Override
    public final void onMediaUpdated(int index, MediaBean item1, MediaBean item2) {
        // The model is updated before the tracer refresh and the delete check, so
        // updateDeleteVisibility counts the list after the split.
        EditVideoModel.getInstance().onSplitMedia(index, item1, item2);
        videoTracer.update();
        updateDeleteVisibility();
    }

    /** 隐藏撤销按钮 (INVISIBLE = 不可见但保留布局空间) */
    @Override
    public final void hideRevertButton() {
        revertButton.setVisibility(View.INVISIBLE);
    }

    /** 删除指定片段并刷新时间轴 */
    @Override
    public final void onPositionSelected(int index) {
        // Passing true here differs from the undo path in onRevertSplitMedia, which deletes with
        // false.
        EditVideoModel.getInstance().onDeleteMedia(index, true);
        // Resets to none the delete mode that the tv_delete click sets before this deletion runs.
        editMode = EDIT_MODE_NONE;
        videoTracer.updateAfterDelete(index);
        updateDeleteVisibility();
    }

    /** 在后台线程转换媒体列表，完成后在主线程交给 MediaListConsumer 处理 */
    @Override
    public final void onMediaListLoaded(ArrayList medias, int index) {
        // Media items are mapped on the background scheduler and the result list is handed to
        // TransitionMediaConsumer on the main thread. Errors go to the shared error consumer.
        AbstractObservable2 single = Observable.fromIterable(medias).map(new MediaProcessor(5)).toList();
        // clientProvider must be set before the first load; otherwise Checks.requireNonNull fails
        // with "scheduler is null" before anything is subscribed.
        Scheduler scheduler = LazyProvider.clientProvider;
        Checks.requireNonNull(scheduler, "scheduler is null");
        SingleSubscribeOn subscribeOn = new SingleSubscribeOn<>(single, scheduler);
        HandlerScheduler mainScheduler = MainScheduler.getScheduler();
        // The wrapping order matters: SingleSubscribeOn wraps the source and SingleObserveOn wraps
        // that, so mapping starts on the background scheduler and the result then moves to the
        // main handler.
        AbstractObservable2 observeOn = new SingleObserveOn<>(subscribeOn, mainScheduler);
        // The consumer keeps the insertion index and the original list alongside the mapped
        // result.
        TransitionMediaConsumer consumer = new TransitionMediaConsumer(this, index, medias);
        observeOn.subscribe2(new CallbackSingleObserver<>(consumer, RxFunctions.ERROR_CONSUMER));
    }

    /** 刷新时间轴 */
    @Override
    public final void refreshTracks() {
        videoTracer.update();
    }

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 初始化
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /** 创建片段管理器与撤销历史 */
    @Override
    public final void initData() {
        // Both helpers are given this fragment, and onDestroyView later clears their view fields.
        clipManager = new MediaListHelper(this);
        revertController = new ItemLoader(this);
        // The undo history starts empty. The tv_split click pushes to it and the revert click pops
        // from it, so it must exist before any click arrives.
        revertController.items = new ArrayList<>();
    }

    /**
     * Supplies the layout resource. initView looks up all its children by id, so renaming an id in
     * the layout breaks those lookups.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_clip;
    }

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 视图初始化
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /**
     * 初始化所有 UI 组件：按钮、底部栏、变速滑块、转场选项与时间轴
     */
    @Override
    public final void initView(View rootView) {
        // 1. 返回按钮
        backButton = rootView.findViewById(R.id.iv_back);
        ((ViewGroup.MarginLayoutParams) backButton.getLayoutParams()).leftMargin = 0;
        // Every clickable view registers this fragment, so a single onClick dispatches all taps by
        // id.
        backButton.setOnClickListener(this);

        // 2. 撤销按钮 (初始隐藏)
        revertButton = rootView.findViewById(R.id.iv_revert);
        // It becomes visible only in splitMedia. Entering speed or transition mode, or calling
        // hideRevertButton, hides it again.
        revertButton.setVisibility(View.INVISIBLE);
        revertButton.setOnClickListener(this);

        // 3. 时间显示
        timeText = rootView.findViewById(R.id.tv_time);

        // 4. 分割按钮 + 排序按钮 + 变速按钮 + 调整按钮
        rootView.findViewById(R.id.tv_split).setOnClickListener(this);
        rootView.findViewById(R.id.tv_sort).setOnClickListener(this);
        rootView.findViewById(R.id.tv_speed).setOnClickListener(this);
        rootView.findViewById(R.id.tv_adjust).setOnClickListener(this);

        // 5. 删除按钮
        deleteButton = rootView.findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        // Runs only after deleteButton has been found, because updateDeleteVisibility dereferences
        // it; with zero or one clip the button is GONE from the start.
        updateDeleteVisibility();

        // 6. 应用按钮 (初始隐藏)
        applyButton = rootView.findViewById(R.id.iv_apply);
        applyButton.setVisibility(View.INVISIBLE);
        applyButton.setOnClickListener(this);

        // 7. 应用全部按钮
        applyAllButton = rootView.findViewById(R.id.tv_apply_all);
        applyAllButton.setOnClickListener(this);

        // 8-10. 底部栏
        bottomLayout = rootView.findViewById(R.id.ll_bottom);
        // These three bars swap visibility. ll_bottom is the default, and the speed or transition
        // bar replaces it while that mode is active.
        speedLayout = rootView.findViewById(R.id.ll_bottom_speed);
        transitionLayout = rootView.findViewById(R.id.ll_bottom_transition);

        // 11. 变速滑块
        speedRuler = rootView.findViewById(R.id.tv_speed_change);
        speedRuler.setOnClickListener(this);
        speedRuler.setOnChangeMarkListener(new RulerScaleListener(this));

        // 12. 转场管理器
        TransitionPicker transitionManager = new TransitionPicker();
        transitionManager.transitionViews = new ArrayList<>();
        transitionManager.selectionListener = this;
        TransitionHandler handler = new TransitionHandler(transitionManager);
        handler.transitionType = TransitionType.None;
        transitionManager.transitionUpdater = handler;
        this.transitionPanel = transitionManager;
        // 加入所有8个转场项
        transitionManager.transitionViews.add((SelectView) rootView.findViewById(R.id.tv_transition_none));
        transitionManager.transitionViews.add((SelectView) rootView.findViewById(R.id.tv_transition_1));
        transitionManager.transitionViews.add((SelectView) rootView.findViewById(R.id.tv_transition_2));
        transitionManager.transitionViews.add((SelectView) rootView.findViewById(R.id.tv_transition_3));
        transitionManager.transitionViews.add((SelectView) rootView.findViewById(R.id.tv_transition_4));
        transitionManager.transitionViews.add((SelectView) rootView.findViewById(R.id.tv_transition_5));
        transitionManager.transitionViews.add((SelectView) rootView.findViewById(R.id.tv_transition_6));
        transitionManager.transitionViews.add((SelectView) rootView.findViewById(R.id.tv_transition_7));
        // The options share this fragment's onClick, and its final else branch handles them.
        for (int i = 0; i < transitionManager.transitionViews.size(); i++) {
            transitionManager.transitionViews.get(i).setOnClickListener(this);
        }

        // 13. 播放按钮
        playButton = rootView.findViewById(R.id.cb_play);
        playButton.setOnClickListener(this);

        // 14. 时间轴控件
        videoTracer = rootView.findViewById(R.id.mvtv);
        videoTracer.setPlayer(SettingsRegistry.getSettings());
        videoTracer.update();
        // Turns on adding, edge dragging, clip picking, the chosen frame and clipping. Speed mode
        // turns off the chosen frame, and transition mode turns off clip picking; handleBack turns
        // both back on.
        videoTracer.setAddEnable(true)
                .setClipDragEnable(true)
                .setVideoItemChosenable(true)
                .setChosen(true)
                .setClippable(true);
        // Timeline events reach this fragment through ClipCallback, and also directly because the
        // fragment is registered as the adder listener.
        videoTracer.setOnCallback(new ClipCallback(this));
        videoTracer.setOnAdderListener(this);
        // curIndex is a public field read once here, so a caller must set it before the view is
        // built for it to take effect; update(true) then redraws with that selection.
        videoTracer.setCurIndex(curIndex);
        videoTracer.update(true);

        // 15. 初始时间显示
        updateTimeText(0);
        // The same setLoopVideo(-1, false) call is made before splitting, deleting and previewing
        // a transition, while tv_speed instead passes the clip under the indicator.
        EditVideoModel.getInstance().setLoopVideo(-1, false);
    }

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 播放回调
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /** 播放进度回调：更新时间显示与时间轴位置 */
    @Override
    public final void onPositionChanged(int positionMs) {
        // 转场预览时按 33ms 累计播放时长，满 3 秒后回到预览起点
        if (seekPending) {
            // The fixed 33 ms step counts callbacks rather than measuring real time. About 91
            // callbacks (91 × 33 = 3003) reach the 3000 limit, so the actual wait depends on how
            // often the player reports its position.
            playTimer += 33;
            if (playTimer >= 3000) {
                // Seeks back to the start computed by seekToClip. The counter resets so the loop
                // repeats for as long as seekPending stays true.
                SettingsRegistry.getSettings().seekTo(playbackPosition);
                playTimer = 0;
            }
        }
        // Runs in every mode, so the time label and the timeline cursor follow playback during a
        // preview too.
        updateTimeText(positionMs);
        videoTracer.updatePos(positionMs);
    }

    /**
     * 播放状态变化时同步播放/暂停按钮的 selected 状态
     */
    @Override
    public final void onPlayingChanged(boolean isPlaying) {
        // The selected flag mirrors the player's state rather than the last tap, so a pause
        // triggered elsewhere also updates the button.
        playButton.setSelected(isPlaying);
    }

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 逻辑方法
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /**
     * 根据当前编辑模式执行返回逻辑
     * 无编辑 / 裁剪模式 → 交给 splitEditor.restoreControls()
     * 变速模式 → 恢复底部栏、隐藏变速面板
     * 转场模式 → 隐藏转场面板、恢复时间轴交互并结束转场预览
     */
    public final void handleBack() {
        // The mode is read once. The speed and transition branches reset editMode themselves,
        // while the none and clip branches hand control to splitEditor, which onDestroy sets to
        // null; that is why it is checked.
        int mode = editMode;
        if (mode == EDIT_MODE_NONE) {
            EditActionListener mgr = splitEditor;
            if (mgr != null) mgr.restoreControls();
        } else if (mode == EDIT_MODE_SPEED) {
            // Undoes what the tv_speed click changed: the apply button and speed bar are hidden,
            // the main bar returns, and clip picking and the chosen frame are re-enabled.
            applyButton.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.INVISIBLE);
            videoTracer.setClipDragEnable(true).setVideoItemChosenable(true).setChosen(true);
            editMode = EDIT_MODE_NONE;
        } else if (mode == EDIT_MODE_TRANSITION) {
            // Reverses onTransitionSelected and also re-enables timeline seeking and the middle
            // line, then clears the preview counters so no loop seek fires afterwards.
            playButton.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.INVISIBLE);
            applyAllButton.setVisibility(View.INVISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            transitionLayout.setVisibility(View.INVISIBLE);
            videoTracer.setVideoItemChosenable(true);
            videoTracer.setClipDragEnable(true);
            videoTracer.setMiddleLineVisible();
            videoTracer.setVideoSeekEnable(true);
            videoTracer.chosenAdder(-1);
            seekPending = false;      // reset pending preview state
            playbackPosition = 0;     // reset playback position
            playTimer = 0;            // reset playback timer
            editMode = EDIT_MODE_NONE;
        } else if (mode == EDIT_MODE_CLIP) {
            EditActionListener mgr = splitEditor;
            if (mgr != null) mgr.restoreControls();
        }
    }

    /**
     * 跳到第 count 个片段开头前 1 秒处开始预览转场
     * count <= 0 不执行；累加前 count 个片段的时长，减去 1000ms，小于 0 时取 0
     */
    public final void seekToClip(int count) {
        // With count 0 there are no earlier clips to sum, so no preview starts and seekPending
        // keeps its previous value.
        if (count <= 0) return;
        playbackPosition = 0;
        playTimer = 0;
        EditVideoModel.getInstance().setLoopVideo(-1, false);
        for (int i = 0; i < count; i++) {
            // Sums the selected durations of clips 0 to count-1, each cast to int. Example: clips
            // of 4000 and 2500 ms with count 2 give 6500, and minus 1000 the preview starts at
            // 5500. count must not exceed the clip count.
            playbackPosition += (int) clipManager.getMedia(i).getSelectedDurationTime();
        }
        playbackPosition -= 1000;
        // A short lead-in is clamped: count 1 with a 600 ms first clip gives 600 - 1000 = -400,
        // which becomes 0.
        if (playbackPosition < 0) playbackPosition = 0;
        // Set before seeking, so the next position callbacks start counting toward the
        // three-second loop.
        seekPending = true;
        transitionPanel.selectTransition(count);
        SettingsRegistry.getSettings().seekTo(playbackPosition);
        // Resumes a paused player so that the preview actually plays.
        if (!(SettingsRegistry.getSettings().isPlaying())) {
            SettingsRegistry.getSettings().resume();
        }
    }

    /**
     * 更新播放时间显示: 当前位置 + "/" + 总时长
     */
    public final void updateTimeText(int currentPosition) {
        // Recomputed on every position callback, so a duration change after a split or delete
        // shows up on the next tick.
        String total = DurationFormatter.format(SettingsRegistry.getSettings().getDuration());
        String current = DurationFormatter.format(currentPosition);
        timeText.setText(current + "/" + total);
    }

    /**
     * 根据片段数量控制删除按钮可见性
     * 片段数 > 1 显示，<= 1 GONE
     */
    public final void updateDeleteVisibility() {
        // Keeps at least one clip: with zero or one clip the button is removed from the layout,
        // and the tv_delete click repeats the same size check.
        if (EditVideoModel.getInstance().getAllMedias().size() <= 1) {
            deleteButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 分割/撤销回调
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /**
     * 片段拆分回调：显示撤销按钮，并把拆分结果交给列表管理器的 view
     */
    @Override
    public final void splitMedia(int index, MediaBean before, MediaBean after) {
        // Only a split makes undo visible. The tv_split click pushes a MediaHolder onto
        // revertController.items before it calls splitMedia through revertController.view.
        revertButton.setVisibility(View.VISIBLE);
        SplitMediaListener listener = (SplitMediaListener) clipManager.view;
        // Unlike onMediaSelected, this tolerates a null view, as happens after onDestroyView.
        if (listener != null) listener.onMediaUpdated(index, before, after);
    }

    /** 撤销拆分：交给列表管理器的 view 还原片段 */
    @Override
    public final void revertSplit(int index, MediaBean item) {
        // A null view is skipped, but the delete button is still re-checked against the model.
        SplitMediaListener listener = (SplitMediaListener) clipManager.view;
        if (listener != null) listener.onRevertSplitMedia(index, item);
        updateDeleteVisibility();
    }

    /** 删除拆分出的两个片段，放回拆分前的片段 */
    @Override
    public final void onRevertSplitMedia(int index, MediaBean item) {
        // Deleting at the same index twice removes both halves, because the second half moves down
        // into that index. Example: [A, B1, B2, C] at index 1 becomes [A, B2, C], then [A, C], and
        // re-adding the original at 1 gives [A, B, C].
        EditVideoModel.getInstance().onDeleteMedia(index, false);
        EditVideoModel.getInstance().onDeleteMedia(index, false);
        ArrayList<MediaBean> medias = new ArrayList<>();
        medias.add(item);
        EditVideoModel.getInstance().onAddMedia(index, medias, false);
        // Model timing is recomputed once the list is whole again, before the player is told about
        // the restored clip.
        EditVideoModel.getInstance().updateTime();
        // The player gets the same index and item, so its clip list is rebuilt the same way as the
        // model's.
        SettingsRegistry.getSettings().onRevertSplitMedia(index, item);
        videoTracer.update();
        updateDeleteVisibility();
    }


    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 插入图片片段 / 转场回调
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /**
     * 在指定位置插入一段 1 秒的白色图片片段
     * 生成 16×9 白色位图保存到 cache_dir/generate_white_1.jpg；无 Context 或保存失败时路径为空
     */
    @Override
    public final void onWhiteTransitionSelected(int index) {
        Context ctx = getContext();
        String bgPath;
        if (ctx == null) {
            bgPath = "";
        } else {
            // A 16×9 white image is drawn, saved to the cache dir and recycled right away. Each
            // call overwrites the same file. Without a Context, or when the image can't be saved,
            // the clip is still inserted, with an empty file path.
            Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(0, 0, 16, 9, paint);
            String path = ctx.getCacheDir().getPath() + "/generate_white_1.jpg";
            boolean saved = BitmapSaver.saveBitmap(path, bitmap);
            bitmap.recycle();
            bgPath = saved ? path : "";
        }
        // 图片片段媒体组装
        ArrayList<MediaBean> res = new ArrayList<>();
        MediaBean item = new MediaBean<>();
        item.setImageType();
        // The id is the elapsed-realtime nanosecond count, so inserts made one after another get
        // different ids; the split branch gives its second half an id the same way.
        item.setId("" + SystemClock.elapsedRealtimeNanos());
        // Start 0, selected length 1000 and full duration 1000 select the whole one-second source,
        // so the still shows for exactly one second.
        item.setSelectedStartTime(0);
        item.setSelectedDurationTime(1000);
        item.setDuration(1000);
        item.setFilePath(bgPath);
        res.add(item);
        ((SplitMediaListener) clipManager.view).onMediaListLoaded(res, index);
        // Re-checked after the hand-off, because the clip count decides whether delete is offered.
        updateDeleteVisibility();
    }

    /**
     * 在指定位置插入一段 1 秒的图片片段，图片路径取自 FirmwareConfig.getImagePath()
     */
    @Override
    public final void onBlackTransitionSelected(int index) {
        // Builds the same one-second image clip as the white case, but with the path returned by
        // FirmwareConfig.getImagePath instead of a drawn bitmap.
        String blackBg = FirmwareConfig.getImagePath(getContext());
        ArrayList<MediaBean> res = new ArrayList<>();
        MediaBean item = new MediaBean<>();
        item.setImageType();
        item.setId("" + SystemClock.elapsedRealtimeNanos());
        item.setSelectedStartTime(0);
        item.setSelectedDurationTime(1000);
        item.setDuration(1000);
        item.setFilePath(blackBg);
        res.add(item);
        getContext();
        ((SplitMediaListener) clipManager.view).onMediaListLoaded(res, index);
        updateDeleteVisibility();
    }

    /**
     * 进入转场编辑模式
     * 隐藏主底部栏与撤销按钮，显示转场面板，移除裁剪标记并禁止选中片段
     */
    @Override
    public final void onTransitionSelected(int index) {
        // The index is stored because option taps in onClick read transitionIndex to know which
        // transition to set.
        editMode = EDIT_MODE_TRANSITION;
        transitionIndex = index;
        playButton.setVisibility(View.VISIBLE);
        applyButton.setVisibility(View.INVISIBLE);
        applyAllButton.setVisibility(View.INVISIBLE);
        // The main bar is hidden and the transition bar shown; handleBack's transition branch
        // restores both.
        bottomLayout.setVisibility(View.INVISIBLE);
        transitionLayout.setVisibility(View.VISIBLE);
        revertButton.setVisibility(View.INVISIBLE);
        videoTracer.removeClipBar();
        videoTracer.setVideoItemChosenable(false);
        transitionPanel.selectTransition(index);
    }

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 按钮 / 视图 点击事件
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /**
     * 返回、撤销、应用、分割、排序、变速、调整、删除、应用全部、播放及转场选项的点击入口
     */
    @Override
    public final void onClick(View v) {
        // Known ids are matched first, and any id not listed falls through to the
        // transition-option branch at the end.
        int id = v.getId();
        if (id == R.id.iv_back) {
            handleBack();
        } else if (id == R.id.iv_revert) {
            // Guards undo against repeated taps: a tap that is too fast shows a toast and does
            // nothing.
            if (app.media.ClickGuard.isFastClick()) {
                app.media.ToastUtil.showToast("操作太快");
                return;
            }
            // Undo works only when no edit mode is active; in any other mode the tap is ignored.
            if (editMode == EDIT_MODE_NONE) {
                ItemLoader loader = revertController;
                ArrayList history = loader.items;
                if (history.size() > 0) {
                    MediaHolder holder = (MediaHolder) CommonHelpers.getFromEnd(history, 1);
                    int index = holder.index;
                    MediaBean media = holder.media.clone();
                    // Each tap removes the last history entry, so repeated taps walk back through
                    // the splits in reverse order.
                    history.remove(history.size() - 1);
                    // The restore is posted through a one-item Observable on the main scheduler.
                    // Its subscription is stored on the loader so that onDestroyView can dispose
                    // it if the view goes away first.
                    loader.subscription = Observable.just("").observeOn(MainScheduler.getScheduler())
                            .subscribe(new MediaItemConsumer(loader, index, media));
                }
            }
        } else if (id == R.id.iv_apply) {
            int mode = editMode;
            if (mode == EDIT_MODE_CLIP) {
                // A clip is applied only when the selection is longer than one second and a clip
                // is selected; otherwise the mode just ends.
                if (clipEndTime - clipStartTime > 1000 &&
                        selectedClipIndex != -1) {
                    // Returns while still in clip mode if the timeline's current index falls
                    // outside the model list.
                    if (videoTracer.getCurIndex() >= EditVideoModel.getInstance().getAllMedias().size() ||
                            videoTracer.getCurIndex() < 0) {
                        return;
                    }
                    // clipStartTime is measured on the whole timeline, and subtracting the
                    // selected durations of earlier clips makes it local. Example: clips of 3000
                    // and 5000 ms, selectedClipIndex 1 and clipStartTime 4200 give an offset of
                    // 1200.
                    int offset = clipStartTime;
                    for (int i = 0; i < selectedClipIndex; i++) {
                        offset -= EditVideoModel.getInstance().getAllMedias().get(i).
                                getSelectedDurationTime();
                    }
                    // A selection starting before the clip is clamped to 0, for example 2800 -
                    // 3000 = -200 becomes 0.
                    offset = Math.max(0, offset);
                    // The new start is the old start plus the offset, and the new length is the
                    // selection length; for example, 4200 to 6700 gives 2500 ms.
                    MediaBean editedMedia = clipManager.getMedia(selectedClipIndex)
                            .setSelectedStartTime(clipManager.getMedia(selectedClipIndex).getSelectedStartTime() + offset)
                            .setSelectedDurationTime(clipEndTime - clipStartTime);
                    EditVideoModel.getInstance().onClipMedia(selectedClipIndex, editedMedia);
                    videoTracer.update(EditVideoModel.getInstance().getAllMedias(), null, true);
                    // The selection state resets, so the next apply needs a fresh selection.
                    clipEndTime = 0;
                    clipStartTime = 0;
                    selectedClipIndex = -1;
                    applyButton.setVisibility(View.INVISIBLE);
                }
                editMode = EDIT_MODE_NONE;
            } else if (mode == EDIT_MODE_TRANSITION) {
                seekPending = false;          // reset pending preview state
                playbackPosition = 0;         // reset playback position
                playTimer = 0;                // reset playback timer
            } else if (mode == EDIT_MODE_NONE) {
                // With no mode active, apply behaves like back.
                handleBack();
            }
        } else if (id == R.id.tv_split) {
            // Playback is paused before the split point is read.
            SettingsRegistry.getSettings().pause();
            float ratio = videoTracer.getSplitRatio();
            // The code treats a negative ratio as a split line lying outside the chosen frame.
            if (ratio < 0) {
                ToastUtil.showToast("分割线请在选中框里面");
                return;
            }
            int index = videoTracer.getVideoIndexByIndicator();
            if (index >= EditVideoModel.getInstance().getAllMedias().size()) {
                return;
            }

            final MediaBean item = clipManager.getMedia(index);
            // After flooring, both halves must be at least one second long. For a 5000 ms clip,
            // ratio 0.15 gives 750 ms and is refused, while ratio 0.3 gives 1500 and 3500 and
            // passes.
            if (Math.floor(item.getSelectedDurationTime() * ratio) < 1000.0) {
                ToastUtil.showToast("分割区间小于1秒");
                return;
            }
            if (Math.floor(item.getSelectedDurationTime() * (1.0f - ratio)) < 1000.0) {
                ToastUtil.showToast("切割后视频不能小于1秒，建议调整区间");
                return;
            }
            // Images are refused only after the length checks, so a short image gets a length
            // message instead of this one.
            if (item.isImage()) {
                ToastUtil.showToast("图片不能分割");
                return;
            }

            // prepare video for split
            EditVideoModel.getInstance().setLoopVideo(-1, false);
            ItemLoader manager = revertController;
            getContext();

            // create two splits: first half and second half
            MediaBean firstHalf = new MediaBean<>()
                    .setFilePath(item.getFilePath())
                    .setOriginMediaPath(item.getOriginMediaPath())
                    .setId(item.getId())
                    .setSpeed(item.getSpeed())
                    .setIFrameVideo(item.isIFrameVideo())
                    .setSelectedStartTime(item.getSelectedStartTime())
                    .setVideoVolume(item.getVideoVolume())
                    .setSelectedDurationTime((int) (ratio * item.getSelectedDurationTime()))
                    .setDuration(item.getDuration())
                    .setVideoType();
            // The second half gets a new id and starts where the first half ends. Its length is
            // the remainder, so the two halves always add up to the original selected duration
            // despite truncation.
            MediaBean secondHalf = new MediaBean<>()
                    .setId("" + SystemClock.elapsedRealtimeNanos())
                    .setSpeed(item.getSpeed())
                    .setIFrameVideo(item.isIFrameVideo())
                    .setFilePath(item.getFilePath())
                    .setOriginMediaPath(item.getOriginMediaPath())
                    .setVideoVolume(item.getVideoVolume())
                    .setSelectedStartTime(firstHalf.getSelectedStartTime() + firstHalf.getSelectedDurationTime())
                    .setSelectedDurationTime(item.getSelectedDurationTime() - firstHalf.getSelectedDurationTime())
                    .setDuration(item.getDuration())
                    .setVideoType();

            // push split to undo history and apply
            ArrayList items = manager.items;
            MediaHolder holder = new MediaHolder();
            holder.index = index;
            // A clone of the unsplit original goes into the history before the split is applied,
            // so undo can put it back at the same index.
            holder.media = item.clone();
            items.add(holder);

            ((MediaSplitter) manager.view).splitMedia(index, firstHalf, secondHalf);
        } else if (id == R.id.tv_sort) {
            // Like the speed, adjust and delete taps, this calls loadItems on the undo controller
            // before leaving for another screen.
            applyButton.setVisibility(View.INVISIBLE);
            revertController.loadItems();
            // The sort fragment is added over fl_edit_control with a back-stack entry.
            // commitAllowingStateLoss lets the commit go through even after the activity has saved
            // its state.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            CallbackAdapter callback = new CallbackAdapter(this, 5);
            Bundle bundle = new Bundle();
            ClipSortFragment fragment = new ClipSortFragment();
            fragment.setArguments(bundle);
            fragment.callback = callback;
            transaction.add(R.id.fl_edit_control, fragment, ClipSortFragment.class.getName())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else if (id == R.id.tv_speed) {
            editMode = EDIT_MODE_SPEED;
            revertController.loadItems();
            // The clip under the indicator becomes current and is looped; -1 means no clip lies
            // under the indicator.
            videoTracer.setCurIndex(videoTracer.getVideoIndexByIndicator());
            EditVideoModel.getInstance().setLoopVideo(videoTracer.getVideoIndexByIndicator(), false);
            if (videoTracer.getCurIndex() == -1) {
                ToastUtil.showToast("先选中一个片段");
            } else {
                applyButton.setVisibility(View.INVISIBLE);
                revertButton.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
                speedLayout.setVisibility(View.VISIBLE);
                // The ruler starts at the stored speed of the chosen clip.
                speedRuler.setCurrentSpeed(EditVideoModel.getInstance().getAllMedias().get(videoTracer.getCurIndex()).getSpeed());
                videoTracer.setChosen(false);
                // Disables the chosen frame and marks the clip being changed; handleBack's speed
                // branch re-enables the frame.
                videoTracer.addClipBarByVideoIndex(videoTracer.getCurIndex());
            }
        } else if (id == R.id.tv_adjust) {
            revertController.loadItems();
            videoTracer.setCurIndex(videoTracer.getVideoIndexByIndicator());
            if (videoTracer.getCurIndex() == -1) {
                ToastUtil.showToast("先选中一个片段");
            } else {
                // AdjustFragment receives the index and the clip read from the model at that
                // index, before the transaction commits.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                int clipIndex = videoTracer.getCurIndex();
                AdjustFragment fragment = new AdjustFragment();
                fragment.videoIndex = clipIndex;
                fragment.mediaBean = EditVideoModel.getInstance().getAllMedias().get(fragment.videoIndex);
                transaction.add(R.id.fl_edit_control, fragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        } else if (id == R.id.tv_delete) {
            revertController.loadItems();
            // Requires a current clip and at least two clips, matching updateDeleteVisibility.
            if (videoTracer.getCurIndex() == -1 || EditVideoModel.getInstance().getAllMedias().size() <= 1) {
                ToastUtil.showToast("先选中一个片段");
            } else {
                // Delete mode is set here, and onPositionSelected resets it to none after the
                // deletion.
                editMode = EDIT_MODE_DELETE;
                EditVideoModel.getInstance().setLoopVideo(-1, false);
                ((SplitMediaListener) clipManager.view).onPositionSelected(videoTracer.getCurIndex());
            }
        } else if (id == R.id.tv_apply_all) {
            if (editMode == EDIT_MODE_TRANSITION) {
                // Applies the type currently held by the picker's handler to the whole list,
                // refreshes the adder views, then re-highlights that type's option by its ordinal.
                TransitionType type = transitionPanel.transitionUpdater.transitionType;
                if (type != null) {
                    EditVideoModel.getInstance().applyTransitionToAll(type);
                }
                if (transitionPanel.selectionListener != null) {
                    ((ClipFragment) transitionPanel.selectionListener).videoTracer.updateAdderView();
                }
                transitionPanel.transitionViews.get(transitionPanel.transitionUpdater.transitionType.ordinal()).setSelected(true);
            }
        } else if (id == R.id.cb_play) {
            // Any manual play or pause ends the transition preview loop.
            seekPending = false;
            if (SettingsRegistry.getSettings().isPlaying()) {
                if (SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().pause();
                }
            } else if (!SettingsRegistry.getSettings().isPlaying()) {
                SettingsRegistry.getSettings().play();
            }
        } else {
            // 转场选项
            TransitionPicker mgr = transitionPanel;
            int id2 = v.getId();
            // transitionIndex, set by onTransitionSelected, tells which transition each option
            // writes.
            int idx = transitionIndex;

            // Tapping the option that is already selected does nothing; otherwise every option is
            // cleared and only the tapped one is selected.
            if (!v.isSelected()) {
                for (int i = 0; i < mgr.transitionViews.size(); i++) {
                    mgr.transitionViews.get(i).setSelected(false);
                }
                v.setSelected(true);

                TransitionHandler updater = mgr.transitionUpdater;
                TransitionPicker.SelectionListener listener = mgr.selectionListener;

                if (id2 == R.id.tv_transition_none) {
                    // Each option writes its TransitionType at idx and then restarts the preview
                    // there through seekToClip.
                    updater.setTransition(idx, TransitionType.None);
                    if (listener != null) ((ClipFragment) listener).seekToClip(idx);
                } else if (id2 == R.id.tv_transition_1) {
                    updater.setTransition(idx, TransitionType.FadeBlack);
                    if (listener != null) ((ClipFragment) listener).seekToClip(idx);
                } else if (id2 == R.id.tv_transition_2) {
                    updater.setTransition(idx, TransitionType.FadeWhite);
                    if (listener != null) ((ClipFragment) listener).seekToClip(idx);
                } else if (id2 == R.id.tv_transition_3) {
                    updater.setTransition(idx, TransitionType.CrossZoom);
                    if (listener != null) ((ClipFragment) listener).seekToClip(idx);
                } else if (id2 == R.id.tv_transition_4) {
                    updater.setTransition(idx, TransitionType.Rotate_scale_fade);
                    if (listener != null) ((ClipFragment) listener).seekToClip(idx);
                } else if (id2 == R.id.tv_transition_5) {
                    updater.setTransition(idx, TransitionType.LinearBlur);
                    if (listener != null) ((ClipFragment) listener).seekToClip(idx);
                } else if (id2 == R.id.tv_transition_6) {
                    updater.setTransition(idx, TransitionType.HorizontalSection);
                    if (listener != null) ((ClipFragment) listener).seekToClip(idx);
                } else if (id2 == R.id.tv_transition_7) {
                    updater.setTransition(idx, TransitionType.VerticalSection);
                    if (listener != null) ((ClipFragment) listener).seekToClip(idx);
                }
                // The adder views are refreshed once after any change, so the timeline shows the
                // new transition.
                if (listener != null) ((ClipFragment) listener).videoTracer.updateAdderView();
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────────────────────────
    // 生命周期
    // ─────────────────────────────────────────────────────────────────────────────────────────────

    /**
     * onViewCreated: 注册 EventBus
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with the unregister call in onStop.
        EventBus.getDefault().register(this);
    }

    /**
     * onDestroyView: 取消撤销订阅，解除管理器对本 Fragment 的引用，重置转场预览状态
     */
    @Override
    public final void onDestroyView() {
        ItemLoader manager = revertController;
        if (manager != null) {
            // The undo subscription from the revert click is disposed, so its consumer does not
            // run against views that are gone.
            if (manager.subscription != null && !manager.subscription.isDisposed()) {
                manager.subscription.dispose();
            }
            // Both helpers drop their reference to this fragment once its view is gone.
            manager.view = null;
        }
        MediaListHelper model = clipManager;
        if (model != null) {
            model.view = null;
        }
        // The preview state is reset so a new view does not start in the middle of a preview loop.
        seekPending = false;
        playTimer = 0;
        playbackPosition = 0;
        super.onDestroyView();
    }

    /**
     * onDestroy: 释放 splitEditor 引用
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // handleBack checks splitEditor for null, so it keeps working after this reference is
        // cleared.
        splitEditor = null;
    }

    /**
     * 空的 EventBus 订阅
     */
    @EventBusSubscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyHolder event) {
    }

    /**
     * onStop: 清空粘性事件并注销 EventBus
     */
    @Override
    public final void onStop() {
        super.onStop();
        EventBus bus = EventBus.getDefault();
        // All sticky events on the default bus are removed, not only EmptyHolder ones.
        bus.removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

}
