/*
 * Runs a story preview and editing screen. It loads a draft from the launching intent into the
 * shared EditVideoModel, shows a VideoFragment for playback, and swaps editing panels (filter,
 * text, clip, music, sticker) into one container on a back stack, hiding the toolbar while a panel
 * is open and showing it again in restoreControls. The finishing paths shown here go through
 * resultHandler, which closes the activity with a result intent. Export reaches it through
 * saveCallback after saveToFile, holding a progress dialog and a wake lock while it runs. A 33 ms
 * interval timer runs from onCreate or onResume until onPause, and onUpdate fans values out to the
 * callbacks kept in subscribers.
 */
package com.aldetro.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.transition.TransitionManager;

import cap.playback.widget.CAPStateImageView;
import cap.playback.widget.CAPStateTextView;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svkit.edit.SvFx;
import com.aldetro.svkit.edit.SvVideoResolution;
import com.aldetro.svkit.edit.videosave.TimelineSaveCallBack;
import com.aldetro.svplayer.clip.fragment.ClipFragment;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.common.view.BaseFragment;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.template.Template;
import com.aldetro.svplayer.filter.fragment.FilterFragment;
import com.aldetro.svplayer.music.MusicFragment;
import com.aldetro.svplayer.preview.fragment.PreviewControlFragment;
import com.aldetro.svplayer.preview.fragment.VideoFragment;
import com.aldetro.svplayer.sticker.fragment.StickerSelectorFragment;
import com.aldetro.svplayer.subtitle.fragment.SubtitleFragment;
import com.aldetro.svplayer.subtitle.view.TouchEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.media.DraftSaver;
import app.media.CallbackDispatcher;
import app.media.CallbackSingleObserver;
import app.media.Checks;
import app.media.ClickGuard;
import app.media.ContentLayoutHelper;
import app.media.DeleteConfirmDialog;
import app.media.DeviceModel;
import app.media.Disposable;
import app.media.DraftSaveCallback;
import app.media.SaveDraftTask;
import app.media.EditVideoModel;
import app.media.EventBus;
import app.media.EventBusSubscribe;
import app.media.LoadingDialog4;
import app.media.FirmwareConfig;
import app.media.EditActionListener;
import app.media.HandlerScheduler;
import app.media.LoadingDialog3;
import app.media.LogFormat;
import app.media.MainScheduler;
import app.media.MultiTargetHandler;
import app.media.Observable;
import app.media.PlayerHolder;
import app.media.RxFunctions;
import app.media.SaveFailureHandler;
import app.media.Scheduler;
import app.media.LazyProvider;
import app.media.SettingsRegistry;
import app.media.AbstractObservable2;
import app.media.SingleObserveOn;
import app.media.SingleSubscribeOn;
import app.media.StickerFocusEvent;
import app.media.StickerGravity;
import app.media.ToastUtil;
import app.media.TransitionAddTask;
import app.media.UiUpdateTask;
import app.media.ValueCallback;
import app.media.VideoFragmentProvider;
import app.media.ViewCallbackAdapter;

/**
 * The activity is the listener for its own buttons and for each panel fragment, so panel actions
 * such as onStickerApplied and restoreControls come back into the methods below.
 */
