/*
 * Hosts the subtitle editing screen: a timeline tracer over all media, play controls, a sticker
 * counter and buttons that open the add-text and style panels. Playback ticks from
 * PlayerTickFragment reach updatePlayPosition, which moves the tracer, rewrites the time label and
 * recounts stickers. EventBus events for added, removed, focused and unfocused stickers keep
 * selectedSticker and the tracer's clip bar and covers in step; registration starts in
 * onViewCreated and ends in onDestroyView. A zero-width popup built in initView has this fragment
 * as observer only between onResume and onPause, and onLayoutChanged forwards its values to a
 * visible add panel.
 */
package com.aldetro.svplayer.subtitle.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;
import com.aldetro.svplayer.common.video.PlayerTickFragment;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppRuntimeException;
import app.media.EditActionListener;
import app.media.CalibrationTask;
import app.media.CommonHelpers;
import app.media.DurationFormatter;
import app.media.EditVideoModel;
import app.media.EventBusSubscribe;
import app.media.TracerCallbackDispatcher;
import app.media.IntTriple;
import app.media.KeyboardVisibilityListener;
import app.media.KeyboardHeightObserver;
import app.media.SettingsRegistry;
import app.media.StickerClearFocusEvent;
import app.media.StickerFocusEvent;
import app.media.StickerHolder;
import app.media.StickerHolder2;
import app.media.KeyboardHeightProvider;
import app.media.ToastUtil;
import app.media.ViewCallbackAdapter;

import app.media.EventBus;

public class SubtitleFragment extends PlayerTickFragment implements View.OnClickListener, KeyboardHeightObserver {

    /**
     * When set, the back button calls restoreControls on it instead of popping the back stack.
     */
    public EditActionListener backHandler;

    /**
     * The add panel most recently created by the add button; layout changes reach it only while it
     * is not hidden.
     */
    public AddSubtitleFragment addFragment;

    public TextView countText;
    public TextView timeText;
    public ImageView playButton;

    public MultiVideoTracerView tracerView;

    /**
     * Created in initView; onResume, onPause and onDestroyView dereference it, so they rely on
     * initView having run.
     */
    public KeyboardHeightProvider subtitlePopup;

    /**
     * Refreshed by updateStickerCount and read when the count button cycles focus.
     */
    public List<StickerEntity> stickers;

