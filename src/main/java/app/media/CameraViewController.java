/*
 * Drives the camera screen's overlay UI through the view references inherited from CameraControls.
 * setupViews attaches inline lambdas and dedicated listener objects to each panel, and the public
 * helpers open, close and step through those panels when keys, gimbal events or other screens ask.
 * Most visibility handlers follow one pattern: while a panel is open they hide the take row, the
 * BLE scan row, the indicator and the preview side bars, and they restore them when it closes.
 * State shared across calls lives in menuStep, exposureMode and the static CameraParams flags,
 * which other classes also read. loadPreferences fills the crop-guide and grid lists and attaches
 * a CameraStateListener to the controller's key state, and the tab and menu helpers end by asking
 * the activity to refresh its UI.
 */
package app.media;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.AudioSettingView;
import com.aldetro.photo.view.CameraFunctionView;
import com.aldetro.photo.view.CameraSetting2View;
import com.aldetro.photo.view.FilterBeautyView;
import com.aldetro.photo.view.FilterEffectView;
import com.aldetro.photo.view.FilterFunctionView;
import com.aldetro.photo.view.OtherSettingView;

import java.util.ArrayList;

/**
 * Wires the camera screen's dialogs, panels and buttons to their listeners. View fields from
 * CameraControls may be null, so most wiring and updates are guarded; the few unguarded
 * views must exist when those paths run.
 */
public class CameraViewController extends CameraControls {

    // ---- fields ----------------------------------------------------------
    public ArrayList<String> cropGuideEntries;
    /**
     * Filled by loadPreferences from the crop guide resource arrays in resource order, so index i
     * here pairs with index i in cropGuideEntries; both stay null until loadPreferences runs
     * without an early exception.
     */
    public ArrayList<String> cropGuideValues;
    /**
     * Display labels for the grid choices, kept in the same order as gridValues so one index
     * selects both.
     */
    public ArrayList<String> gridEntries;
    /**
     * Stored grid keys, read from preference_grid_values; onGridChanged in SettingsListener
     * indexes the same resource array, so its which argument lines up with this list.
     */
    public ArrayList<String> gridValues;
    /**
     * Position of the saved preference_grid value in gridValues, forced to 0 when the saved value
     * is not in the list: for a stored value missing from gridValues, indexOf gives -1, which
     * becomes 0, the first entry.
     */
    public int               gridIndex;
    /**
     * Wheel mode read by toggleExposureMode: false pairs with the zoom tip and true with the
     * exposure compensation tip; resetExposureIcon puts it back to false.
     */
    public       boolean              exposureMode;
    /**
     * Set by the hosting screen before setupViews; showTimeLapseMove checks it for null, but
     * resetSettingsState calls it without a check.
     */
    public       ShootListener        shootListener;
    /**
     * Optional; showSmartShoot calls onReset after hiding popups when this is set.
     */
    public       ResetListener        resetListener;
    /** Set by the Velronor screen; MarkerInterface2 declares no members, so nothing calls it. */
    public       MarkerInterface2     markerListener;
    public       ValueAnimator        indicatorAnimator;
    /** The view indicatorAnimator pulses: the BLE scan icon. */
    public       ImageView            indicatorView;
    /**
     * Built once with this controller as owner; it is attached to cameraSettingView, and the
     * second settings dialog's lambda also calls its onMuteToggled directly to share the same icon
     * and bar handling.
     */
    public final SettingsListener     settingsListener = new SettingsListener(this);
    /**
     * cycleMenuState declares a local variable with this same name, so that method neither reads
     * nor writes this field.
     */
    public       boolean              pendingFlag;
    /**
     * Starts at -1 so that the first cycleMenuState call increments it to 0, the camera settings
     * step; cycleMenuState sets it back to -1 when it closes everything.
     */
    public       int                  menuStep         = -1;
    /** Hidden while the setting panel is checked open (settingHiddenIcon only outside pro mode). */
    public       View                 settingHiddenView;
    public       View                 settingHiddenIcon;
    /** Shown with smart-shoot mode. */
    public       View                 shootModeView;

    // ---- callbacks -------------------------------------------------------

