/*
 * One class stands in for many listener and callback interfaces. Each instance wraps a target
 * object and an int index. Each interface method casts target to the type it expects. Methods that
 * handle several screens switch on index to choose the cast and the action. The other methods
 * ignore index. If the index and target do not match, the call fails with ClassCastException.
 */
package app.media;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import androidx.core.util.Supplier;

import com.aldetro.activity.AFI_D3_HardwareSettingActivity;
import com.aldetro.activity.CameraSettingActivity;
import com.aldetro.activity.SettingActivity;
import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.activity.camera.CameraACPlayActivity;
import com.aldetro.activity.camera.CameraAFIPlayActivity;
import com.aldetro.activity.camera.CameraAIXActivity;
import com.aldetro.activity.camera.CameraASUSActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraNEEWERHubActivity;
import com.aldetro.activity.camera.CameraAldetroActivity;
import com.aldetro.activity.main.MainIGimbalStudioActivity;
import com.aldetro.activity.main.MainSmartGimbalActivity;
import com.aldetro.basecambgc32.widget.WellSpinner;
import com.aldetro.photo.view.BaseRecyclerViewBanner;
import com.aldetro.svplayer.clip.adapter.MultiFrameAdapter;
import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.common.view.BaseSelectorAdapter;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.subtitle.adapter.SubtitleColorAdapter;
import com.aldetro.svplayer.subtitle.fragment.SubtitleStyleFragment;

import java.util.List;

