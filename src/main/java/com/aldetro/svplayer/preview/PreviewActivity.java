/*
 * Hosts video preview and editing for a draft or template: a VideoFragment plays the media, while
 * the bottom container holds a PreviewControlFragment whose tool callbacks swap in filter, music,
 * clip, subtitle and sticker editors on the fragment back stack. The EditVideoModel singleton is
 * loaded from the draft in onCreate, added to as stickers are applied, and destroyed in onDestroy.
 * The next button checks the duration and starts an export through the player context, and
 * saveCallback reports its progress, result or failure. The save button writes a draft instead.
 * While resumed, a repeating interval ticks on the main scheduler.
 */
package com.aldetro.svplayer.preview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.transition.TransitionManager;

import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.edit.videosave.TimelineSaveCallBack;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.abs.BaseActivity;
import com.aldetro.svplayer.clip.fragment.ClipFragment;
import com.aldetro.svplayer.common.data.FilterConfigManager;
import com.aldetro.svplayer.common.view.BaseFragment;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.template.Template;
import com.aldetro.svplayer.filter.fragment.FilterFragment;
import com.aldetro.svplayer.music.MusicFragment;
import com.aldetro.svplayer.preview.fragment.PreviewControlFragment;
import com.aldetro.svplayer.preview.fragment.VideoFragment;
import com.aldetro.svplayer.sticker.fragment.StickerEditorFragment;
import com.aldetro.svplayer.sticker.fragment.StickerSelectorFragment;
import com.aldetro.svplayer.subtitle.fragment.SubtitleFragment;
import com.aldetro.svplayer.subtitle.view.TouchEditText;