    public interface ShootListener {
        /**
         * The hosting screen implements these; within this class only onZoomChanged, called with 0
         * from resetSettingsState, and onTimeLapseStart, called from showTimeLapseMove, are
         * invoked.
         */
        void onPositionChanged(int pos);
        void onSwitchCamera();
        void onDurationChanged(long minutes, long speed);
        void onPhotoSaved(DisplayMode mode, long count, long duration, int step);
        void onCaptureFinished();
        void onTimeLapseStart();
        void onLevelChanged(int level);
        void onModeChanged(PanoramaMode mode);
        boolean onMediaChanged(PanelEvent event);
        boolean onSizeSelected(CaptureMode mode, String size);
        void onFilterSelected(MediaGroupInfo mode);
        void onCropGuideChanged(String size);
        void onPanoramaStart();
        void onExposureChanged(int value);
        void onZoomChanged(int zoom);
        void onRecordStart();
        void onRecordStop();
        void onPreviewStarted();
        void onPreviewStopped();
        void setFlashEnabled(boolean enabled);
        void setHdrEnabled(boolean enabled);
        void setMuted(boolean muted);
    }

    /**
     * Called by showSmartShoot after hideAllPopups and before the smart-shoot panel is shown.
     */
    public interface ResetListener {
        void onReset();
    }

    /**
     * The superclass constructor must set activityRef and scanBleIcon before these lines run;
     * findViewById returns null for ids missing from the layout, so the three looked-up views may
     * be null, and indicatorView takes whatever value scanBleIcon holds at this point.
     */
    public CameraViewController(CameraActivity activity) {
        super(activity);
        settingHiddenView = activityRef.get().findViewById(R.id.ll_setting_hidden);
        settingHiddenIcon = activityRef.get().findViewById(R.id.iv_setting_hidden);
        shootModeView = activityRef.get().findViewById(R.id.ll_shoot_mode);
        indicatorView = scanBleIcon;
    }

    public void setMarkerListener(MarkerInterface2 listener) {
        markerListener = listener;
    }

    // ---- view/listener setup ---------------------------------------------