    /**
     * Read once in initView; bounds the clip bar and is the total shown in the time label.
     */
    public int videoDuration;
    /**
     * Set from arguments, focus events or add events; cleared by the add button, sticker removal
     * and clear-focus events.
     */
    public StickerEntity selectedSticker;
    /**
     * Cover the tracer returned for the sticker most recently added or focused.
     */
    public IntTriple stickerCover;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_subtitle;
    }

    @Override
    public final void onLayoutChanged(int top, int bottom) {
        // Forwards only while an add panel exists and is shown.
        if (addFragment != null && !addFragment.isHidden()) {
            addFragment.onLayoutChanged(top, bottom);
        }
    }

    @Override
    public final void initData() {
        final Bundle args = getArguments();
        if (args != null) {
            // A sticker passed in the arguments becomes the initial selection.
            final StickerEntity sticker = args.getParcelable("KEY_SUBTITLE_DATA");
            if (sticker != null) {
                selectedSticker = sticker;
            }
        }
    }

    @Override
    public final void initView(View view) {
        SettingsRegistry.getSettings().setSubtitleFocusable(true);
        TextView addTextView = view.findViewById(R.id.fragment_subtitle_tv_add);
        addTextView.setOnClickListener(this);
        TextView styleTextView = view.findViewById(R.id.fragment_subtitle_tv_style);
        styleTextView.setOnClickListener(this);
        final ImageView backButton = view.findViewById(R.id.fragment_subtitle_tracker_iv_back);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        params.leftMargin = 0;
        backButton.setOnClickListener(this);
        countText = view.findViewById(R.id.fragment_subtitle_tv_count);
        countText.setOnClickListener(this);
        playButton = view.findViewById(R.id.fragment_subtitle_cb_play);
        playButton.setOnClickListener(this);
        timeText = view.findViewById(R.id.fragment_subtitle_tv_time);
        tracerView = view.findViewById(R.id.fragment_subtitle_mvtv_tracer);
        tracerView.setSubtitleFragment(true);
        tracerView.update(
                EditVideoModel.getInstance().getAllMedias(), new CalibrationTask(this, 11), false
        );
        tracerView.setVideoItemChosenable(true);
        tracerView.setClipDragEnable(true);
        tracerView.setClippable(true);
        tracerView.setOnCallback(new TracerCallbackDispatcher(this, 17));
        // Opening the screen starts playback if it was paused.
        if (!SettingsRegistry.getSettings().isPlaying()) {
            SettingsRegistry.getSettings().play();
        }
        // The duration is read before the first position update because the time label formats it.
        videoDuration = SettingsRegistry.getSettings().getDuration();
        updatePlayPosition(SettingsRegistry.getSettings().getCurrentPosition());
        final Activity activity = getActivity();
        final KeyboardHeightProvider popup = new KeyboardHeightProvider(activity);
        popup.activity = activity;
        // Invisible full-height popup used to follow the soft keyboard's layout changes
        final View popupView = new View(activity);
        popup.rootView = popupView;
        popup.setContentView(popupView);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        subtitlePopup = popup;
        final View decorView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup invisible, while full height makes its size follow the
        // resized window.
        popup.setWidth(0);
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(popup));
        // Showing a popup needs an attached window, so it is skipped when the content view has no
        // token yet.
        if (!popup.isShowing() && decorView.getWindowToken() != null) {
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    @Override
    public final void onPositionChanged(int miliSeconds) {
        updatePlayPosition(miliSeconds);
    }

    @Override
    public final void onPlayingChanged(boolean playing) {
        playButton.setSelected(playing);
    }

    /**
     * Needs a non-null selectedSticker. A sticker starting at 2000 with duration 3000 gets a
     * chosen, draggable bar from 2000 to 5000 within 0 and videoDuration.
     */
    public final void showSelectedClipBar() {
        tracerView
                .addClipBarByPos(selectedSticker.getStartTime(),
                        selectedSticker.getStartTime() + selectedSticker.getDurationTime(),
                        0, videoDuration,
                        1000)
                .setClipDragEnable(true)
                .setClippable(true)
                .setChosen(true)
                .setClipBarCb(new ViewCallbackAdapter(this, 21));
    }

    public final void updateStickerCount() {
        stickers = SettingsRegistry.getSettings().getCurrentStickers();
        // The count is visible only with two or more stickers, but its text is always set to the
        // size, or 0 when the list is null.
        countText.setVisibility(stickers != null && stickers.size() >= 2 ? View.VISIBLE : View.INVISIBLE);
        countText.setText(String.valueOf(stickers != null ? stickers.size() : 0));
    }

    public final void updatePlayPosition(int millis) {
        // Position 0 is ignored, so the tracer, label and count are not refreshed at the very
        // start.
        if (millis != 0) {
            tracerView.updatePos(millis);
            final String durationDesc = DurationFormatter.format(videoDuration);
            // The label reads as the formatted position, a slash, then the formatted duration.
            final String timeDesc = CommonHelpers.concat3(DurationFormatter.format(millis), "/", durationDesc);
            timeText.setText(timeDesc);
            updateStickerCount();
        }
    }

    @EventBusSubscribe
    public void onAddsticker(final StickerHolder2 stickerHolder) {
        updateStickerCount();
        selectedSticker = stickerHolder.sticker;
        showSelectedClipBar();
        final IntTriple cover = new IntTriple(
                stickerHolder.sticker.getStartTime(),
                stickerHolder.sticker.getStartTime() + stickerHolder.sticker.getDurationTime(),
                Color.parseColor("#B2E6D32E")
        );
        tracerView.putCover(stickerHolder.sticker, cover);
        stickerCover = tracerView.getCover(stickerHolder.sticker);
    }

    @Override
    public final void onClick(View view) {
        FragmentTransaction fragmentTransaction = null;
        Fragment fragment = null;
        // Adding pauses playback, clears every subtitle focus, drops the selection and its clip
        // bar, then swaps a new add panel into fl_text_add.
        if (view.getId() == R.id.fragment_subtitle_tv_add) {
            if (getFragmentManager() == null) return;
            SettingsRegistry.getSettings().pause();
            SettingsRegistry.getSettings().clearAllSubtitleFocus();
            selectedSticker = null;
            tracerView.removeClipBar();
            fragment = addFragment = new AddSubtitleFragment();
            fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.fl_text_add, fragment);
        } else if (view.getId() == R.id.fragment_subtitle_tv_style) {
            if (getFragmentManager() == null) return;
            // Styling needs a selected sticker, which is passed to the style panel in its
            // arguments.
            if (selectedSticker == null) {
                ToastUtil.showToast("请添加/选中文字");
                return;
            }
            SettingsRegistry.getSettings().pause();
            final StickerEntity entity = selectedSticker;
            if (entity != null) {
                fragment = new SubtitleStyleFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_STICKER_ENTITY", entity);
                fragment.setArguments(bundle);
            }
            fragmentTransaction = getFragmentManager().beginTransaction().replace(R.id.fl_edit_control, fragment);
        } else if (view.getId() == R.id.fragment_subtitle_tracker_iv_back) {
            // Without a backHandler, the back button falls back to popping the back stack when a
            // fragment manager exists.
            if (backHandler != null) {
                backHandler.restoreControls();
            } else if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        } else if (view.getId() == R.id.fragment_subtitle_cb_play) {
            if (SettingsRegistry.getSettings().isPlaying()) {
                if (SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().pause();
                }
            } else {
                if (!SettingsRegistry.getSettings().isPlaying()) {
                    SettingsRegistry.getSettings().play();
                }
            }
        } else if (view.getId() == R.id.fragment_subtitle_tv_count) {
            // Focus moves to the sticker after the selected one, wrapping at the end: with three
            // stickers and index 2 selected it goes to index 0. With no selection, or a selection
            // missing from the list (indexOf gives -1), it starts at index 0.
            if (stickers == null || stickers.isEmpty()) return;
            SettingsRegistry.getSettings().pause();
            int currentFocused = 0;
            if (selectedSticker != null) {
                final int index = stickers.indexOf(selectedSticker);
                currentFocused = index + 1;
                if (currentFocused >= stickers.size()) {
                    currentFocused = 0;
                }
            }
            SettingsRegistry.getSettings().setFocusedSubtitle(stickers.get(currentFocused));
        }
        // Only the add and style branches build a transaction, and both are put on the back stack
        // so back returns here.
        if (fragmentTransaction != null) {
            fragmentTransaction.addToBackStack(null).commit();
        }
    }

    @Override
    public final void onResume() {
        // Turns subtitle focusing back on each time this screen resumes.
        SettingsRegistry.getSettings().setSubtitleFocusable(true);
        super.onResume();
        subtitlePopup.observer = this;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The observer is cleared while paused, so keyboard layout changes are not forwarded.
        subtitlePopup.observer = null;
    }

    @Override
    public final void onDestroy() {
        SettingsRegistry.getSettings().clearAllSubtitleFocus();
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Ends the EventBus registration made in onViewCreated and takes down the keyboard popup
        // shown in initView.
        EventBus.getDefault().unregister(this);
        subtitlePopup.observer = null;
        subtitlePopup.dismiss();
        super.onDestroyView();
    }

    @EventBusSubscribe
    public void onRemveSticker(final StickerHolder entity) {
        // A removed sticker loses the selection, its clip bar and its cover, and the count is
        // refreshed.
        selectedSticker = null;
        tracerView.removeClipBar();
        tracerView.removeCover(entity.entity);
        updateStickerCount();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @EventBusSubscribe(sticky = true)
    public void stickerClearFocus(final StickerClearFocusEvent stickerClearFocus) {
        selectedSticker = null;
        tracerView.removeClipBar();
        EventBus.getDefault().removeStickyEvent(stickerClearFocus);
    }

    @EventBusSubscribe(sticky = true, priority = 2)
    public void stickerFocus(final StickerFocusEvent focusEvent) {
        // Priority 2 puts this handler ahead of lower-priority subscribers; focusing a sticker
        // shows its clip bar and pauses playback.
        selectedSticker = focusEvent.sticker;
        stickerCover = tracerView.getCover(selectedSticker);
        showSelectedClipBar();
        if (SettingsRegistry.getSettings().isPlaying()) {
            SettingsRegistry.getSettings().pause();
        }
        EventBus.getDefault().removeStickyEvent(focusEvent);
        // Stop the focus event from being delivered to lower-priority subscribers
        EventBus.getDefault().cancelEventDelivery(focusEvent);
    }
}