import app.media.CallbackDispatcher;
import app.media.CallbackDispatcher2;
import app.media.ClickGuard;
import app.media.ContentLayoutHelper;
import app.media.DeleteConfirmDialog;
import app.media.DispatchHandler;
import app.media.Disposable;
import app.media.DraftSaveCallback;
import app.media.DraftSaver;
import app.media.EditActionListener;
import app.media.EditVideoModel;
import app.media.EventBus;
import app.media.EventBusSubscribe;
import app.media.LoadingDialog3;
import app.media.LoadingDialog4;
import app.media.MainScheduler;
import app.media.MediaUtils;
import app.media.Observable;
import app.media.PlayerHolder;
import app.media.SaveDraftTask;
import app.media.SaveFailureHandler;
import app.media.SettingsRegistry;
import app.media.StickerFocusEvent;
import app.media.ToastUtil;
import app.media.UiUpdateTask;
import app.media.ValueCallback;
import app.media.VideoFragmentProvider;
import app.media.ViewCallbackAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class PreviewActivity extends BaseActivity implements EditActionListener,
        VideoFragmentProvider, PreviewControlFragment.PreviewControlListener, StickerSelectorFragment.StickerSelectedListener, View.OnClickListener, ValueCallback {

    public ImageView backImageView;
    public TextView nextTextView;
    public ImageView saveImageView;
    public Button publishButton;
    public ViewGroup editControlContainer;
    public ViewGroup layoutView;
    public DeleteConfirmDialog dialog;
    public LoadingDialog3 loadingDialog;
    public LoadingDialog4 compileDialog;
    public String videoPath;
    /**
     * Set from the intent; when non-null, onCreate starts in publish mode with the edit controls
     * collapsed.
     */
    public com.aldetro.svplayer.data.template.Template template;
    /**
     * Read from the "EXTRA_PARAM" extra only when still null, so a value already set is kept; may
     * stay null if the intent has no draft.
     */
    public Draft draft;
    public static final int DEFAULT_STATE = 0;
    /**
     * Created in onCreate but held only during an export: acquired on the next button and released
     * by the finish, failed or cancel callback.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * The interval subscription; null whenever none is running, which is how onCreate and onResume
     * know to start one.
     */
    public Disposable disposable;

    public PreviewControlFragment controlFragment;
    public VideoFragment videoFragment = null;

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        fitsSystemWindows = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video_edit);
        layoutView = findViewById(R.id.layoutview);

        // Fields are null on a fresh instance, so this reads the launch intent; later intents only
        // reach onNewIntent.
        if (draft == null) {
            Intent intent = getIntent();
            if (intent != null) {
                draft = (Draft) getIntent().getParcelableExtra("EXTRA_PARAM");
                template = (Template) intent.getParcelableExtra("EXTRA_PARAM_TEMPLATE");
            }
        }
        SettingsRegistry.setSettings(this);

        LinearLayout funcLayout = findViewById(R.id.func_container);
        int padding = 0;
        funcLayout.setPadding(padding, padding, padding, padding);
        nextTextView = findViewById(R.id.activity_preview_tv_next);
        nextTextView.setOnClickListener(this);

        saveImageView = findViewById(R.id.save_iv);
        saveImageView.setOnClickListener(this);

        backImageView = findViewById(R.id.back_iv);
        backImageView.setOnClickListener(this);

        publishButton = findViewById(R.id.publish_btn_edit);
        publishButton.setOnClickListener(this);
        editControlContainer = findViewById(R.id.fl_edit_control);

        loadingDialog = LoadingDialog3.create(this, "正在准备视频");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        // Local copy so the rest of onCreate uses one draft value; it may be null, in which case
        // no "draft" argument is put.
        final Draft draft = this.draft;
        // The shared model is filled before the fragments are created and committed below.
        EditVideoModel.getInstance().loadFromDraft(draft);

        videoFragment = new VideoFragment();
        Bundle arguments = new Bundle();
        if (draft != null) {
            arguments.putParcelable("draft", draft);
        }
        videoFragment.setArguments(arguments);
        videoFragment.pendingAction = new ViewCallbackAdapter( PreviewActivity.this,15);
        getSupportFragmentManager().beginTransaction().replace(R.id.edit_fl_video_container, videoFragment).commit();

        controlFragment = new PreviewControlFragment();
        controlFragment.listener = this;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_edit_control, controlFragment).commit();

        // Template mode shows publish, hides save and collapses the edit-control container to one
        // pixel high, so the tools are out of sight until the publish click restores WRAP_CONTENT.
        if (template != null) {
            TransitionManager.beginDelayedTransition(layoutView);
            publishButton.setVisibility(View.VISIBLE);
            saveImageView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams params = editControlContainer.getLayoutParams();
            params.height = 1;
            editControlContainer.setLayoutParams(params);
        } else {
            publishButton.setVisibility(View.INVISIBLE);
            saveImageView.setVisibility(View.VISIBLE);
            TransitionManager.beginDelayedTransition(editControlContainer);
            ViewGroup.LayoutParams params = editControlContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editControlContainer.setLayoutParams(params);

        }

        // onCreate starts the ticker, so the first onResume finds it non-null and does not start a
        // second one.
        if (disposable == null) {
            disposable = Observable.interval(33L, TimeUnit.MILLISECONDS)
                    .observeOn(MainScheduler.getScheduler())
                    .subscribe(new DispatchHandler(this,6));
        }

        ContentLayoutHelper.assistActivity(PreviewActivity.this);

        // Paired with the unregister at the end of onDestroy; needed for stickerFocus to receive
        // events.
        EventBus.getDefault().register(this);

        // FULL_WAKE_LOCK keeps the screen and CPU on while held; the lock is only created here,
        // not acquired.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
    }

    @Override
    public final void onDestroy() {
        // The ticker may already be disposed and nulled by onPause, hence both checks.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        String tag = SettingsRegistry.previewKey;
        // The provider stored under the preview key in the registry cache gets its player
        // released, and the entry is removed so it is not found again.
        VideoFragmentProvider fragmentProvider = (VideoFragmentProvider) SettingsRegistry.cache.get(tag);
        if (fragmentProvider != null) {
            VideoFragment videoFragment = fragmentProvider.getVideoFragment();
            if (videoFragment != null) {
                videoFragment.releasePlayer();
            }
            SettingsRegistry.cache.remove(tag);
        }
        // Clears the shared model loaded in onCreate, so the next preview starts from its own
        // draft.
        EditVideoModel.getInstance().destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Only the fields are replaced; nothing here reloads the model, the fragments or the
        // layout.
        draft = (Draft) intent.getParcelableExtra("EXTRA_PARAM");
        template = (Template) intent.getParcelableExtra("EXTRA_PARAM_TEMPLATE");
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Disposing and nulling lets onResume start a fresh ticker, so no ticks arrive while
        // paused.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (disposable == null) {
            disposable = Observable.interval(33L, TimeUnit.MILLISECONDS)
                    .observeOn(MainScheduler.getScheduler())
                    .subscribe(new DispatchHandler(this,6));
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, if an EditText has focus and the touch falls outside it, the soft
        // keyboard is hidden and a TouchEditText is told it was touched outside; the event is
        // always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && view instanceof EditText) {
                int[] location = {0, 0};
                View targetEditView;
                // A TouchEditText may name a separate view whose bounds count as the edit area;
                // otherwise the focused view itself is measured.
                if (view instanceof TouchEditText && ((TouchEditText) view).getEditView() != null) {
                    targetEditView = ((TouchEditText) view).getEditView();
                } else {
                    targetEditView = view;
                }
                targetEditView.getLocationInWindow(location);
                int left = location[0], top = location[1], bottom = top + targetEditView.getHeight(), right = left
                        + targetEditView.getWidth();
                // Bounds are exclusive: for an edit area at left 100 and width 200, right is 300,
                // so a touch at x=300 counts as outside.
                if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                    // 点击在输入框上，不处理焦点
                } else {
                    // 点击在其他区域，隐藏软键盘并移除焦点
                    IBinder token = view.getWindowToken();
                    // Without a window token there is nothing to hide the keyboard from, but the
                    // outside notice is still sent.
                    if (token != null) {
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (view instanceof TouchEditText) {
                        ((TouchEditText) view).onTouchOutSide();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        // With an editor fragment on the back stack, back pops it and the control panel returns;
        // with none, back asks to discard the edit.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            confirmExit();
        }
    }

    public final void showFragment(final BaseFragment fragment) {
        // Every editor goes into the same container as the control fragment and adds one
        // back-stack entry, which onBackPressed and restoreControls pop.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_edit_control, fragment).addToBackStack(null).commit();
    }

    /**
     * 切换回主界面时，将底部控制按钮全部显示出来
     */
    @Override
    public final void restoreControls() {
        // Pops the open editor; if the back stack is already empty this reaches confirmExit
        // instead.
        onBackPressed();
        backImageView.setVisibility(View.VISIBLE);
        nextTextView.setVisibility(View.VISIBLE);
        saveImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 进入子页面的时候，将底部控制按钮隐藏掉
     */
    public final void hideControls() {
        backImageView.setVisibility(View.INVISIBLE);
        nextTextView.setVisibility(View.INVISIBLE);
        saveImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onFilterClick(int currentVideo) {
        // A negative index means no video was chosen, so the one under the control panel's
        // indicator is used.
        if (currentVideo < 0) {
            currentVideo = controlFragment.videoListView.getVideoIndexByIndicator();
        }
        hideControls();
        FilterFragment filterFragment = new FilterFragment();
        Bundle filterBundle = new Bundle();
        filterBundle.putInt("KEY_VIDEO_INDEX", currentVideo);
        filterFragment.setArguments(filterBundle);
        filterFragment.closeListener = this;
        showFragment(filterFragment);
    }

    @Override
    public final void onMusicClick() {
        hideControls();
        MusicFragment musicFragment = new MusicFragment();
        Bundle musicBundle = new Bundle();
        musicFragment.setArguments(musicBundle);
        musicFragment.editCallback = this;
        showFragment(musicFragment);
    }

    @Override
    public final void onClipClick() {
        hideControls();
        int videoIndex = controlFragment.videoListView.getVideoIndexByIndicator();
        ClipFragment clipFragment = new ClipFragment();
        clipFragment.splitEditor = this;
        clipFragment.curIndex = videoIndex;
        showFragment(clipFragment);
    }

    @Override
    public final void onTextClick() {
        hideControls();
        Bundle bundle = new Bundle();
        StickerEntity stickerEntity = null;
        // A null entity goes under the same key stickerFocus uses for the focused sticker.
        bundle.putParcelable("KEY_SUBTITLE_DATA", stickerEntity);
        SubtitleFragment subtitleFragment = new SubtitleFragment();
        subtitleFragment.setArguments(bundle);
        subtitleFragment.backHandler = this;
        showFragment(subtitleFragment);
    }

    @Override
    public final VideoFragment getVideoFragment() {
        return videoFragment;
    }

    @Override
    public final void onStickerClick() {
        hideControls();
        // Playback is paused before the sticker selector is shown.
        videoFragment.pause();
        StickerSelectorFragment stickerSelectorFragment = new StickerSelectorFragment();
        stickerSelectorFragment.parentCallback = this;
        showFragment(stickerSelectorFragment);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_preview_tv_next) {
            // Repeated fast taps are dropped so a second export cannot start.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Duration is checked in milliseconds: 4999 is rejected as shorter than 5 seconds,
            // 5000 and 900000 (15 × 60 × 1000) pass, 900001 is rejected.
            if (SettingsRegistry.getSettings().getDuration() < 5 * 1000) {
                ToastUtil.showToast("视频不能短于5秒");
            } else if (SettingsRegistry.getSettings().getDuration() > 15 * 60 * 1000) {
                ToastUtil.showToast("视频不能长于15分钟");
            } else {
                FilterConfigManager configManager = FilterConfigManager.getInstance();
                // The export target comes from the filter config singleton; the same path is
                // returned to the caller in onCompileFinish.
                videoPath = configManager.outFilePath;
                MediaUtils mediaUtils = new MediaUtils();
                PlayerHolder.getPlayerContext().saveFrame(1000L, mediaUtils);
                // The progress dialog is created once and reused for later exports in this
                // activity.
                if (compileDialog == null) {
                    compileDialog = new LoadingDialog4(PreviewActivity.this);
                }
                compileDialog.show();
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
                // The export begins once the dialog is up and the lock held: its callbacks run on
                // the export's threads and may come at once.
                PlayerHolder.getPlayerContext().saveToFile(PreviewActivity.this.videoPath, saveCallback);
            }

        } else if (id == R.id.back_iv) {
            confirmExit();


        } else if (id == R.id.save_iv) {
            // Same guard as export, so one draft save runs per burst of taps.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // The save dialog is shown before the task starts and is handed to the task and to
            // both outcome handlers.
            LoadingDialog3 saveDialog = LoadingDialog3.create(PreviewActivity.this, "正在保存草稿 0%");
            saveDialog.show();
            DraftSaver.save(new SaveDraftTask(0, PreviewActivity.this, saveDialog))
                    .observeOn(MainScheduler.getScheduler())
                    .subscribe(new DraftSaveCallback(saveDialog,0), new SaveFailureHandler(saveDialog,0));


        } else if (id == R.id.publish_btn_edit) {
            // Leaves publish mode: the same layout as the non-template branch of onCreate, so the
            // edit tools appear.
            publishButton.setVisibility(View.INVISIBLE);
            saveImageView.setVisibility(View.VISIBLE);
            TransitionManager.beginDelayedTransition(editControlContainer);
            ViewGroup.LayoutParams params = editControlContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            editControlContainer.setLayoutParams(params);
        }
    }

    public final void confirmExit() {
        // With no media in the model there is nothing to lose, so the activity closes without
        // asking.
        int size1 = EditVideoModel.getInstance().getAllMedias().size();
        if ((size1 == 0) ) {
            finish();
            return;
        }
        // The dialog is built once and then re-texted and re-wired on each call; onDestroy
        // dismisses it.
        if (dialog == null) {
            dialog = new DeleteConfirmDialog(PreviewActivity.this);
        }
        // The "forgive" string becomes yesText with its listener in cancelListener, and the cancel
        // string becomes noText with its listener in confirmListener.
        dialog.messageText = getResources().getString(R.string.forgive_edit);
        String forgiveText = getResources().getString(R.string.forgive);
        CallbackDispatcher forgiveListener = new CallbackDispatcher(PreviewActivity.this,21);
        if (forgiveText != null) {
            dialog.yesText = forgiveText;
        }
        dialog.cancelListener = forgiveListener;
        String cancelText = getResources().getString(R.string.cancel);
        CallbackDispatcher2 cancelListener = new CallbackDispatcher2(PreviewActivity.this,9);
        if (cancelText != null) {
            dialog.noText = cancelText;
        }
        dialog.confirmListener = cancelListener;
        dialog.show();
    }

    /**
     * With priority 1 this subscriber runs before lower-priority ones, and cancelling delivery
     * keeps them from getting the event.
     */
    @EventBusSubscribe(priority = 1)
    public void stickerFocus(StickerFocusEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        StickerEntity stickerEntity = event.sticker;
        Bundle bundle = new Bundle();
        // Opens the subtitle editor on the focused sticker, the same fragment onTextClick opens
        // with a null entity.
        bundle.putParcelable("KEY_SUBTITLE_DATA", stickerEntity);
        SubtitleFragment subtitleFragment = new SubtitleFragment();
        subtitleFragment.setArguments(bundle);
        subtitleFragment.backHandler = this;
        showFragment(subtitleFragment);
    }

    /**
     * Raw map whose values must be ValueCallback; onUpdate casts each one, so any other value type
     * throws ClassCastException.
     */
    public final HashMap listeners = new HashMap<>();

    @Override
    public final void onStickerApplied(StickerEntity sticker) {
        // The sticker goes to the overlay view, the player timeline and the model's sticker list;
        // a place left out would miss it on screen, in the export or in the saved draft.
        videoFragment.stickerView.addSticker(sticker);
        // On the timeline the export draws, and among the stickers a saved draft keeps, as
        // StoryPreviewActivity and a reopened draft's VideoFragment add them.
        videoFragment.player.timeline.addSticker(sticker);
        EditVideoModel.getInstance().getAllStickers().add(sticker);
        // Seeking to the position already playing leaves playback where it is.
        videoFragment.seekTo(videoFragment.getCurrentPosition());
        // The selector is popped before the editor is pushed, so back from the editor returns to
        // the control panel rather than to the selector.
        onBackPressed();
        StickerEditorFragment textFragment = new StickerEditorFragment();
        Bundle textParams = new Bundle();
        textParams.putParcelable("KEY_STICKER", sticker);
        textFragment.setArguments(textParams);
        textFragment.mParentCallback = PreviewActivity.this;
        showFragment(textFragment);
    }

    @Override
    public final void onUpdate(long progress) {
        Iterator i = listeners.keySet().iterator();
        while (i.hasNext()) {
            ValueCallback callback = (ValueCallback) listeners.get(i.next());
            callback.onUpdate(progress);
        }
    }

    public final TimelineSaveCallBack saveCallback = new TimelineSaveCallBack() {
        @Override
        public final void onCompileProgress(int progress) {
            // Progress is posted to the dialog's progress view so the change runs on the UI
            // thread; if that view is null, the update is dropped.
            LoadingDialog4 progressDialog = compileDialog;
            View view = progressDialog.progressText;
            if (view != null) {
                view.post(new UiUpdateTask(progressDialog, progress, 2));
            }
        }

        @Override
        public final void onCompileFinish() {
            // Releases the lock taken on the next button before the activity closes.
            if (wakeLock != null) {
                wakeLock.release();
            }
            compileDialog.dismiss();
            Intent intent = new Intent();
            // The caller gets RESULT_OK with the exported file path under "videoPath".
            intent.putExtra("videoPath", videoPath);
            setResult(RESULT_OK, intent);
            PreviewActivity.this.finish();
        }

        @Override
        public final void onCompileFailed(int i, @Nullable String s, @Nullable Throwable throwable) {
            // After a failure the activity stays open with the edit kept, so the user can try
            // again; the error details are not used.
            compileDialog.dismiss();
            if (wakeLock != null) {
                wakeLock.release();
            }
        }

        @Override
        public final void onCompileCancel() {
            // Same cleanup as a failure: the dialog goes and the wake lock is freed, and the
            // activity stays open.
            compileDialog.dismiss();
            if (wakeLock != null) {
                wakeLock.release();
            }
        }
    };


}