    /**
     * Wires the views to this controller; each screen calls it after setting resetListener,
     * cameraCallback and shootListener.
     */
    public void setupViews() {

        // Opening or closing the second settings dialog reuses settingsListener.onMuteToggled for
        // the setting icon tint, take row, BLE row and right bar, then handles the indicator and
        // the left bar, which onMuteToggled does not touch.
        CameraSetting2View.DialogClickListener otherSecondListener = show -> {
            settingsListener.onMuteToggled(show);
            if (magicIndicator != null) {
                magicIndicator.setVisibility(show ? View.GONE : View.VISIBLE);
            }
            // Extra icons change only when this flag is on. leftPreviewLayout is not null-checked, so it
            // must exist whenever the flag is set.
            if (MyApplication.isExtraIconsEnabled()) {
                leftPreviewLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                if (rightPreviewLayout != null) {
                    rightPreviewLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            }
        };

        // Same hide-while-open pattern for the other-settings panel: its icon takes the app_basis
        // tint while the panel is open, and the filter is cleared with 0 when it closes.
        OtherSettingView.DialogClickListener otherSettingViewListener = show -> {
            if (otherSettingIcon != null) {
                otherSettingIcon.setColorFilter(show
                    ? ContextCompat.getColor(appContext, R.color.app_basis) : 0);
            }
            // The take row shows only while the panel is hidden.
            setControlsEnabled(!show);
            if (scanBleLayout != null) {
                scanBleLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            }
            if (magicIndicator != null) {
                magicIndicator.setVisibility(show ? View.GONE : View.VISIBLE);
            }
            if (MyApplication.isExtraIconsEnabled()) {
                leftPreviewLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                if (rightPreviewLayout != null) {
                    rightPreviewLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            }
        };

        // The anonymous class overrides nothing, so every callback from this panel runs the
        // interface's own methods.
        CameraFunctionView.OnDialogClickListener functionViewListener =
                new CameraFunctionView.OnDialogClickListener() {};

        FilterFunctionView.FunctionDialogListener filterFunctionViewListener = new FilterFunctionView.FunctionDialogListener() {
            @Override
            public void onFilterSelected(int index, String name) {
                // With no camera callback set yet, the selection is dropped rather than kept for
                // later.
                if (cameraCallback == null) {
                    return;
                }
                // A name wins over an index. Otherwise a non-negative index picks an entry from
                // ExposureUi.filterAdjuster.items, and anything below 0 clears the filter with two
                // nulls. For example, (3, null) passes items.get(3), while (-1, null) passes
                // (null, null).
                if (name != null) {
                    cameraCallback.onFilterSelected(name, null);
                } else if (index > -1) {
                    // ensureInitialised is called before filterAdjuster.items is read; the index
                    // must still be within that list, or get throws.
                    ExposureUi.ensureInitialised();
                    cameraCallback.onFilterSelected(null,
                            ExposureUi.filterAdjuster.items.get(index));
                } else {
                    cameraCallback.onFilterSelected(null, null);
                }
            }

            @Override
            public void onVisibilityChanged(boolean show) {
                // Filter icon tint and the take row are left alone while the story menu is open.
                // Bars and icons below are toggled either way.
                if (storyLeftMenuView == null || !storyLeftMenuView.isShowing()) {
                    if (filterIcon != null) {
                        // Once the panel is closed, the icon goes white only when no filter is
                        // applied. It stays tinted while the panel is open, and also after closing
                        // while ExposureUi.currentFilter is set.
                        filterIcon.setColorFilter(!show && ExposureUi.currentFilter == null ? Color.WHITE
                            : ContextCompat.getColor(activityRef.get(), R.color.app_basis));
                    }
                    setControlsEnabled(!show);
                }
                if (scanBleLayout != null) {
                    scanBleLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                }
                if (magicIndicator != null) {
                    magicIndicator.setVisibility(show ? View.GONE : View.VISIBLE);
                }
                if (MyApplication.isExtraIconsEnabled()) {
                    leftPreviewLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                    if (rightPreviewLayout != null) {
                        rightPreviewLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                    }
                }
            }
        };

        FilterBeautyView.OnDialogClickListener filterBeautyViewListener = new FilterBeautyView.OnDialogClickListener() {
            @Override
            public void onVisibilityChanged(boolean show) {
                // beautyIcon is used without a null check, so it must exist whenever this panel
                // reports a visibility change.
                beautyIcon.setColorFilter(show
                    ? ContextCompat.getColor(activityRef.get(), R.color.app_basis) : Color.WHITE);
            }

            @Override
            public void onFilterSelected(int level) {
                if (cameraCallback == null) return;
                // Level 0 turns beauty off; every other level, including negative ones, is
                // forwarded unchanged as a beauty level.
                if (level == 0) {
                    cameraCallback.onBeautyFilterOff();
                } else {
                    cameraCallback.onBeautyFilterSelected(level);
                }
            }

            @Override
            public void onBeautySwitched(int whiteMode) {
                // Zero or negative white modes are ignored, so a switch never turns beauty off;
                // positive modes reuse onBeautyFilterSelected with the mode as the level.
                if (whiteMode <= 0) return;
                if (cameraCallback != null) {
                    cameraCallback.onBeautyFilterSelected(whiteMode);
                }
            }

            @Override
            public void onBeautyRatioChanged(int grindingRatio, int smoothnessRatio, int whiteningRatio) {
                if (cameraCallback != null) {
                    cameraCallback.onBeautifyRatiosChanged(grindingRatio, smoothnessRatio, whiteningRatio);
                }
            }
        };

        FilterEffectView.DialogClickListener filterEffectViewListener = new FilterEffectView.DialogClickListener() {
            @Override
            public void onVisibilityChanged(boolean show) {
                // effectIcon is not null-checked here, although its click wiring below is guarded.
                effectIcon.setColorFilter(show
                    ? ContextCompat.getColor(activityRef.get(), R.color.app_basis) : Color.WHITE);
            }

            @Override
            public void onFilterSelected(View anchor, String effectKey) {
                if (cameraCallback == null) return;
                // Both branches forward effectKey, and a null key reaches the callback as (null,
                // null), which clears the filter.
                if (effectKey != null) {
                    cameraCallback.onFilterSelected(effectKey, null);
                } else {
                    cameraCallback.onFilterSelected(null, null);
                }
            }
        };

        // scanBleLayout and magicIndicator are not null-checked here, so they must exist while audio settings
        // can open.
        AudioSettingView.OnDialogClickListener audioViewListener = show -> {
            if (audioIcon != null) {
                audioIcon.setColorFilter(show
                    ? ContextCompat.getColor(activityRef.get(), R.color.app_basis) : 0);
            }
            scanBleLayout.setVisibility(show ? View.GONE : View.VISIBLE);
            // The indicator is restored or hidden only while the story menu is closed and pro mode
            // (CameraParams.mirrorEnabled) is off; in pro mode, toggling audio settings leaves the
            // indicator as it was.
            if ((storyLeftMenuView == null || !storyLeftMenuView.isShowing())
                && !CameraParams.mirrorEnabled) {
                magicIndicator.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        };

        // One dispatcher instance serves every icon click wired below, and each icon is wired only
        // if its view exists in the layout.
        ClickDispatcher dispatcher = new ClickDispatcher(this, 3);

        if (effectIcon   != null) effectIcon.setOnClickListener(dispatcher);
        if (functionIcon != null) functionIcon.setOnClickListener(dispatcher);
        if (settingIcon  != null) settingIcon.setOnClickListener(dispatcher);
        if (settingNewIcon != null) settingNewIcon.setOnClickListener(dispatcher);
        if (settingNew2Icon   != null) settingNew2Icon.setOnClickListener(dispatcher);
        if (audioIcon  != null) audioIcon.setOnClickListener(dispatcher);
        if (otherSettingIcon  != null) otherSettingIcon.setOnClickListener(dispatcher);
        if (otherSettingIcon     != null) otherSettingIcon.setOnClickListener(dispatcher);

        // Each panel gets its listener only when the panel view exists, so a layout without a
        // panel never produces callbacks for it.
        if (cameraSettingView != null) {
            cameraSettingView.setOnDialogClick(settingsListener);
        }
        if (cameraSetting2View != null) {
            cameraSetting2View.setOnDialogClick(otherSecondListener);
        }
        if (otherSettingView != null) {
            otherSettingView.setOnDialogClick(otherSettingViewListener);
        }
        if (cameraFunctionView != null) {
            cameraFunctionView.setOnDialogClick(functionViewListener);
        }
        if (filterFunctionView != null) {
            filterFunctionView.setOnDialogClick(filterFunctionViewListener);
        }
        if (filterBeautyView != null) {
            filterBeautyView.setOnDialogClick(filterBeautyViewListener);
        }
        if (filterEffectView != null) {
            filterEffectView.setOnDialogClick(filterEffectViewListener);
        }
        // cameraFilterView is not null-checked and must exist when the controller is built.
        cameraFilterView.setOnViewClick(new FilterPanelListener(this));
        if (smartShootView != null) {
            smartShootView.setOnViewClick(new ShootModeListener(this));
        }
        if (smartShootPreviewView != null) {
            smartShootPreviewView.setOnViewClick(new PreviewClickHandler(this));
        }
        if (resolutionView != null) {
            resolutionView.setOnDialogClick(new ResolutionCallback(this));
        }
        if (panoView != null) {
            panoView.setOnDialogClick(new PanoImageListener(this));
        }
        if (settingView != null) {
            settingView.setOnDialogClick(new SettingsCallback(this));
        }
        if (audioSettingView != null) {
            audioSettingView.setOnDialogClick(audioViewListener);
        }
        if (storyView != null) {
            storyView.setOnViewClick(new CameraStoryCallback(this));
        }
        if (storyLeftMenuView != null) {
            storyLeftMenuView.setOnViewClick(new StoryLeftMenuListener(this));
        }
        if (handGestureHintView != null) {
            handGestureHintView.setOnDialogClick(new GestureHintListener(this));
        }
        if (timeLapseView != null) {
            timeLapseView.setOnDelayedVideoStartClick(new TimeLapseListener(this));
        }
        if (timeLapseMoveView != null) {
            // The move panel gets separate handlers for start, take-photo, delete-photo and dialog
            // events, each constructed around this controller.
            timeLapseMoveView.setOnDelayedVideoStartClick(new DelayedVideoStartHandler(this));
            timeLapseMoveView.setOnTakePhoto(new FragmentActionClickListener(this, 3));
            timeLapseMoveView.setOnDeletePhoto(new CallbackDispatcher2(this, 4));
            timeLapseMoveView.setOnDialogClick(new TimeLapseMoveListener(this));
        }
        if (timeLapseNewView != null) {
            // The new time-lapse panel gets start, point-update and dialog handlers, each
            // constructed around this controller.
            timeLapseNewView.setOnDelayedVideoStartClick(new DelayedVideoCallback(this));
            timeLapseNewView.setOnUpdatePoint(new TimeLapseViewCallback(this));
            timeLapseNewView.setOnDialogClick(new TimeLapseNewDialogListener(this));
        }
    }

    // -----------------------------------------------------------------------
    // helpers
    // -----------------------------------------------------------------------

    /**
     * The take row (ll_take) goes while a panel or popup covers the preview and comes back when it
     * closes; the story menu's back also shows it again.
     */
    public final void setControlsEnabled(boolean enabled) {
        // A missing bottomLayout makes this a no-op, so callers can call it without a check.
        if (bottomLayout != null) {
            bottomLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Manual (pro) mode on: CameraParams.mirrorEnabled is its flag, which the setting rows and the
     * MF scale handler read; the scale rulers come up with it.
     */
    public final void showManualControls() {
        CameraParams.mirrorEnabled = true;
        showContentScale();
    }

    /**
     * Reverses showManualControls: clears the pro flag that the setting rows read, then hides the
     * scale view.
     */
    public final void hideManualControls() {
        CameraParams.mirrorEnabled = false;
        hideScaleView();
    }

    public final void updatePlayIcon(boolean playing) {
        if (pauseVideoButton != null) {
            // The button shows the play image while playing is true and the pause image otherwise.
            pauseVideoButton.setImageResource(playing
                ? R.mipmap.ic_play_circle_outline_white_48dp
                : R.mipmap.ic_pause_circle_outline_white_48dp);
        }
    }

    public final void navigatePrevTab() {
        // Checks in priority order: the settings main menu first, then its second-level popup,
        // then the function menu, and only the first one showing changes tab. Once settings is not
        // showing, cameraFunctionView is read without a null check.
        boolean mainShowing = cameraSettingView != null && cameraSettingView.isMainShowing();
        if (mainShowing) {
            cameraSettingView.selectedPrevTab();
        } else {
            boolean nextShowing = cameraSettingView != null && cameraSettingView.isPopNextShow();
            if (nextShowing) {
                cameraSettingView.selectedPrevTabNext();
            } else if (cameraFunctionView.isShowing()) {
                cameraFunctionView.selectedPrevTab();
            }
        }
        // The activity is notified even when no menu was showing and nothing moved.
        CameraActivity activity = activityRef.get();
        activity.notifyUiChanged();
    }

    public final void applyMaxPositions() {
        if (timeLapseMoveView != null) {
            // Both time-lapse panels receive the same value, 6, whenever they exist.
            timeLapseMoveView.setMaxPositionSum(6);
        }
        if (timeLapseNewView != null) {
            timeLapseNewView.setMaxPositionSum(6);
        }
    }

    public final void updatePanoIcon() {
        // A null mode shows the 180 icon, as Pano180 and PanoPerson do, and any mode not listed
        // leaves the current icon unchanged; panoIcon must exist.
        CaptureMode mode = CameraParams.exposureHelper;
        if (mode == null || mode == CaptureMode.Pano180) {
            panoIcon.setImageResource(R.mipmap.ic_panorama_180);
        } else if (mode == CaptureMode.Pano330) {
            panoIcon.setImageResource(R.mipmap.ic_panorama_330);
        } else if (mode == CaptureMode.Pano3X3) {
            panoIcon.setImageResource(R.mipmap.ic_panorama_3x3);
        } else if (mode == CaptureMode.Pano3X5) {
            panoIcon.setImageResource(R.mipmap.ic_panorama_3x5);
        } else if (mode == CaptureMode.PanoPerson) {
            panoIcon.setImageResource(R.mipmap.ic_panorama_180);
        }
    }

    /** The gimbal wheel back on zoom, toggleExposureMode's starting state. */
    public final void resetExposureIcon() {
        exposureMode = false;
    }

    public final void toggleExposureMode() {
        // Each call flips the mode and then shows a tip naming the new one: going from false to
        // true shows exposure_compensation, and going back shows zoom.
        exposureMode = !exposureMode;
        activityRef.get().showTip(exposureMode
            ? R.string.exposure_compensation : R.string.zoom);
    }

    public final void showSmartShoot() {
        // Popups are hidden and the reset callback runs even when smartShootView is absent; only
        // showing the panel and changing the bars depend on it.
        hideAllPopups();
        if (resetListener != null) {
            resetListener.onReset();
        }
        if (smartShootView == null) {
            return;
        }
        smartShootView.show();
        if (magicIndicator != null) {
            magicIndicator.setVisibility(View.GONE);
        }
        if (rightPreviewLayout != null) {
            // The right bar becomes INVISIBLE and keeps its space, while the indicator above
            // becomes GONE.
            rightPreviewLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void resumeTimeLapse() {
        // If either timeLapseView or timeLapseNewView is showing, every one of the two that exists
        // is started, not only the one that is showing.
        if (isTimeLapseShowing()) {
            if (timeLapseView != null) {
                timeLapseView.start();
            }
            if (timeLapseNewView != null) {
                timeLapseNewView.start();
            }
        }
    }

    /** ACPlay's select-track key: the tracker icons back to their idle tint. */
    public final void clearTrackState() {
        if (trackerFaceIcon != null) trackerFaceIcon.setColorFilter(0);
        if (trackerObjIcon != null) trackerObjIcon.setColorFilter(0);
    }

    /** ACPlay's select-track key while object tracking runs: its icon in the tracking tint. */
    public final void showTrackState() {
        if (trackerObjIcon != null) trackerObjIcon.setColorFilter(ContextCompat.getColor(appContext, R.color.app_basis));
    }

    public final void resetSettingsState() {
        // shootListener is called unchecked, so this must run only after a screen has set it; the
        // zoom goes back to 0 before the UI refresh.
        shootListener.onZoomChanged(0);
        activityRef.get().notifyUiChanged();
    }

    public final void dismissTimeLapse() {
        // Checks the move and new panels, not timeLapseView, and dismisses both whenever either
        // one is showing.
        if (isTimeLapseAnyShowing()) {
            if (timeLapseMoveView != null) {
                timeLapseMoveView.dismiss();
            }
            if (timeLapseNewView != null) {
                timeLapseNewView.dismiss();
            }
        }
    }

    public final void showTimeLapse() {
        // Shows each time-lapse panel that exists. The new panel gets its time-lapse flag from the
        // activity's capture mode before show, so the flag is already set when it appears.
        hideAllPopups();
        if (timeLapseView != null) {
            timeLapseView.show();
        }
        if (timeLapseNewView != null) {
            boolean isTl = activityRef.get().captureMode == CaptureMode.TimeLapse;
            timeLapseNewView.setTimeLapse(isTl);
            timeLapseNewView.show();
        }
    }

    public final void showTimeLapseMove() {
        // Falls back to showTimeLapse when the move panel is absent, and onTimeLapseStart fires
        // only on the move-panel path.
        hideAllPopups();
        if (timeLapseMoveView != null) {
            timeLapseMoveView.show();
            if (shootListener != null) {
                shootListener.onTimeLapseStart();
            }
        } else {
            showTimeLapse();
        }
    }

    public final void navigateNextTab() {
        // Same priority order and null handling as navigatePrevTab, moving to the next tab
        // instead.
        boolean mainShowing = cameraSettingView != null && cameraSettingView.isMainShowing();
        if (mainShowing) {
            cameraSettingView.selectedNextTab();
        } else {
            boolean nextShowing = cameraSettingView != null && cameraSettingView.isPopNextShow();
            if (nextShowing) {
                cameraSettingView.selectedNextTabNext();
            } else if (cameraFunctionView.isShowing()) {
                cameraFunctionView.selectedNextTab();
            }
        }
        CameraActivity activity = activityRef.get();
        activity.notifyUiChanged();
    }

    public final void confirmMenu() {
        // Confirms in the settings main menu, closes the settings second-level popup, or confirms
        // in the function menu, whichever comes first in that priority order; the UI refresh runs
        // in every case.
        boolean mainShowing = cameraSettingView != null && cameraSettingView.isMainShowing();
        if (mainShowing) {
            cameraSettingView.affirmMenu();
        } else {
            boolean nextShowing = cameraSettingView != null && cameraSettingView.isPopNextShow();
            if (nextShowing) {
                cameraSettingView.popNextDismiss();
            } else if (cameraFunctionView.isShowing()) {
                cameraFunctionView.affirmMenu();
            }
        }
        CameraActivity activity = activityRef.get();
        activity.notifyUiChanged();
    }

    public final void addTimeLapsePhoto(Bitmap data) {
        // The bitmap goes to every time-lapse panel currently showing, so with both open each one
        // receives the same Bitmap reference.
        if (timeLapseMoveView != null && timeLapseMoveView.isShowing()) {
            timeLapseMoveView.addPhotoData(data);
        }
        if (timeLapseNewView != null && timeLapseNewView.isShowing()) {
            timeLapseNewView.addPhotoData(data);
        }
    }

    /**
     * Covers timeLapseView and timeLapseNewView, while isTimeLapseAnyShowing covers the move and
     * new panels; the new panel counts for both.
     */
    public final boolean isTimeLapseShowing() {
        return timeLapseView != null && timeLapseView.isShowing()
            || timeLapseNewView != null && timeLapseNewView.isShowing();
    }

    public final boolean isSettingShowing() {
        // True when the settings main menu or the function menu shows; otherwise the settings
        // second-level popup decides, so having only that popup open still gives true.
        // cameraFunctionView is read without a check once settings is closed.
        boolean dismissed = cameraSettingView == null || !cameraSettingView.isMainShowing();
        if (dismissed
            && !cameraFunctionView.isShowing()) {
            return cameraSettingView != null && cameraSettingView.isPopNextShow();
        }
        return true;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden bars keep their layout space and the preview
     * layout does not shift.
     */
    public final void setViewsHidden(boolean hidden) {
        if (batteryLayout != null) {
            batteryLayout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
        if (leftPreviewLayout != null) {
            leftPreviewLayout.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
        if (rightPreviewLayout != null) {
            if (hidden) {
                rightPreviewLayout.setVisibility(View.INVISIBLE);
            } else {
                rightPreviewLayout.setVisibility(View.VISIBLE);
            }
        }
        if (magicIndicator != null) {
            magicIndicator.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void loadPreferences() {
        // An exception while reading resources or preferences is printed and skips the rest of
        // this block, but the key-state hook and panel resets after the catch still run.
        try {
            String[] guideValues  = getResources().getStringArray(R.array.preference_crop_guide_values);
            String[] guideEntries = getResources().getStringArray(R.array.preference_crop_guide_entries);
            PrefsHelper.getInstance(activityRef.get());
            String guideValue = PrefsHelper.preferences.getString("preference_crop_guide", "crop_guide_none");

            cropGuideEntries = new ArrayList<>();
            for (String entry : guideEntries) {
                cropGuideEntries.add(entry);
            }
            cropGuideValues = new ArrayList<>();
            for (String value : guideValues) {
                cropGuideValues.add(value);
            }
            cropGuideValues.indexOf(guideValue);

            String[] gridValuesArr   = getResources().getStringArray(R.array.preference_grid_values);
            String[] gridEntriesArr  = getResources().getStringArray(R.array.preference_grid_entries);
            PrefsHelper.getInstance(activityRef.get());
            String gridValue = PrefsHelper.preferences.getString("preference_grid", "preference_grid_none");

            gridEntries = new ArrayList<>();
            for (String entry : gridEntriesArr) {
                gridEntries.add(entry);
            }
            gridValues = new ArrayList<>();
            for (String value : gridValuesArr) {
                gridValues.add(value);
            }
            // For a stored grid value not found in gridValues, indexOf returns -1, and the next
            // line turns that into 0, the first grid choice.
            gridIndex = gridValues.indexOf(gridValue);
            if (gridIndex == -1) gridIndex = 0;

            if (settingView != null) {
                long isOpenTime = AppPreferences.getTimerDelayMs(activityRef.get());
                // The timer delay is stored in milliseconds and shown in whole seconds, for
                // example 3500 ms becomes 3 because integer division drops the remainder.
                settingView.setCountdown((int) (isOpenTime == 0 ? 0 : isOpenTime / 1000));
                settingView.setSwitchMultiCameraVisibility(activityRef.get().hasSwitchableCamera());
                settingView.setSupportedFlashValues(
                    CameraParams.supportedModes, CameraParams.sceneMode);
                PrefsHelper.getInstance(activityRef.get());
                settingView.setSelectAntiShake(
                    PrefsHelper.preferences.getBoolean("preference_video_stabilization", false));
                settingView.setSelectProModel(CameraParams.mirrorEnabled);
                settingView.setSelectSwitchMultiCamera(CameraParams.gridEnabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CameraActivity activity = activityRef.get();
        CameraStateListener stateListener = new CameraStateListener(this);
        // activity.cameraController must be non-null here; only a missing key state is tolerated,
        // and in that case no dialog callback is attached.
        KeyState cameraState = activity.cameraController.keyState;
        if (cameraState != null) {
            cameraState.dialogCallback = stateListener;
        }

        if (resolutionView != null) {
            resolutionView.updateResolution(CameraParams.autoFocus);
        }
        if (cameraFunctionView != null) {
            cameraFunctionView.setSlowMotionList(rawList);
        }
        if (cameraSettingView != null) {
            // The three menu views are cleared after the resolution and slow-motion data above
            // have been pushed, each only if its view exists.
            cameraSettingView.clear();
        }
        if (cameraFunctionView != null) {
            cameraFunctionView.clear();
        }
        if (cameraSetting2View != null) {
            cameraSetting2View.clear();
        }
    }

    public void resetFollowIcon() {
        // Restores the idle look: the flash tint is cleared, the wheel goes back to zoom through
        // resetExposureIcon, and the follow icon returns to its default image tinted white.
        if (flashIcon != null) {
            flashIcon.setColorFilter(0);
        }
        resetExposureIcon();
        if (followIcon != null) {
            followIcon.setImageResource(R.mipmap.ic_follow);
            followIcon.setColorFilter(
                ContextCompat.getColor(activityRef.get(), com.just.agentweb.R.color.white));
        }
    }

    // Steps through the menus: 0 = camera settings, 1 = function menu, then closes them.
    public final void cycleMenuState() {
        // Trace from -1: the first call reaches 0 and opens settings. The second reaches 1 and
        // either closes the settings popup and drops back to 0, so the next press retries step 1,
        // or handles the function menu. Any call at 2 or more either backs out of a function
        // submenu or closes everything and returns to -1.
        menuStep++;
        if (menuStep == 0) {
            if (cameraSettingView != null) {
                // Read before hideAllPopups. If settings was already open, this step only closes it.
                boolean showing = cameraSettingView.isShowing();
                hideAllPopups();
                if (!showing) {
                    cameraSettingView.show();
                    showLeftMask();
                }
            }
        } else if (menuStep == 1) {
            boolean pendingFlag = cameraSettingView != null && cameraSettingView.isPopNextShow();
            if (pendingFlag) {
                cameraSettingView.popNextDismiss();
                menuStep = 0;
                // This early return skips the notifyUiChanged call at the end of the method.
                return;
            } else {
                // cameraFunctionView is used without a null check from step 1 onward.
                if (!cameraFunctionView.isShowing()) {
                    hideAllPopups();
                    cameraFunctionView.show();
                    showLeftMask();
                } else if (cameraFunctionView.isAffirmChild) {
                    cameraFunctionView.backMenu();
                } else {
                    // With the function menu already open at its top level, this press closes
                    // everything while menuStep stays 1; the next press reaches the else branch
                    // and resets it to -1.
                    hideAllPopups();
                }
            }
        } else {
            CameraFunctionView cfv = cameraFunctionView;
            if (cfv.isShowing() && cfv.isAffirmChild) {
                cfv.backMenu();
                // Backing out of a submenu leaves menuStep where it is and skips the UI refresh;
                // the next call increments it again and stays in this branch.
                return;
            } else {
                hideAllPopups();
                menuStep = -1;
            }
        }
        CameraActivity activity = activityRef.get();
        activity.notifyUiChanged();
    }

    public final void dismissStoryViews() {
        // The left menu is only dismissed, while the story view is dismissed and then sent back,
        // in that order.
        if (storyLeftMenuView != null && storyLeftMenuView.isShowing()) {
            storyLeftMenuView.dismiss();
        }
        if (storyView != null && storyView.isShowing()) {
            storyView.dismiss();
            storyView.back();
        }
    }

    /** The gimbal changed the zoom: shows the zoom/focus bar, which hides itself 5 s later. */
    public final void showZoomBar() {
        if (zoomFocusLayout != null) {
            zoomFocusLayout.showZoomFcousBar();
        }
    }

    public final boolean isTimeLapseAnyShowing() {
        return timeLapseMoveView != null && timeLapseMoveView.isShowing()
            || timeLapseNewView != null && timeLapseNewView.isShowing();
    }
}
