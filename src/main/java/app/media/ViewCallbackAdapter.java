/*
 * Single adapter for many callback interfaces. Each call casts the stored target to the type its
 * interface needs and forwards to it, and methods that serve several targets choose the cast by
 * kind. The target and kind paired in the constructor therefore decide which methods may be
 * called: calling one whose cast does not match the target throws ClassCastException. apply also
 * builds media beans and loads frame thumbnails through a shared bitmap cache and a per-file
 * retriever map held by the target adapter.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.google.mediapipe.framework.PacketListCallback;
import com.google.mediapipe.solutioncore.OutputHandler;
import com.aldetro.activity.SettingActivity;
import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.activity.camera.CameraACPlayActivity;
import com.aldetro.activity.camera.CameraAIXActivity;
import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.activity.camera.CameraAldetroActivity;
import com.aldetro.basecambgc32.widget.WellSpinner;
import com.aldetro.photo.fragment.CardDeviceFragment;
import com.aldetro.photo.view.BaseRecyclerViewBanner;
import com.aldetro.photo.view.CameraTimeLapseView;
import com.aldetro.photo.view.VelronorCameraParameterView;
import com.aldetro.photo.view.ParameterSettingDialogView;
import com.aldetro.photo.view.ScrollPickerView;
import com.aldetro.svkit.edit.SvTimelineCaption;
import com.aldetro.svmetadata.CainMediaMetadataRetriever;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.adapter.MultiFrameAdapter;
import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.gallery.image.matisse.internal.entity.Item;
import com.aldetro.svplayer.gallery.image.matisse.ui.MatisseActivity;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.sticker.fragment.StickerEditorFragment;
import com.aldetro.svplayer.subtitle.adapter.SubtitleColorAdapter;
import com.aldetro.svplayer.subtitle.fragment.SubtitleFragment;
import com.aldetro.svplayer.subtitle.fragment.SubtitleStyleFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用回调分发类：把各类回调转发给 target，同一方法服务多个目标时由 kind 区分。
 */
public final class ViewCallbackAdapter implements CameraViewController.ResetListener, FrameCallback3, ScrollPickerView.OnSelectedListener, BaseRecyclerViewBanner.OnPageSelectedListener, Transformer2, FolderPickerDialog.OnFolderSelectedListener, CameraSession.PrepareListener, SegmentedButton.OooO00o, WellSpinner.OnUserSelectedListener, PacketListCallback, MultiVideoTracerView.ClipCallback, DeleteConfirmDialog.OnConfirmListener, SubtitleColorAdapter.OnColorSelectedListener, EmitterSource, PendingCallbackListener, Supplier {
    /**
     * Chooses the branch in methods that serve more than one target. The cases handled here are 1,
     * 2, 3, 6, 9, 11 and 19, and any other value takes each method's default branch.
     */
    public final int kind;
    /**
     * Receives every forwarded call. It is held as Object and cast in each method, so its runtime
     * type must match the cast of whichever method is called.
     */
    public final Object target;

    public ViewCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * In the default branch, moves the subtitle fragment's selected sticker to the new range,
     * copies that range to each subtitle with the same sticker id, then redraws its cover. Kind 19
     * only updates the sticker editor's sticker. Start 2000 and stop 5000 give start 2000 and
     * duration 3000.
     */
    @Override
    public void onClipChanged(int index, int startOrLeft, int stopOrRight, boolean byUser) {
        switch (kind) {
            default: {
                SubtitleFragment instance = (SubtitleFragment) target;
                instance.selectedSticker.setStartTime(startOrLeft);
                instance.selectedSticker.setDurationTime(stopOrRight - startOrLeft);
                // Captions are matched by sticker id and given start and start plus duration, so
                // they stay in step with the edited sticker.
                List<SvTimelineCaption> subtitleList = SettingsRegistry.getSettings().getAllSubtitles();
                for (SvTimelineCaption sub : subtitleList) {
                    if (sub.getStickEntity().getId() == instance.selectedSticker.getId()) {
                        sub.setTimeMs(instance.selectedSticker.getStartTime(), instance.selectedSticker.getStartTime() + instance.selectedSticker.getDurationTime());
                    }
                }
                // The cover time is updated before invalidateCovers so that the redraw uses the
                // new range.
                instance.tracerView.updateCoverTime(instance.stickerCover, startOrLeft, stopOrRight);
                instance.tracerView.invalidateCovers();
                break;
            }
            case 19: {
                StickerEditorFragment editor = (StickerEditorFragment) target;
                editor.mSticker.setStartTime(startOrLeft);
                editor.mSticker.setDurationTime(stopOrRight - startOrLeft);
                break;
            }
        }
    }