public final class CallbackDispatcher implements WellSpinner.OnUserSelectedListener, FrameCallback3, CameraViewController.ResetListener, CameraActivity.FilePathCallback, ScreenUtils.OnLayoutListener, Transformer2, BaseRecyclerViewBanner.OnPageSelectedListener, Callback3, MultiFrameAdapter.OnFrameClickListener, DeleteConfirmDialog.OnCancelListener, BaseSelectorAdapter.SelectionListener, PendingCallbackListener, SubtitleColorAdapter.OnColorSelectedListener, Supplier {
    /**
     * Only onCancel, onFrame, onReset, onItemSelected, onPageSelected and accept read this.
     */
    public final int index;
    /**
     * Stored uncast. Each callback casts it when it runs.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onCancel() {
        if (this.index == 13) {
            // StoryPreviewActivity's "forgive edits" confirmation, as PreviewActivity's kind 21.
            StoryPreviewActivity storyPreviewActivity = (StoryPreviewActivity) this.target;
            storyPreviewActivity.confirmDialog.dismiss();
            storyPreviewActivity.finish();
            return;
        }
        // Any index other than 13 treats the target as a PreviewActivity. The dialog is dismissed
        // before the activity finishes.
        PreviewActivity previewActivity = (PreviewActivity) this.target;
        previewActivity.dialog.dismiss();
        previewActivity.finish();
    }

    @Override
    public final void onColorSelected(int position) {
        SubtitleStyleFragment subtitleStyleFragment = (SubtitleStyleFragment) this.target;
        // position indexes strokeColorAdapter. Its item is unboxed from Integer, so a null item
        // throws.
        subtitleStyleFragment.sticker.setShadowColor(((Integer) subtitleStyleFragment.strokeColorAdapter.getItem(position)).intValue());
        // Seeks the shared settings object to the position it already reports, so the position is
        // left unchanged after the colour is set.
        SettingsRegistry.getSettings().seekTo(SettingsRegistry.getSettings().getCurrentPosition());
    }

    @Override
    public final void onFrame(byte[] frame) {
        Object obj = this.target;
        // Index 1 targets CameraACPlayActivity, 3 targets CameraAIXActivity, and any other value
        // targets CameraAldetroActivity. The frame goes over Bluetooth only while scanFlag is set.
        // Otherwise the frame is dropped and a link tip is shown.
        switch (this.index) {
            case 1:
                int i = CameraACPlayActivity.INITIAL_ZOOM_INDEX;
                CameraACPlayActivity cameraACPlayActivity = (CameraACPlayActivity) obj;
                // The getClass() call only forces a null check: a null target throws
                // NullPointerException here, before scanFlag is read.
                cameraACPlayActivity.getClass();
                if (AppConfig.getInstance().scanFlag) {
                    cameraACPlayActivity.bluetoothHelper.broadcastData(frame);
                    return;
                } else {
                    cameraACPlayActivity.showTip(com.aldetro.photo.velronorGimbal.R.string.toast_please_link);
                    return;
                }
            case 3:
                int i2 = CameraAIXActivity.DEFAULT_MODE;
                CameraAIXActivity cameraAIXActivity = (CameraAIXActivity) obj;
                cameraAIXActivity.getClass();
                if (AppConfig.getInstance().scanFlag) {
                    cameraAIXActivity.bluetoothHelper.broadcastData(frame);
                    return;
                } else {
                    cameraAIXActivity.showTip(com.aldetro.photo.velronorGimbal.R.string.toast_please_link);
                    return;
                }
            default:
                int i3 = CameraAldetroActivity.ZERO_VALUE;
                CameraAldetroActivity cameraAldetroActivity = (CameraAldetroActivity) obj;
                cameraAldetroActivity.getClass();
                if (AppConfig.getInstance().scanFlag) {
                    cameraAldetroActivity.bluetoothHelper.broadcastData(frame);
                    return;
                } else {
                    cameraAldetroActivity.showTip(com.aldetro.photo.velronorGimbal.R.string.toast_please_link);
                    return;
                }
        }
    }

    @Override
    public final void onLayout(View view) {
        // Squares the view by setting both sides to the shorter one. For example, 300×200 becomes
        // 200×200. The target must be a CameraControls.
        View squareView = ((CameraControls) this.target).squareView;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) squareView.getLayoutParams();
        int width = squareView.getWidth();
        int height = squareView.getHeight();
        // Layout params are set only when the sides differ, so an already square view triggers no
        // new layout request.
        if (width != height) {
            if (width > height) {
                layoutParams.height = height;
                layoutParams.width = height;
            } else {
                layoutParams.height = width;
                layoutParams.width = width;
            }
            squareView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onResult(String path) {
        CameraActivity cameraActivity = (CameraActivity) this.target;
        int i = CameraActivity.defaultQuality;
        // The media is recorded on the calling thread first. Only the follow-up action,
        // CameraActionRunnable kind 3, is posted to the UI thread.
        cameraActivity.onMediaSaved(path, false);
        cameraActivity.runOnUiThread(new CameraActionRunnable(cameraActivity, 3));
    }

    @Override
    public final void onReset() {
        Object obj = this.target;
        // Index 2 is the AFI play screen, 4 is the ASUS screen, and any other index is the NEEWER
        // hub screen. Each one reapplies the rotation stored in its controller settings, then
        // refreshes its UI.
        switch (this.index) {
            case 2:
                CameraAFIPlayActivity cameraAFIPlayActivity = (CameraAFIPlayActivity) obj;
                cameraAFIPlayActivity.applyRotation(cameraAFIPlayActivity.cameraController.settings.rotation);
                cameraAFIPlayActivity.refreshUi();
                KeyState keyState = cameraAFIPlayActivity.cameraController.keyState;
                return;
            case 4:
                int i2 = CameraASUSActivity.defaultMode;
                CameraASUSActivity cameraASUSActivity = (CameraASUSActivity) obj;
                cameraASUSActivity.applyRotation(cameraASUSActivity.cameraController.settings.rotation);
                cameraASUSActivity.refreshUi();
                KeyState keyState2 = cameraASUSActivity.cameraController.keyState;
                return;
            default:
                int i3 = CameraNEEWERHubActivity.sentinelValue;
                CameraNEEWERHubActivity cameraNEEWERHubActivity = (CameraNEEWERHubActivity) obj;
                cameraNEEWERHubActivity.applyRotation(cameraNEEWERHubActivity.cameraController.settings.rotation);
                cameraNEEWERHubActivity.refreshUi();
                KeyState keyState3 = cameraNEEWERHubActivity.cameraController.keyState;
                return;
        }
    }

    public final void runPendingCallback(boolean z) {
        // The boolean argument is ignored. A non-null target runs at once on the caller's thread,
        // and a null target is skipped.
        Runnable runnable = (Runnable) this.target;
        int i = CameraActivity.defaultQuality;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void onItemSelected(View view, int position) {
        Object obj = this.target;
        // Index 10 stores the position as the crop guide choice. Indices other than 0 and 10 store
        // it as the picture size choice.
        switch (this.index) {
            case 0:
                int i2 = AFI_D3_HardwareSettingActivity.DEFAULT_INDEX;
                ((AFI_D3_HardwareSettingActivity) obj).getClass();
                view.getId();
                return;
            case 10:
                ((CameraSettingActivity) obj).selectedCropGuideIndex = position;
                return;
            default:
                ((SettingActivity) obj).selectedPictureSizeIndex = position;
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.index) {
            case 15:
                MainIGimbalStudioActivity mainIGimbalStudioActivity = (MainIGimbalStudioActivity) this.target;
                // The banner position can grow past the list, so it is wrapped with modulo. With 3
                // items, position 7 gives page 1. An empty list throws ArithmeticException.
                int page = position % mainIGimbalStudioActivity.deviceItems.size();
                mainIGimbalStudioActivity.selectedIndex = page;
                mainIGimbalStudioActivity.pageIndicator.setSelectedPage(page);
                // Reads the field just stored, so the border follows the same wrapped page as the
                // indicator.
                mainIGimbalStudioActivity.updateBorderColor(mainIGimbalStudioActivity.selectedIndex);
                return;
            default:
                MainSmartGimbalActivity mainSmartGimbalActivity = (MainSmartGimbalActivity) this.target;
                // Same wrapping as case 15: with 4 devices, position 9 gives page 1.
                int smartPage = position % mainSmartGimbalActivity.list.size();
                mainSmartGimbalActivity.default_page = smartPage;
                mainSmartGimbalActivity.piv_position.setSelectedPage(smartPage);
                mainSmartGimbalActivity.setSelectedDevice(mainSmartGimbalActivity.default_page);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.index) {
            case 18:
                FrameEntity frameEntity = (FrameEntity) obj;
                MultiFrameAdapter multiFrameAdapter = (MultiFrameAdapter) this.target;
                // Replaces the entry in place and redraws only that row. The frame index must
                // already be within the list, or set throws IndexOutOfBoundsException.
                multiFrameAdapter.items.set(frameEntity.getFrameIndex(), frameEntity);
                multiFrameAdapter.notifyItemChanged(frameEntity.getFrameIndex());
                return;
            case 24:
                // The string value is not read. A null view is skipped.
                String str = (String) obj;
                MediaSplitter baseView = (MediaSplitter) ((ItemLoader) this.target).view;
                if (baseView != null) {
                    baseView.hideRevertButton();
                    return;
                }
                return;
            default:
                List list = (List) obj;
                // Unlike case 24, this view is not null-checked.
                SubtitleStyleView displayView = (SubtitleStyleView) ((DisplayOptions) this.target).view;
                displayView.showTextColors(list);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        ((Draft) this.target).setThumbFile((String) obj);
        // Returns the same Draft it modified, not a new object.
        return this.target;
    }

    @Override
    public final void call() {
        StoryPreviewActivity storyPreviewActivity = (StoryPreviewActivity) this.target;
        int i = StoryPreviewActivity.defaultResult;
        storyPreviewActivity.getClass();
        // This can be invoked off the UI thread, so the follow-up work, StoryPreviewRunnable kind
        // 2, is posted to the UI thread.
        storyPreviewActivity.runOnUiThread(new StoryPreviewRunnable(storyPreviewActivity, 2));
    }

    @Override
    public final Object get() {
        // Each call queries the ViewConfiguration again and boxes the density-scaled minimum fling
        // velocity, in pixels per second.
        return Integer.valueOf(((ViewConfiguration) this.target).getScaledMinimumFlingVelocity());
    }
}