public class StoryPreviewActivity extends BaseActivity implements EditActionListener, VideoFragmentProvider, PreviewControlFragment.PreviewControlListener, StickerSelectorFragment.StickerSelectedListener, View.OnClickListener, ValueCallback {
    public static final int defaultResult = 0;
    /**
     * Same object as this. It is set first in onCreate and used where onClick needs a Context.
     */
    public StoryPreviewActivity activityRef2;
    public CAPStateImageView playbackLeftButton;
    public CAPStateTextView playbackRightButton;
    public TextView nextTextView;
    public PreviewControlFragment previewControlFragment;
    public ImageView saveImageView;
    public ImageView backImageView;
    /**
     * Subscription of the 33 ms interval timer. It is null whenever no timer runs, and onCreate
     * and onResume test that before starting one.
     */
    public Disposable timerDisposable;
    public LoadingDialog3 loadingDialog;
    public VideoFragment videoFragment = null;
    public Draft draft;
    public Button publishButton;
    public ViewGroup editControlContainer;
    public DeleteConfirmDialog confirmDialog;
    public ViewGroup layoutView;
    /**
     * Sum of the draft's video item durations, computed in loadIntentData. The stamp sticker is
     * given this whole length.
     */
    public int totalDuration;
    public CheckBox stampCheckBox;
    public CheckBox endCheckBox;
    /**
     * Timeline effect returned when the stamp is added. Its id is what unchecking the stamp box
     * removes, and it stays null until the box is first checked.
     */
    public SvFx stampSticker;
    public String outFilePath;
    /**
     * Raw map whose values are ValueCallback instances. onUpdate casts each value and forwards to
     * it, so the keys serve only as identities.
     */
    public final HashMap subscribers = new HashMap<>();
    public LoadingDialog4 exportDialog;
    /**
     * Created in onCreate only when a PowerManager is available. It is acquired when an export
     * starts and released by the save callbacks.
     */
    public PowerManager.WakeLock wakeLock;
    public Template template;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, and
     * only what == 1 is acted on. It always finishes with RESULT_OK and carries success in the
     * "result" extra. Boolean.TRUE in obj gives true plus videoPath. A null obj from
     * sendEmptyMessage(1), or Boolean.FALSE, gives false and no path.
     */
    public final Handler resultHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (StoryPreviewActivity.this.exportDialog != null) {
                    StoryPreviewActivity.this.exportDialog.dismiss();
                }
                boolean success = Boolean.TRUE.equals(msg.obj);
                Intent intent = new Intent();
                intent.putExtra("result", success);
                if (success) {
                    intent.putExtra("videoPath", StoryPreviewActivity.this.outFilePath);
                }
                StoryPreviewActivity.this.setResult(RESULT_OK, intent);
                StoryPreviewActivity.this.finish();
            }
        }
    };

    /**
     * Callbacks for saveToFile. Cancel and failure dismiss the dialog, release the wake lock and
     * post a false result at once. Finish posts a true result one second later, and resultHandler
     * then dismisses the dialog.
     */
    public final TimelineSaveCallBack saveCallback = new TimelineSaveCallBack() {
        @Override
        public final void onCompileCancel() {
            StoryPreviewActivity.this.exportDialog.dismiss();
            if (StoryPreviewActivity.this.wakeLock != null) {
                StoryPreviewActivity.this.wakeLock.release();
            }
            Message.obtain(StoryPreviewActivity.this.resultHandler, 1, Boolean.FALSE).sendToTarget();
        }

        @Override
        public final void onCompileFailed(int code, @Nullable String message, @Nullable Throwable error) {
            StoryPreviewActivity.this.exportDialog.dismiss();
            if (StoryPreviewActivity.this.wakeLock != null) {
                StoryPreviewActivity.this.wakeLock.release();
            }
            Message.obtain(StoryPreviewActivity.this.resultHandler, 1, Boolean.FALSE).sendToTarget();
        }

        @Override
        public final void onCompileFinish() {
            if (StoryPreviewActivity.this.wakeLock != null) {
                StoryPreviewActivity.this.wakeLock.release();
            }
            // A message with what 1 and obj TRUE makes resultHandler report success and add
            // outFilePath as videoPath.
            Message obtain = Message.obtain();
            obtain.what = 1;
            obtain.obj = Boolean.TRUE;
            // The 1000 ms delay keeps the dialog on screen for a second after the export ends,
            // before the activity closes.
            StoryPreviewActivity.this.resultHandler.sendMessageDelayed(obtain, 1000L);
        }

        @Override
        public final void onCompileProgress(int progress) {
            // Progress is drawn by posting a task to the dialog's progress view, so the update
            // runs on that view's UI thread. If the view is null, the update is dropped.
            LoadingDialog4 dialog = StoryPreviewActivity.this.exportDialog;
            View view = dialog.progressText;
            if (view != null) {
                view.post(new UiUpdateTask(dialog, progress, 2));
            }
        }
    };

    /**
     * Builds the stamp sticker: one image from the app's files directory under story/sticker,
     * starting at 0, lasting durationTime and anchored bottom left. Its id is a constant rather
     * than one generated per call.
     */
    public static StickerEntity createStickerEntity(int durationTime, Context context) {
        StickerEntity stickerEntity = new StickerEntity();
        stickerEntity.setType(1);
        stickerEntity.setStickerId(context.getFilesDir().getPath() + "/story/sticker/" + "ic_launcher.png");
        stickerEntity.setStickers(Arrays.asList(stickerEntity.getStickerId()));
        stickerEntity.setId(20210906);
        stickerEntity.setStartTime(0);
        stickerEntity.setDurationTime(durationTime);
        stickerEntity.setGravity(StickerGravity.LEFT_BOTTOM);
        return stickerEntity;
    }

    @Override
    public final void onFilterClick(int videoIndex) {
        int videoIndexByIndicator;
        // A negative videoIndex means the clip under the list indicator is used. For example, -1
        // reads getVideoIndexByIndicator, while 2 is used as given.
        if (videoIndex >= 0) {
            videoIndexByIndicator = videoIndex;
        } else {
            videoIndexByIndicator = this.previewControlFragment.videoListView.getVideoIndexByIndicator();
        }
        // The toolbar is hidden before the panel replaces the control fragment. Because
        // replaceFragment adds a back-stack entry, Back pops the panel again.
        hideControls();
        FilterFragment filterFragment = new FilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_VIDEO_INDEX", videoIndexByIndicator);
        filterFragment.setArguments(bundle);
        // The filter panel reports its close back to this activity.
        filterFragment.closeListener = this;
        replaceFragment(filterFragment);
    }

    @Override
    public final void onTextClick() {
        hideControls();
        Bundle bundle = new Bundle();
        // Passes an explicit null, unlike stickerFocus, which passes the focused sticker under the
        // same key.
        bundle.putParcelable("KEY_SUBTITLE_DATA", null);
        SubtitleFragment subtitleFragment = new SubtitleFragment();
        subtitleFragment.setArguments(bundle);
        subtitleFragment.backHandler = this;
        replaceFragment(subtitleFragment);
    }

    @Override
    public final VideoFragment getVideoFragment() {
        return this.videoFragment;
    }

    @Override
    public final void onClipClick() {
        hideControls();
        // The clip panel starts on the clip at the list indicator and edits through this activity
        // as its splitEditor.
        int videoIndexByIndicator = this.previewControlFragment.videoListView.getVideoIndexByIndicator();
        ClipFragment clipFragment = new ClipFragment();
        clipFragment.splitEditor = this;
        clipFragment.curIndex = videoIndexByIndicator;
        replaceFragment(clipFragment);
    }

    @Override
    public final void onMusicClick() {
        hideControls();
        MusicFragment musicFragment = new MusicFragment();
        musicFragment.setArguments(new Bundle());
        musicFragment.editCallback = this;
        replaceFragment(musicFragment);
    }

    @Override
    public final void onStickerApplied(StickerEntity stickerEntity) {
        // Adds the chosen sticker to the live timeline, then seeks to the fragment's safe position
        // and resumes. This is the same add, seek and play order the stamp checkbox uses.
        VideoFragment videoFragment = this.videoFragment;
        videoFragment.player.timeline.addSticker(stickerEntity);
        videoFragment.player.seekTo(videoFragment.getSafePosition());
        this.videoFragment.play();
    }

    @Override
    public final void onStickerClick() {
        hideControls();
        // Playback is paused while the sticker picker is open, and onStickerApplied resumes it.
        this.videoFragment.pause();
        StickerSelectorFragment stickerSelectorFragment = new StickerSelectorFragment();
        stickerSelectorFragment.parentCallback = this;
        replaceFragment(stickerSelectorFragment);
    }

    @Override
    public final void restoreControls() {
        // onBackPressed pops the open panel when the back stack holds one, but with an empty stack
        // it shows the exit confirmation instead. The toolbar views are made visible afterwards
        // either way.
        onBackPressed();
        this.backImageView.setVisibility(View.VISIBLE);
        this.nextTextView.setVisibility(View.VISIBLE);
        this.saveImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onUpdate(long value) {
        // Forwards the value to every registered callback, and does nothing when the map is empty.
        // A value that is not a ValueCallback throws ClassCastException at the cast.
        for (Object key : this.subscribers.keySet()) {
            ValueCallback valueCallback = (ValueCallback) this.subscribers.get(key);
            valueCallback.onUpdate(value);
        }
    }

    public final void showExitConfirm() {
        // Confirmation is only asked for when the model holds media. With none, the activity
        // finishes straight away through resultHandler, with result false.
        if (EditVideoModel.getInstance().getAllMedias().size() > 0) {
            if (this.confirmDialog == null) {
                this.confirmDialog = new DeleteConfirmDialog(this);
            }
            this.confirmDialog.messageText = getResources().getString(R.string.forgive_edit);
            DeleteConfirmDialog deleteConfirmDialog = this.confirmDialog;
            String yesText = getResources().getString(R.string.forgive);
            // The listeners are built with fixed selector codes. The yes and no strings only
            // overwrite the dialog's fields when getString returns non-null.
            CallbackDispatcher clickCallbackDispatcher = new CallbackDispatcher(this, 13);
            if (yesText != null) {
                deleteConfirmDialog.yesText = yesText;
            }
            deleteConfirmDialog.cancelListener = clickCallbackDispatcher;
            DeleteConfirmDialog deleteConfirmDialog2 = this.confirmDialog;
            String noText = getResources().getString(R.string.cancel);
            ViewCallbackAdapter viewCallbackAdapter = new ViewCallbackAdapter(this, 20);
            if (noText != null) {
                deleteConfirmDialog2.noText = noText;
            }
            deleteConfirmDialog2.confirmListener = viewCallbackAdapter;
            this.confirmDialog.show();
            return;
        }
        // An empty message leaves obj null, which resultHandler reads as failure: result false and
        // no videoPath.
        this.resultHandler.sendEmptyMessage(1);
    }

    public final void replaceFragment(BaseFragment baseFragment) {
        // Every panel goes into fl_edit_control, which first holds PreviewControlFragment without
        // a back-stack entry. Each panel adds an entry, so Back returns to the previous content,
        // and onBackPressed can tell from the stack count that a panel is open.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_edit_control, baseFragment).addToBackStack(null).commit();
    }

    public final void loadIntentData(Intent intent) {
        if (intent != null) {
            // The intent must carry a Draft under EXTRA_PARAM, because its video items are
            // iterated just below.
            this.draft = (Draft) intent.getParcelableExtra("EXTRA_PARAM");
            this.template = (Template) intent.getParcelableExtra("EXTRA_PARAM_TEMPLATE");
            this.outFilePath = intent.getStringExtra("outFilePath");
            this.totalDuration = 0;
            // Items of 3000 and 4500 give a totalDuration of 7500. The total is reset to 0 first,
            // so a new intent does not add onto the old one.
            for (VideoItem videoItem : this.draft.getVideoItems()) {
                this.totalDuration += videoItem.getDurationTime();
            }
            boolean landscape = true;
            // A missing videoOrientation extra counts as landscape. Android's
            // requested-orientation values are 0 for landscape and 1 for portrait.
            if (!intent.getBooleanExtra("videoOrientation", true)) {
                landscape = false;
            }
            setRequestedOrientation(landscape ? 0 : 1);
        }
    }

    public final void hideControls() {
        // INVISIBLE, not GONE, so the toolbar views keep their layout space while a panel is open.
        this.backImageView.setVisibility(View.INVISIBLE);
        this.nextTextView.setVisibility(View.INVISIBLE);
        this.saveImageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_DOWN is checked, so the check runs once at the start of each gesture. The
        // event is still dispatched normally afterwards.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a focused EditText is checked, and any other focus leaves the event untouched.
            View currentFocus = getCurrentFocus();
            if (currentFocus != null && (currentFocus instanceof EditText)) {
                View editView = currentFocus;
                int[] location = {0, 0};
                // For a TouchEditText, its inner edit view supplies the bounds when present, so
                // touches on that inner field are not treated as outside.
                if (editView instanceof TouchEditText) {
                    TouchEditText touchEditText = (TouchEditText) editView;
                    if (touchEditText.getEditView() != null) {
                        editView = touchEditText.getEditView();
                    }
                }
                editView.getLocationInWindow(location);
                // The bounds are in window coordinates. Left and top come from
                // getLocationInWindow, and right and bottom add the width and height. A view at
                // (100, 400) sized 300x80 counts touches strictly inside x 100–400 and y 400–480,
                // so a touch exactly on an edge counts as outside.
                int height = editView.getHeight() + location[1];
                int width = editView.getWidth() + location[0];
                // Touching outside the focused edit view closes the keyboard
                if (!(motionEvent.getX() > ((float) location[0]) && motionEvent.getX() < ((float) width) && motionEvent.getY() > ((float) location[1]) && motionEvent.getY() < ((float) height))) {
                    // Without a window token the keyboard is not asked to hide, but the
                    // TouchEditText is still told about the outside touch.
                    IBinder windowToken = currentFocus.getWindowToken();
                    if (windowToken != null) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (currentFocus instanceof TouchEditText) {
                        ((TouchEditText) currentFocus).onTouchOutSide();
                    }
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. Ids with no branch, such as the next and test views, fall
        // through and nothing happens.
        int id = view.getId();
        if (id == R.id.v2_hgplayback_leftbutton) {
            // ClickGuard drops a rapid repeat tap, so a double tap cannot post two finish messages
            // or start two exports.
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Leaves without exporting. resultHandler reads the empty message as result false.
            this.resultHandler.sendEmptyMessage(1);
        } else if (id == R.id.v2_hgplayback_right) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // Durations come from the registered settings. Under 5000 shows a toast and stops,
            // 5000 through 900000 (15 minutes) exports, and anything above shows another toast.
            // For example, 4999 is rejected, 900000 exports and 900001 is rejected.
            if (SettingsRegistry.getSettings().getDuration() < 5000) {
                ToastUtil.showToast("视频不能短于5秒");
            } else if (SettingsRegistry.getSettings().getDuration() <= 900000) {
                PlayerHolder.getPlayerContext().saveFrame(1000L, new DeviceModel());
                // The export dialog is created once and reused on later exports.
                if (this.exportDialog == null) {
                    this.exportDialog = new LoadingDialog4(this);
                }
                this.exportDialog.show();
                PowerManager.WakeLock wakeLock = this.wakeLock;
                if (wakeLock != null) {
                    // The dialog is shown and the wake lock held before the export begins: its
                    // callbacks (on the export's threads) dismiss and release them. The lock is
                    // skipped if no PowerManager was available.
                    wakeLock.acquire();
                }
                // The output size is PlayerHolder's width and height, with 25 as the third value.
                // Results arrive through saveCallback.
                PlayerHolder.getPlayerContext().saveToFile(this.outFilePath, new SvVideoResolution(PlayerHolder.width, PlayerHolder.height, 25), this.saveCallback);
            } else {
                ToastUtil.showToast("视频不能长于15分钟");
            }
        } else if (id == R.id.cb_stamp) {
            // The box's state after the click decides whether the stamp is added or removed.
            if (this.stampCheckBox.isChecked()) {
                // The stamp's sticker is kept, so that unchecking removes it and none of the user's
                this.stampSticker = this.videoFragment.player.timeline.addSticker(createStickerEntity(this.totalDuration, this.activityRef2));
                this.videoFragment.player.seekTo(this.videoFragment.getSafePosition());
                this.videoFragment.play();
            } else {
                VideoFragment videoFragment = this.videoFragment;
                // Needs stampSticker from an earlier check of the box. A fresh seek and play make
                // the removal show at once.
                videoFragment.player.timeline.removeStickerById(this.stampSticker.getId());
                videoFragment.player.seekTo(videoFragment.getSafePosition());
                this.videoFragment.play();
            }
        } else if (id == R.id.cb_end) {
            // Checked, appends a one-second image clip at the end of the timeline; unchecked, takes
            // it off again
            int size = EditVideoModel.getInstance().getAllMedias().size();
            String imagePath = FirmwareConfig.getImagePath(this.activityRef2);
            ArrayList medias = new ArrayList<>();
            // The nanosecond clock gives each bean a distinct id. The clip is a one-second image
            // taken from the firmware image path.
            medias.add(new MediaBean().setImageType().setId("" + SystemClock.elapsedRealtimeNanos()).setSelectedStartTime(0L).setSelectedDurationTime(1000L).setDuration(1000).setFilePath(imagePath));
            if (!this.endCheckBox.isChecked()) {
                // Media are equal by file path, so this finds the end clip wherever it now stands
                int endIndex = EditVideoModel.getInstance().getAllMedias().lastIndexOf(medias.get(0));
                // If no matching clip is found, nothing is deleted.
                if (endIndex >= 0) {
                    EditVideoModel.getInstance().onDeleteMedia(endIndex, true);
                }
                return;
            }
            // Each bean is mapped through LogFormat(15) and collected into a list. The work is
            // subscribed on the clientProvider scheduler and delivered on the main scheduler to
            // TransitionAddTask, with errors sent to the ON_ERROR_MISSING handler.
            AbstractObservable2 single = Observable.fromIterable(medias).map(new LogFormat(15)).toList();
            Scheduler scheduler = LazyProvider.clientProvider;
            // Throws before anything is subscribed if clientProvider is null.
            Checks.requireNonNull(scheduler, "scheduler is null");
            SingleSubscribeOn subscribeOn = new SingleSubscribeOn<>(single, scheduler);
            HandlerScheduler mainScheduler = MainScheduler.getScheduler();
            AbstractObservable2 observeOn = new SingleObserveOn<>(subscribeOn, mainScheduler);
            TransitionAddTask task = new TransitionAddTask(medias, size);
            RxFunctions.ErrorMissingConsumer onError = RxFunctions.ON_ERROR_MISSING;
            observeOn.subscribe2(new CallbackSingleObserver<>(task, onError));
        } else if (id == R.id.back_iv) {
            showExitConfirm();
        } else if (id == R.id.save_iv) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            // The dialog text starts at 0%. DraftSaver runs SaveDraftTask and observes the result
            // on the main scheduler, and both the success and the failure handler receive the
            // dialog.
            LoadingDialog3 savingDialog = LoadingDialog3.create(this, "正在保存草稿 0%");
            savingDialog.show();
            DraftSaver.save(new SaveDraftTask(1, this, savingDialog)).observeOn(MainScheduler.getScheduler()).subscribe(new DraftSaveCallback(savingDialog, 1), new SaveFailureHandler(savingDialog, 1));
        } else if (id == R.id.publish_btn_edit) {
            // Leaves template mode and undoes onCreate's one-pixel collapse. The -2 is
            // WRAP_CONTENT, and beginDelayedTransition runs before the params change so that the
            // resize animates.
            this.publishButton.setVisibility(View.INVISIBLE);
            this.saveImageView.setVisibility(View.VISIBLE);
            TransitionManager.beginDelayedTransition(this.editControlContainer);
            ViewGroup.LayoutParams layoutParams = this.editControlContainer.getLayoutParams();
            layoutParams.height = -2;
            this.editControlContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    @SuppressLint({"InvalidWakeLockTag"})
    public final void onCreate(@Nullable Bundle bundle) {
        // These flags are set before super.onCreate, so they are already in place when the base
        // class's onCreate runs.
        this.activityRef2 = this;
        this.useImmersionBar = false;
        this.useStatusBarHelper = true;
        this.hideNavigationBar = true;
        super.onCreate(bundle);
        setContentView(R.layout.activity_story_preview);
        this.layoutView = (ViewGroup) findViewById(R.id.layoutview);
        // The draft is read from the intent only when it is not already set.
        if (this.draft == null) {
            loadIntentData(getIntent());
        }
        // Registers this activity with SettingsRegistry, which is where onClick later reads the
        // duration for its export limits.
        SettingsRegistry.setSettings(this);
        ((LinearLayout) findViewById(R.id.func_container)).setPadding(0, 0, 0, 0);
        TextView textView = (TextView) findViewById(R.id.activity_preview_tv_next);
        this.nextTextView = textView;
        textView.setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.save_iv);
        this.saveImageView = imageView;
        imageView.setOnClickListener(this);
        ImageView imageView2 = (ImageView) findViewById(R.id.back_iv);
        this.backImageView = imageView2;
        imageView2.setOnClickListener(this);
        Button button = (Button) findViewById(R.id.publish_btn_edit);
        this.publishButton = button;
        button.setOnClickListener(this);
        this.editControlContainer = (ViewGroup) findViewById(R.id.fl_edit_control);
        LoadingDialog3 dialog = LoadingDialog3.create(this, getString(R.string.loading_wait));
        this.loadingDialog = dialog;
        dialog.setCancelable(true);
        this.loadingDialog.show();
        this.playbackLeftButton = (CAPStateImageView) findViewById(R.id.v2_hgplayback_leftbutton);
        CAPStateTextView rightButton = (CAPStateTextView) findViewById(R.id.v2_hgplayback_right);
        this.playbackRightButton = rightButton;
        this.playbackLeftButton.setOnClickListener(this);
        this.playbackRightButton.setOnClickListener(this);
        CAPStateTextView testButton = (CAPStateTextView) findViewById(R.id.v2_test);
        testButton.setOnClickListener(this);
        this.stampCheckBox = (CheckBox) findViewById(R.id.cb_stamp);
        this.endCheckBox = (CheckBox) findViewById(R.id.cb_end);
        this.stampCheckBox.setOnClickListener(this);
        this.endCheckBox.setOnClickListener(this);
        // The model is loaded from the draft before the video fragment is built. The draft goes
        // into the fragment's arguments only when it is present.
        Draft draft = this.draft;
        EditVideoModel.getInstance().loadFromDraft(draft);
        VideoFragment videoFragment = new VideoFragment();
        Bundle args = new Bundle();
        if (draft != null) {
            args.putParcelable("draft", draft);
        }
        videoFragment.setArguments(args);
        this.videoFragment = videoFragment;
        videoFragment.pendingAction = new CallbackDispatcher(this, 26);
        // The video and control fragments are committed without back-stack entries, so Back never
        // removes them.
        getSupportFragmentManager().beginTransaction().replace(R.id.edit_fl_video_container, this.videoFragment).commit();
        PreviewControlFragment previewControlFragment = new PreviewControlFragment();
        previewControlFragment.listener = this;
        this.previewControlFragment = previewControlFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_edit_control, this.previewControlFragment).commit();
        // With a template, the edit area collapses to height 1 and the publish button takes the
        // save icon's place; publish_btn_edit in onClick reverses this. Without a template, the
        // area wraps its content (-2).
        if (this.template != null) {
            TransitionManager.beginDelayedTransition(this.layoutView);
            this.publishButton.setVisibility(View.VISIBLE);
            this.saveImageView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = this.editControlContainer.getLayoutParams();
            layoutParams.height = 1;
            this.editControlContainer.setLayoutParams(layoutParams);
        } else {
            this.publishButton.setVisibility(View.INVISIBLE);
            this.saveImageView.setVisibility(View.VISIBLE);
            TransitionManager.beginDelayedTransition(this.editControlContainer);
            ViewGroup.LayoutParams layoutParams2 = this.editControlContainer.getLayoutParams();
            layoutParams2.height = -2;
            this.editControlContainer.setLayoutParams(layoutParams2);
        }
        // This null check pairs with the one in onResume, so only one timer runs at a time.
        if (this.timerDisposable == null) {
            this.timerDisposable = Observable.interval(33L, TimeUnit.MILLISECONDS).observeOn(MainScheduler.getScheduler()).subscribe(new MultiTargetHandler(this, 10));
        }
        ContentLayoutHelper.assistActivity(this);
        // Registration enables stickerFocus, and onDestroy unregisters it.
        EventBus.getDefault().register(this);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // The lock is only created here, with the flag value passed as given. It is acquired
            // and released around exports.
            this.wakeLock = powerManager.newWakeLock(26, "WakeLock");
        }
    }

    @Override
    public final void onDestroy() {
        // Teardown runs in this order: timer, confirmation dialog, shared player, model, then
        // super and the EventBus unregistration.
        Disposable disposable = this.timerDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.timerDisposable.dispose();
        }
        Dialog dialog = this.confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // The provider registered under previewKey has its fragment's player released, and the
        // entry is then removed so later lookups find none.
        VideoFragmentProvider videoFragmentProvider = (VideoFragmentProvider) SettingsRegistry.cache.get(SettingsRegistry.previewKey);
        if (videoFragmentProvider != null) {
            VideoFragment videoFragment = videoFragmentProvider.getVideoFragment();
            if (videoFragment != null) {
                videoFragment.releasePlayer();
            }
            SettingsRegistry.cache.remove(SettingsRegistry.previewKey);
        }
        EditVideoModel.getInstance().destroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Disposed and nulled so that onResume's null check starts a fresh timer. No ticks arrive
        // while the activity is paused.
        if (this.timerDisposable != null) {
            this.timerDisposable.dispose();
            this.timerDisposable = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.timerDisposable == null) {
            this.timerDisposable = Observable.interval(33L, TimeUnit.MILLISECONDS).observeOn(MainScheduler.getScheduler()).subscribe(new MultiTargetHandler(this, 10));
        }
    }

    @EventBusSubscribe(priority = 1)
    public void stickerFocus(StickerFocusEvent event) {
        // With priority 1 and the cancel call, further delivery of this event stops here. The
        // focused sticker is passed to the subtitle panel under KEY_SUBTITLE_DATA.
        EventBus.getDefault().cancelEventDelivery(event);
        StickerEntity stickerEntity = event.sticker;
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_SUBTITLE_DATA", stickerEntity);
        SubtitleFragment subtitleFragment = new SubtitleFragment();
        subtitleFragment.setArguments(bundle);
        subtitleFragment.backHandler = this;
        replaceFragment(subtitleFragment);
    }

    @Override
    public final void onBackPressed() {
        // With a panel on the back stack, Back pops it. With none, Back asks for confirmation
        // before exiting.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            showExitConfirm();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the fields are refreshed here. EditVideoModel and the fragments are loaded from the
        // draft in onCreate and are not reloaded.
        loadIntentData(intent);
        this.outFilePath = intent.getStringExtra("outFilePath");
    }
}