    /**
     * Sets the sticker's text color from the adapter item at this position, then calls seekTo with
     * the current position, which leaves the playback time where it was.
     */
    @Override
    public void onColorSelected(int position) {
        SubtitleStyleFragment fragment = (SubtitleStyleFragment) target;
        fragment.sticker.setTextColor((int) fragment.textColorAdapter.getItem(position));
        SettingsRegistry.getSettings().seekTo(SettingsRegistry.getSettings().getCurrentPosition());
    }

    @Override
    public void onFrame(byte[] data) {
        // kind 3 expects CameraASUSActivity and any other kind CameraVelronorActivity. Data is sent
        // only while scanFlag is set; otherwise a tip is shown and the data is dropped.
        switch (kind) {
            case 3: { // CameraASUSActivity
                CameraASUSActivity activity = (CameraASUSActivity) target;
                if (AppConfig.getInstance().scanFlag) {
                    activity.bluetoothHelper.broadcastData(data);
                } else {
                    activity.showTip(com.aldetro.photo.velronorGimbal.R.string.toast_please_link);
                }
                break;
            }
            default: { // CameraVelronorActivity
                CameraVelronorActivity activity = (CameraVelronorActivity) target;
                if (AppConfig.getInstance().scanFlag) {
                    activity.bluetoothHelper.broadcastData(data);
                } else {
                    activity.showTip(com.aldetro.photo.velronorGimbal.R.string.toast_please_link);
                }
                break;
            }
        }
    }

    /**
     * Passes the target dialog view and the chosen path to the static setSaveLocationText helper.
     */
    @Override
    public void onSaveLocationChanged(String path) {
        ParameterSettingDialogView dialogView = (ParameterSettingDialogView) target;
        ParameterSettingDialogView.setSaveLocationText(dialogView, path);
    }

    /**
     * Emits one list of 17 colors: 0 (Color.TRANSPARENT), then the white text color from
     * resources, then the first 15 entries of DisplayOptions.colors parsed by Color.parseColor.
     * That array needs at least 15 entries in a format parseColor accepts, or the method throws
     * before anything is emitted. onNext is called once, and no completion is signalled here.
     */
    @Override
    public void subscribe(DisposableEmitter emitter) {
        List<Integer> colorList = new ArrayList<>();
        colorList.add(0);
        // The target must be a Context here because it supplies the resources.
        Context ctx = (Context) target;
        colorList.add(ctx.getResources().getColor(R.color.color_text_white));
        String[] colors = DisplayOptions.colors;
        for (int i = 0; i < 15; i++) {
            colorList.add(Color.parseColor(colors[i]));
        }
        emitter.onNext(colorList);
    }

    @Override
    public void onReset() {
        // kind 1 is CameraACPlayActivity, kind 2 CameraAIXActivity, and any other kind
        // CameraAldetroActivity. In each, the layout is updated after the controller's rotation is
        // applied.
        switch (kind) {
            case 1: {
                CameraACPlayActivity activity = (CameraACPlayActivity) target;
                activity.applyRotation(activity.cameraController.keyState.rotation);
                activity.updateLayout();
                KeyState keyState = activity.cameraController.keyState;
                break;
            }
            case 2: {
                CameraAIXActivity activity = (CameraAIXActivity) target;
                activity.applyRotation(activity.cameraController.keyState.rotation);
                activity.updateLayout();
                KeyState keyState = activity.cameraController.keyState;
                break;
            }
            default: {
                CameraAldetroActivity activity = (CameraAldetroActivity) target;
                activity.applyRotation(activity.cameraController.keyState.rotation);
                activity.updateLayout();
                KeyState keyState = activity.cameraController.keyState;
                break;
            }
        }
    }

    /**
     * Once the session reports it is prepared, the session held as target refreshes itself.
     */
    @Override
    public void onPrepared() {
        CameraSession host = (CameraSession) target;
        host.refresh();
    }

    /**
     * Confirming only dismisses the activity's confirm dialog.
     */
    @Override
    public void onConfirm() {
        StoryPreviewActivity activity = (StoryPreviewActivity) target;
        activity.confirmDialog.dismiss();
    }

    @Override
    public void onSelected(ScrollPickerView scrollPickerView, int selectedPosition) {
        // kind 6 routes to the time-lapse minute picker, and any other kind to the Velronor ISO
        // picker.
        switch (kind) {
            case 6: {
                CameraTimeLapseView parent = (CameraTimeLapseView) target;
                // Both branches call a static helper on the target's class, passing the target,
                // the picker and the position.
                CameraTimeLapseView.dispatchMinuteSelected(parent, scrollPickerView, selectedPosition);
                break;
            }
            default: {
                VelronorCameraParameterView parent = (VelronorCameraParameterView) target;
                VelronorCameraParameterView.onIsoPicked(parent, scrollPickerView, selectedPosition);
                break;
            }
        }
    }

    /**
     * Stores the spinner position as the settings activity's selected video size index. The view
     * argument is not read.
     */
    @Override
    public void onItemSelected(View view, int position) {
        SettingActivity activity = (SettingActivity) target;
        activity.selectedVideoSizeIndex = position;
        boolean flipEnabled = CameraParams.flipEnabled;
    }

    /**
     * Maps the banner page to a device index with a modulo, so page numbers beyond the list wrap
     * around: with 3 devices, page 7 selects index 1. The device list must not be empty, because
     * the modulo divides by its size. The index is then saved under
     * MainDeviceSelectedPageIndexKey2.
     */
    @Override
    public void onPageSelected(int position) {
        CardDeviceFragment fragment = (CardDeviceFragment) target;
        fragment.selectedIndex = position % fragment.deviceList.size();
        fragment.pageIndicator.setSelectedPage(fragment.selectedIndex);
        DeviceType selDev = fragment.deviceList.get(fragment.selectedIndex);
        // The name text and the layout may each be null, and each update is skipped when its view
        // is absent.
        if (fragment.nameText != null) {
            fragment.nameText.setText(selDev.getDisplayName2());
        }
        if (fragment.deviceLayout != null) {
            // Only three device types change the background; any other type keeps whatever
            // background was already set.
            if (selDev == DeviceType.SmartS1) {
                fragment.deviceLayout.setBackgroundResource(com.aldetro.photo.velronorGimbal.R.drawable.ic_ac_main_bg1);
            } else if (selDev == DeviceType.SmartXR || selDev == DeviceType.SmartXRPro) {
                fragment.deviceLayout.setBackgroundResource(com.aldetro.photo.velronorGimbal.R.drawable.ic_ac_main_bg2);
            }
        }
        // This helper takes the value before the key.
        PrefsHelper.getInstance(fragment.getContext()).putInt(fragment.selectedIndex, "MainDeviceSelectedPageIndexKey2");
    }

    /**
     * Kind 9 returns the target draft and does not use the Boolean beyond its cast. Kind 11 turns
     * a gallery item into a MediaBean. Any other kind loads a thumbnail bitmap into a frame entity
     * and returns that entity.
     */
    @Override
    public Object apply(Object t) {
        switch (kind) {
            case 9: {
                Boolean success = (Boolean) t;
                return ((Draft) target);
            }
            case 11: {
                Item item = (Item) t;
                MatisseActivity activity = (MatisseActivity) target;
                boolean isImage = item.isImage();
                Uri uri = item.uri;
                MediaBean bean;
                if (isImage) {
                    // 图片按固定 4 秒时长处理
                    bean = new MediaBean<>().setVideoVolume(1.0F).setId("" + SystemClock.elapsedRealtimeNanos())
                            .setFilePath(UriPaths.getPath(activity.getBaseContext(), uri)).setDuration(4000)
                            .setSelectedStartTime(0L).setVideoWidth(PlayerHolder.width).setVideoHeight(PlayerHolder.height)
                            .setSelectedDurationTime(4000L).setImageType();
                } else {
                    // A video keeps its full length as the selected range, starting at 0. Image
                    // and video beans both take width and height from PlayerHolder rather than
                    // from the item, and both use the current elapsedRealtimeNanos, as text, as
                    // their id.
                    MediaBean videoBean = new MediaBean<>().setVideoVolume(1.0F)
                            .setFilePath(UriPaths.getPath(activity.getBaseContext(), uri));
                    int duration = (int) item.duration;
                    bean = videoBean.setDuration(duration).setSelectedStartTime(0L).setVideoWidth(PlayerHolder.width)
                            .setVideoHeight(PlayerHolder.height).setSelectedDurationTime(duration)
                            .setId("" + SystemClock.elapsedRealtimeNanos()).setVideoType();
                }
                return bean;
            }
            default: {
                MultiFrameAdapter adapter = (MultiFrameAdapter) target;
                FrameEntity entity = (FrameEntity) t;
                int millisecond = entity.getMillisecond();
                // A time of 0 is treated as 500 ms, both for the cache key and for the frame
                // lookup.
                if (millisecond == 0) {
                    millisecond = 500;
                }
                Bitmap bitmap = null;
                String filePath = entity.getFilePath();
                // 缓存键按整秒取整
                int roundedMillisecond = millisecond % 1000 != 0 ? Math.round((millisecond * 1.0f) / 1000.0f) * 1000 : millisecond;
                // 1499 ms rounds to 1000 and 1500 ms rounds to 2000, while 3000 stays 3000. Times
                // within the same rounded second therefore share one cached bitmap, even though a
                // frame is fetched at the unrounded time.
                String cacheKey = "FC_" + filePath + '_' + roundedMillisecond;
                if (BitmapCache2.getInstance().memoryCache.get(cacheKey) != null) {
                    bitmap = BitmapCache2.getInstance().memoryCache.get(cacheKey);
                }
                if (bitmap == null) {
                    // Image entities are decoded from the file at full size; only video frames are
                    // scaled.
                    if (entity.isImage()) {
                        bitmap = BitmapFactory.decodeFile(entity.getFilePath());
                    } else {
                        // Video thumbnails are 90 pixels wide. The height stays 90 unless this
                        // call is the one that opens the file and reads a positive video width.
                        int width = 90;
                        int height = 90;
                        // Each file path gets one MetadataHolder in the adapter's frameCache,
                        // stored before its retriever is opened, so later frames of the same file
                        // reuse that retriever.
                        if (!adapter.frameCache.containsKey(entity.getFilePath())) {
                            MetadataHolder newHolder = new MetadataHolder();
                            adapter.frameCache.put(entity.getFilePath(), newHolder);
                            String path = entity.getFilePath();
                            // A missing file shows a toast and then throws IllegalStateException
                            // out of apply.
                            if (!DeviceModel.isExistingFile(path)) {
                                ToastUtil.showToast("文件不存在:" + path);
                                throw new IllegalStateException(CommonHelpers.concat("file not exist : path = ", path));
                            } else {
                                try {
                                    CainMediaMetadataRetriever oldRetriever = newHolder.retriever;
                                    if (oldRetriever != null) {
                                        oldRetriever.release();
                                        newHolder.retriever = null;
                                    }
                                    newHolder.retriever = new CainMediaMetadataRetriever();
                                    newHolder.source = path;
                                    newHolder.retriever.setDataSource(path);
                                } catch (Exception e) {
                                    // Open failures are only logged. If the metadata reads that
                                    // follow also fail, width and height stay 0 and the size stays
                                    // 90 x 90.
                                    e.printStackTrace();
                                }
                                int videoWidth = 0;
                                try {
                                    videoWidth = Integer.parseInt(newHolder.retriever.extractMetadata("video_width"));
                                } catch (Exception e) {
                                    // 元数据缺失或不是数字时按 0 处理
                                }
                                int videoHeight = 0;
                                try {
                                    videoHeight = Integer.parseInt(newHolder.retriever.extractMetadata("video_height"));
                                } catch (Exception e) {
                                    // 元数据缺失或不是数字时按 0 处理
                                }
                                if (videoWidth > 0) {
                                    // Scales the height to the video's aspect ratio at 90 pixels
                                    // wide: 1920 x 1080 gives 90 / 1920 * 1080 = 50.625, truncated
                                    // to 50.
                                    height = (int) ((width * 1.0f) / videoWidth * videoHeight);
                                }
                            }
                        }
                        MetadataHolder holder = adapter.frameCache.get(entity.getFilePath());
                        // The retriever takes microseconds, so 500 ms becomes 500000. The 1000L
                        // keeps the product in long range.
                        long timeUs = millisecond * 1000L;
                        try {
                            // Any exception from the shared retriever, including a null retriever
                            // left by a failed open, falls back to a fresh platform retriever for
                            // this one frame.
                            bitmap = holder.retriever.getScaledFrameAtTime(timeUs, width, height);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            // The fallback uses the platform retriever with option 0,
                            // OPTION_PREVIOUS_SYNC. Below API 27 it has no scaled call, so the
                            // full frame is scaled to 90 x height.
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            try {
                                mediaMetadataRetriever.setDataSource(holder.source);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                    bitmap = mediaMetadataRetriever.getScaledFrameAtTime(timeUs, 0, width, height);
                                } else {
                                    Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(timeUs, 0);
                                    bitmap = Bitmap.createScaledBitmap(frameAtTime, 90, height, false);
                                }
                            } finally {
                                try {
                                    // The release sits in finally so the platform retriever is
                                    // freed whether or not a frame was obtained. A failing release
                                    // is only logged.
                                    mediaMetadataRetriever.release();
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                    }
                    BitmapCache2 bitmapCache = BitmapCache2.getInstance();
                    // Locking the cache instance makes the remove-then-put atomic for writers that
                    // lock it too. A null bitmap is never cached, so a failed load is tried again
                    // on the next call.
                    synchronized (bitmapCache) {
                        if (!TextUtils.isEmpty(cacheKey) && bitmap != null) {
                            if (bitmapCache.memoryCache.get(cacheKey) != null) {
                                bitmapCache.memoryCache.remove(cacheKey);
                            }
                            bitmapCache.memoryCache.put(cacheKey, bitmap);
                        }
                    }
                }
                // The entity is returned even when no bitmap could be loaded; in that case it
                // carries null.
                entity.setBitmap(bitmap);
                return entity;
            }
        }
    }

    /**
     * Dismisses the activity's loading dialog if one exists and does nothing when it is null.
     */
    @Override
    public void call() {
        PreviewActivity activity = (PreviewActivity) target;
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * Supplies the display-scaled maximum fling velocity in pixels per second, boxed as an
     * Integer. The target must be a ViewConfiguration.
     */
    @Override
    public Object get() {
        return ((ViewConfiguration) target).getScaledMaximumFlingVelocity();
    }

    /**
     * Hands MediaPipe's output packet list to the target OutputHandler's run method.
     */
    @Override
    public void process(List processing) {
        OutputHandler instance = (OutputHandler) target;
        instance.run(processing);
    }
}
