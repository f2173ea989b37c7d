/*
 * Shows a rotatable panel of segmented buttons for picking a video resolution (4K, 1080P, 720P)
 * and a frame rate (24 to 240 fps), and reports each choice to the DialogClickListener.
 * updateResolution fills the view's lists from CameraParams, shows only the buttons those sizes
 * support, selects the stabilized size and then rebuilds the frame-rate row for it. A resolution
 * click reaches the listener through a Handler after 500 ms, while a frame-rate click reaches it
 * at once. Before either group changes position, switchResolutionCancelFilter checks whether the
 * choice needs more than 1080P or more than 30 fps while CameraParams.slowMotionEnabled is set; if
 * so, a dialog asks to cancel the filter first. Orientation events from the bus rotate the panel
 * and any open dialog.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.entity.VideoSizeModel;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.rotatenavigator.RotateLayout;

import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.Layer;

import app.media.CaptureMode;
import app.media.ResolutionCallback;
import app.media.CameraActionRunnable;
import app.media.CancelFilterDialog;
import app.media.ActivityRunnable;
import app.media.EventBusSubscribe;
import app.media.CameraParams;
import app.media.ResolutionType;
import app.media.DeviceQuirks;
import app.media.OrientationEvent;
import app.media.MediaUtils;

/**
 * Extends RotateLayout so setDirection can turn the whole panel to follow the screen rotation.
 */
public class CameraResolutionView extends RotateLayout {
    private final String TAG = "CameraResolutionView";
    /**
     * Resolution used by resolutionClick and updateFrameRate(float) to find matching sizes;
     * clearResolutionData sets it to null, and updateResolution sets it again only when a
     * stabilized size carries a 4K, 1080P or 720P label.
     */
    private ResolutionType resolutionType = ResolutionType.Resolution1080P;
    /**
     * Segment index the user last tried to select; the dialog's no button sets it to -1, so the
     * yes path then does nothing until a listener records a new position.
     */
    private int switchPosition;
    /**
     * True when switchPosition came from the resolution group and false when it came from the fps
     * group, so the dialog's yes path re-applies the position to the right group.
     */
    private boolean isSwitchResolution;
    /**
     * Dialog shown when a position change is refused because the filter is active; it is built in
     * initView.
     */
    protected CancelFilterDialog cancelFilterAlert;

    /**
     * Bound to the looper of the thread that constructs the view; message what 1 carries the
     * VideoSizeModel posted by resolutionClick and reports it with highFrameSelected true.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                VideoSizeModel videoSize = (VideoSizeModel) msg.obj;
                // A null obj or an unset listener drops the message without any report.
                if (videoSize != null) {
                    if (onDialogClick != null) {
                        ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, true);
                    }
                }
            }
        }
    };
    Context mContext;
    /**
     * Row holding the frame-rate group; showFps hides or shows the whole row.
     */
    private LinearLayout ll_fps;
    private SegmentedButtonGroup segmented_resolution;
    private SegmentedButtonGroup segmented_fps;
    private SegmentedButton rb_4k;
    private SegmentedButton rb_1080p;
    private SegmentedButton rb_720p;
    private SegmentedButton rb_24fps;
    private SegmentedButton rb_30fps;
    private SegmentedButton rb_60fps;
    private SegmentedButton rb_120fps;
    private SegmentedButton rb_240fps;
    private boolean isInit;
    private int uiRotation;
    protected DialogClickListener onDialogClick;
    /**
     * Every size loaded by updateResolution; the lists below split it by fps into 24, 30, 60 and
     * above 60, so a size at any other rate appears only here.
     */
    List<VideoSizeModel> videoSizeList = new ArrayList<>();
    List<VideoSizeModel> video24FpsList = new ArrayList<>();
    List<VideoSizeModel> video30FpsList = new ArrayList<>();
    List<VideoSizeModel> video60FpsList = new ArrayList<>();
    List<VideoSizeModel> videoSlowMotionList = new ArrayList<>();

    /**
     * A view built in code has no inflated children, so initView must have found the buttons
     * before updateResolution, show or showFps touch them.
     */
    public CameraResolutionView(Context context) {
        super(context);
        mContext = context;
    }

    public CameraResolutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Looks up the child buttons and wires every listener; onFinishInflate calls it. The groups'
     * position listeners can refuse a change by returning false, and the button click listeners
     * then perform the switch and report it.
     */
    public void initView() {
        segmented_resolution = findViewById(R.id.segmented_resolution);
        segmented_fps = findViewById(R.id.segmented_fps);
        segmented_resolution.setOnPositionChangedListener(new SegmentedButtonGroup.OooO0O0() {
            @Override
            public boolean OooO00o(int position) {
                // While CameraParams.smoothZoomEnabled is set, every change is refused and no
                // dialog appears.
                if (CameraParams.smoothZoomEnabled) {
                    return false;
                }
                // Recorded before the check so the dialog's yes path can replay this exact change.
                isSwitchResolution = true;
                switchPosition = position;
                boolean canSwitch = true;
                // Positions 0, 1 and 2 are checked as 8294400, 2073600 and 921600 pixels, the
                // 3840×2160, 1920×1080 and 1280×720 counts, with fps 0 so the rate comes from
                // CameraParams.previewHeight. For example, position 0 with slowMotionEnabled set
                // is refused and opens the dialog, while position 1 passes because 2073600 is not
                // above the limit.
                if (position == 0) {
                    canSwitch = !switchResolutionCancelFilter(8294400, 0);
                } else if (position == 1) {
                    canSwitch = !switchResolutionCancelFilter(2073600, 0);
                } else if (position == 2) {
                    canSwitch = !switchResolutionCancelFilter(921600, 0);
                }
                if (!canSwitch) {
                    cancelFilterAlert.show();
                }
                return canSwitch;
            }
        });
        // Only position 2 is checked, and only while the 60 fps button is visible, as 60 fps at
        // the current pixel count; every other position passes unless smooth zoom is set.
        segmented_fps.setOnPositionChangedListener(new SegmentedButtonGroup.OooO0O0() {
            @Override
            public boolean OooO00o(int position) {
                if (CameraParams.smoothZoomEnabled) {
                    return false;
                }
                isSwitchResolution = false;
                switchPosition = position;
                boolean canSwitch = true;
                if (rb_60fps.getVisibility() == View.VISIBLE) {
                    if (position == 2) {
                        canSwitch = !switchResolutionCancelFilter(0, 60);
                    }
                }
                if (!canSwitch) {
                    cancelFilterAlert.show();
                }
                return canSwitch;
            }
        });
        rb_4k = findViewById(R.id.rb_4k);
        rb_1080p = findViewById(R.id.rb_1080p);
        rb_720p = findViewById(R.id.rb_720p);
        // Resolution buttons get tag 1f, but in this view only the fps buttons' tags are read, by
        // their click listeners and by setFPSSelected.
        rb_4k.setTag(1f);
        rb_1080p.setTag(1f);
        rb_720p.setTag(1f);

        rb_24fps = findViewById(R.id.rb_24fps);
        rb_30fps = findViewById(R.id.rb_30fps);
        rb_60fps = findViewById(R.id.rb_60fps);
        rb_120fps = findViewById(R.id.rb_120fps);
        rb_240fps = findViewById(R.id.rb_240fps);

        // Both dialog buttons dismiss it. Yes clears slowMotionEnabled, runs the activity's cancel
        // steps on the UI thread, sets smoothZoomEnabled and re-applies the pending position,
        // while no sets switchPosition to -1.
        cancelFilterAlert = new CancelFilterDialog(mContext);
        cancelFilterAlert.contentView(R.layout.dialog_normal_layer)
                .backgroundDimDefault()
                .onClickToDismiss(new Layer.OnClickListener() {
                    @Override
                    public void onClick(@NonNull Layer layer, @NonNull View v) {
                        int id = v.getId();
                        if (id == R.id.fl_dialog_yes) {
                            // 确定
                            if (switchPosition > -1) {
                                // The activity is reached through the listener's scope, so
                                // onDialogClick must be set before the dialog can be confirmed.
                                CameraActivity activity = ((ResolutionCallback) onDialogClick).scope.activityRef.get();
                                // Cleared first, so from here on switchResolutionCancelFilter
                                // returns false for any size and the click listeners are free to
                                // switch.
                                CameraParams.slowMotionEnabled = false;
                                activity.runOnUiThread(new ActivityRunnable(activity, false, 1));
                                activity.cancelFilter();
                                activity.runOnUiThread(new CameraActionRunnable(activity, 2));
                                CameraParams.smoothZoomEnabled = true;
                                // A resolution change is re-applied as a segment position only. An
                                // fps change also clicks the 60 fps button, because position 2,
                                // the 60 fps case, is the only fps position the group listener
                                // ever refuses.
                                if (isSwitchResolution) {
                                    segmented_resolution.setPosition(switchPosition, true);
                                } else {
                                    segmented_fps.setPosition(switchPosition, true);
                                    rb_60fps.performClick();
                                }
                            }
                        } else {
                            switchPosition = -1;
                        }
                    }
                }, R.id.fl_dialog_yes, R.id.fl_dialog_no);
        cancelFilterAlert.title = null;
        cancelFilterAlert.message = mContext.getString(R.string.switch_resolution_cancel_filter);
        // These tags must be Float, since the listeners and setFPSSelected cast them. Each one is
        // compared for equality with VideoSizeModel.ratio, so a button never picks a size whose
        // ratio differs from its tag.
        rb_24fps.setTag(1.25f);
        rb_30fps.setTag(1f);
        rb_60fps.setTag(0.5f);
        rb_120fps.setTag(0.25f);
        rb_240fps.setTag(0.125f);

        ll_fps = findViewById(R.id.ll_fps);
        ll_fps.setVisibility(View.VISIBLE);
        // Each resolution button switches only when the filter check passes; a refused click does
        // nothing here.
        rb_4k.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switchResolutionCancelFilter(8294400, 0)) {
                    resolutionClick(ResolutionType.Resolution4K);
                }
            }
        });
        rb_1080p.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switchResolutionCancelFilter(2073600, 0)) {
                    resolutionClick(ResolutionType.Resolution1080P);
                }
            }
        });
        rb_720p.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switchResolutionCancelFilter(921600, 0)) {
                    resolutionClick(ResolutionType.Resolution720P);
                }
            }
        });
        // The 24, 30 and 60 fps buttons run the filter check at the current pixel count; a refused
        // click or a missing tag ends the click without a report.
        rb_24fps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switchResolutionCancelFilter(0, 24)) {
                    if (v.getTag() == null) {
                        return;
                    }
                    updateFrameRate((float) v.getTag());
                }
            }
        });
        rb_30fps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switchResolutionCancelFilter(0, 30)) {
                    if (v.getTag() == null) {
                        return;
                    }
                    updateFrameRate((float) v.getTag());
                }
            }
        });
        rb_60fps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!switchResolutionCancelFilter(0, 60)) {
                    if (v.getTag() == null) {
                        return;
                    }
                    updateFrameRate((float) v.getTag());
                }
            }
        });
        // The 120 and 240 fps buttons skip the filter check and go straight to updateFrameRate.
        rb_120fps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                float ratio = (float) v.getTag();
                updateFrameRate(ratio);
            }
        });
        rb_240fps.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }
                float ratio = (float) v.getTag();
                updateFrameRate(ratio);
            }
        });
    }

    /**
     * Picks the size to record for the new resolution and reports it 500 ms later through handler.
     * Sizes must match width and height exactly, and 30 fps is preferred, then 24, 120 and 240.
     * For example, if 4K exists only at 24 and 60 fps, the 24 fps size is sent, and if 4K exists
     * only at 60 fps, nothing is sent. Exceptions are printed and swallowed.
     */
    private void resolutionClick(ResolutionType resolutionType) {
        try {
            // Drops a report still pending from an earlier click, so a quick burst of clicks sends
            // only the last one.
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            this.resolutionType = resolutionType;
            boolean isContain;
            VideoSizeModel target = null;
            // When any 24 fps size exists, moves the fps group without animation to segment 1 if a
            // 24 fps label contains this resolution's name, and to segment 0 otherwise.
            if (video24FpsList != null && video24FpsList.size() > 0) {
                isContain = false;
                for (VideoSizeModel videoSize : video24FpsList) {
                    if (videoSize.label != null && videoSize.label.contains(resolutionType.getName())) {
                        isContain = true;
                        break;
                    }
                }
                segmented_fps.setPosition(isContain ? 1 : 0, false);
            }
            for (VideoSizeModel videoSize : videoSizeList) {
                if (videoSize.width == resolutionType.width && videoSize.height == resolutionType.height && videoSize.fps == 30) {
                    target = videoSize;
                    break;
                }
            }
            if (target == null) {
                for (VideoSizeModel videoSize : videoSizeList) {
                    if (videoSize.width == resolutionType.width && videoSize.height == resolutionType.height && videoSize.fps == 24) {
                        target = videoSize;
                        break;
                    }
                }
            }
            if (target == null) {
                for (VideoSizeModel videoSize : videoSizeList) {
                    if (videoSize.width == resolutionType.width && videoSize.height == resolutionType.height && videoSize.fps == 120) {
                        target = videoSize;
                        break;
                    }
                }
            }

            if (target == null) {
                for (VideoSizeModel videoSize : videoSizeList) {
                    if (videoSize.width == resolutionType.width && videoSize.height == resolutionType.height && videoSize.fps == 240) {
                        target = videoSize;
                        break;
                    }
                }
            }
            // Sent only when a size matched; otherwise the listener hears nothing, yet
            // resolutionType still holds the new value.
            if (target != null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = target;
                handler.sendMessageDelayed(msg, 500);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports at once, with highFrameSelected true, the first loaded size that has the current
     * resolution's width and height and a ratio equal to the tapped button's tag. For example,
     * Resolution1080P with tag 0.5 picks the first entry of that width and height whose ratio is
     * 0.5. Nothing is sent when resolutionType is null, as it is after clearResolutionData, or
     * when no size matches.
     */
    private void updateFrameRate(float ratio) {
        try {
            VideoSizeModel target = null;
            for (VideoSizeModel videoSize : videoSizeList) {
                if (resolutionType == null) {
                    break;
                }
                if (videoSize.width == resolutionType.width && videoSize.height == resolutionType.height && videoSize.ratio == ratio) {
                    target = videoSize;
                    break;
                }
            }
            if (target != null) {
                ((ResolutionCallback) onDialogClick).onVideoSizeSelected(target.resolution, target.ratio, target.fps, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The last argument of onVideoSizeSelected is true for user clicks and false for selections
     * made while sizes are being loaded.
     */
    public interface DialogClickListener {
        void onVideoSizeSelected(String resolution, float aspectRatio, int frameRate, boolean highFrameSelected);
        void onShowChanged(boolean show);
    }

    /**
     * Pass a ResolutionCallback, because every call into the listener casts it to that type.
     */
    public void setOnDialogClick(DialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Runs on the main thread for each OrientationEvent while the view is attached. It rotates the
     * panel and, if the filter dialog is showing, turns the dialog to the same angle.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent event) {
        uiRotation = event.getRotation();
        setDirection();
        if (cancelFilterAlert != null) {
            if (cancelFilterAlert.isShown()) {
                cancelFilterAlert.updateRotation(uiRotation);
            }
        }
    }

    /**
     * Does nothing if already visible. It hides the fps row when CameraParams.autoFocus equals
     * CaptureMode.TimeLapse, takes its starting rotation from CameraParams.jpegQuality, tells the
     * listener the panel is shown and slides it in.
     */
    public void show() {
        if (isShowing()) {
            return;
        }

        if (!isInit) {
            isInit = true;
        }
        showFps(CameraParams.autoFocus != CaptureMode.TimeLapse);

        this.setVisibility(View.VISIBLE);
        uiRotation = CameraParams.jpegQuality;
        setDirection();
        if (onDialogClick != null) {
            ((ResolutionCallback) onDialogClick).onShowChanged(true);
        }
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2));
    }

    /**
     * Reloads all lists from CameraParams, using previewVideoSizes in slow-motion mode and
     * videoSizes otherwise. A null or empty source returns early and keeps the old lists. It then
     * shows a resolution button for each label found, selects and reports the stabilized size with
     * highFrameSelected false, and rebuilds the fps row for that resolution.
     */
    public void updateResolution(CaptureMode mode) {
        try {
            List<VideoSizeModel> videoSizes;
            if (mode != CaptureMode.SlowMotion) {
                videoSizes = CameraParams.videoSizes;
            } else {
                videoSizes = CameraParams.previewVideoSizes;
            }

            if (videoSizes == null || videoSizes.size() == 0) {
                return;
            }
            clearResolutionData();
            videoSizeList.addAll(videoSizes);
            VideoSizeModel target = null;
            for (int m = 0; m < videoSizes.size(); m++) {
                VideoSizeModel videoSize = videoSizes.get(m);
                if (videoSize.fps == 24) {
                    video24FpsList.add(videoSize);
                } else if (videoSize.fps == 30) {
                    video30FpsList.add(videoSize);
                } else if (videoSize.fps == 60) {
                    video60FpsList.add(videoSize);
                } else if (videoSize.fps > 60) {
                    videoSlowMotionList.add(videoSize);
                }
                // The last stabilized size in the list becomes target, and its ratio later picks
                // the selected fps button.
                if (videoSize.stabilized) {
                    target = videoSize;
                }
            }
            // All three buttons are hidden first, so only resolutions present in the new list
            // reappear.
            rb_4k.setVisibility(View.GONE);
            rb_1080p.setVisibility(View.GONE);
            rb_720p.setVisibility(View.GONE);
            // Segment of the selected resolution, 0 for 4K, 1 for 1080P and 2 for 720P;
            // updateFrameRate turns it into a pixel count.
            int index = 0;
            for (int n = 0; n < videoSizes.size(); n++) {
                VideoSizeModel videoSize = videoSizes.get(n);
                // A stabilized size whose label contains 4K, 1080P or 720P selects that segment
                // and is reported. If several do, each one is reported, and the last sets
                // resolutionType and index.
                if (videoSize.label != null) {
                    if (videoSize.label.contains("4K")) {
                        rb_4k.setVisibility(View.VISIBLE);
                        if (videoSize.stabilized) {
                            segmented_resolution.setPosition(0, false);
                            resolutionType = ResolutionType.Resolution4K;
                            index = 0;
                            if (onDialogClick != null) {
                                ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                            }
                        }
                    }
                    if (videoSize.label.contains("1080P")) {
                        rb_1080p.setVisibility(View.VISIBLE);
                        if (videoSize.stabilized) {
                            segmented_resolution.setPosition(1, false);
                            resolutionType = ResolutionType.Resolution1080P;
                            index = 1;
                            if (onDialogClick != null) {
                                ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                            }
                        }
                    }
                    if (videoSize.label.contains("720P")) {
                        rb_720p.setVisibility(View.VISIBLE);
                        if (videoSize.stabilized) {
                            segmented_resolution.setPosition(2, false);
                            resolutionType = ResolutionType.Resolution720P;
                            index = 2;
                            if (onDialogClick != null) {
                                ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                            }
                        }
                    }
                }
            }
            // Non-null only when a labelled stabilized size set it, because clearResolutionData
            // set it to null above.
            if (resolutionType != null) {
                updateFrameRate(target.ratio, index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Rebuilds the fps row for the resolution at segment index, where 0, 1 and 2 stand for
     * 8294400, 2073600 and 921600 pixels. It hides every fps button, selects the one whose tag
     * equals ratio, then shows each rate that has a size at that pixel count. A matching size
     * whose ratio equals ratio is also reported with highFrameSelected false. For example, index 1
     * and a 60 fps entry of 1920×1080 shows rb_60fps, since 1920×1080 is 2073600.
     */
    private void updateFrameRate(float ratio, int index) {
        try {
            // A model name found in hideFpsDeviceNameList, or a true result from the DeviceQuirks
            // check, leaves the fps buttons untouched and reports nothing.
            String deviceName = Build.MODEL.toUpperCase();
            List<String> hideFpsDeviceNameList = new ArrayList<>();
            if (hideFpsDeviceNameList.contains(deviceName)) {
                return;
            } else if (DeviceQuirks.isAsusI01WD()) {
                return;
            } else {
                rb_24fps.setVisibility(View.GONE);
                rb_30fps.setVisibility(View.GONE);
                rb_60fps.setVisibility(View.GONE);
                rb_120fps.setVisibility(View.GONE);
                rb_240fps.setVisibility(View.GONE);
                segmented_fps.setVisibility(View.VISIBLE);
            }

            boolean highFrequency = CameraParams.flipEnabled;
            setFPSSelected(ratio);
            // The 30 fps button shows whenever any 30 fps size exists, whatever its pixel count.
            if (video30FpsList.size() > 0) {
                rb_30fps.setVisibility(View.VISIBLE);
            }
            // For 24 and 60 fps, the break means only the first size at the index's pixel count is
            // used.
            for (VideoSizeModel videoSize : video24FpsList) {
                if (videoSize.fps == 24) {
                    if (index == 2 && videoSize.height * videoSize.width == 921600) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_24fps.setVisibility(View.VISIBLE);
                        break;
                    } else if (index == 1 && videoSize.height * videoSize.width == 2073600) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_24fps.setVisibility(View.VISIBLE);
                        break;
                    } else if (index == 0 && videoSize.height * videoSize.width == 8294400) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_24fps.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            for (VideoSizeModel videoSize : video60FpsList) {
                if (videoSize.fps == 60) {
                    if (index == 2 && videoSize.height * videoSize.width == 921600) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_60fps.setVisibility(View.VISIBLE);
                        break;
                    } else if (index == 1 && videoSize.height * videoSize.width == 2073600) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_60fps.setVisibility(View.VISIBLE);
                        break;
                    } else if (index == 0 && videoSize.height * videoSize.width == 8294400) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_60fps.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
            // Slow-motion sizes have no break, so each 120 or 240 fps size at the pixel count is
            // reported when its ratio matches; rates above 60 other than 120 and 240 are skipped.
            for (VideoSizeModel videoSize : videoSlowMotionList) {
                if (videoSize.fps == 120) {
                    if (index == 2 && videoSize.height * videoSize.width == 921600) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_120fps.setVisibility(View.VISIBLE);
                    } else if (index == 1 && videoSize.height * videoSize.width == 2073600) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_120fps.setVisibility(View.VISIBLE);
                    } else if (index == 0 && videoSize.height * videoSize.width == 8294400) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_120fps.setVisibility(View.VISIBLE);
                    }
                } else if (videoSize.fps == 240) {
                    if (index == 2 && videoSize.height * videoSize.width == 921600) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_240fps.setVisibility(View.VISIBLE);
                    } else if (index == 1 && videoSize.height * videoSize.width == 2073600) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_240fps.setVisibility(View.VISIBLE);
                    } else if (index == 0 && videoSize.height * videoSize.width == 8294400) {
                        if (videoSize.ratio == ratio) {
                            ((ResolutionCallback) onDialogClick).onVideoSizeSelected(videoSize.resolution, videoSize.ratio, videoSize.fps, false);
                        }
                        rb_240fps.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills zero arguments from CameraParams, width from previewWidth, height from videoBitrate
     * and fps from previewHeight, then checks the product. For example, (0, 0, 60) tests
     * previewWidth × videoBitrate pixels at 60 fps.
     */
    public boolean switchResolutionCancelFilter(int width, int height, int fps) {
        int fps1 = fps == 0 ? CameraParams.previewHeight : fps;
        int width1 = width == 0 ? CameraParams.previewWidth : width;
        int height1 = height == 0 ? CameraParams.videoBitrate : height;
        return switchResolutionCancelFilter(width1 * height1, fps1);
    }

    // The filter has to be cancelled above 1080P or above 30 fps while it is active
    public boolean switchResolutionCancelFilter(int pixels, int fps) {
        // Zero pixels means previewWidth × videoBitrate, and zero fps means previewHeight. The
        // limits are strict: 2073600 pixels at 30 fps returns false, while 8294400 pixels or 60
        // fps returns true when slowMotionEnabled is set. With that flag cleared, the result is
        // always false.
        int pixels1 = pixels == 0 ? CameraParams.previewWidth * CameraParams.videoBitrate : pixels;
        int fps1 = fps == 0 ? CameraParams.previewHeight : fps;
        return (pixels1 > 2073600 || fps1 > 30) && CameraParams.slowMotionEnabled;
    }

    /**
     * Selects, without animation, the first fps button whose Float tag equals ratio; with no match
     * the position stays as it was.
     */
    private void setFPSSelected(float ratio) {
        for (int i = 0; i < segmented_fps.getButtons().size(); i++) {
            SegmentedButton segmentedButton = segmented_fps.getButtons().get(i);
            if (((float) (segmentedButton.getTag())) == ratio) {
                segmented_fps.setPosition(i, false);
                break;
            }
        }
    }

    /**
     * Empties every list and sets resolutionType to null, so updateFrameRate(float) reports
     * nothing until updateResolution selects a resolution again.
     */
    public void clearResolutionData() {
        videoSizeList.clear();
        video24FpsList.clear();
        video30FpsList.clear();
        video60FpsList.clear();
        videoSlowMotionList.clear();
        resolutionType = null;
    }

    /**
     * Turns the panel against the reported rotation: 90 and 270 swap, 0 and 180 map to themselves,
     * and any other value leaves the orientation unchanged.
     */
    public void setDirection() {
        if (uiRotation == 0) {
            this.setOrientation(0, true);
        } else if (uiRotation == 270) {
            this.setOrientation(90, true);
        } else if (uiRotation == 180) {
            this.setOrientation(180, true);
        } else if (uiRotation == 90) {
            this.setOrientation(270, true);
        }
    }

    /**
     * Consumes every touch, so taps on the panel's background do not reach the views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Hides the panel only if it is visible, tells the listener and slides it out, so a second
     * call reports nothing.
     */
    public void dismiss() {
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
            if (onDialogClick != null) {
                ((ResolutionCallback) onDialogClick).onShowChanged(false);
            }
            setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2));
        }
    }

    /**
     * Registration tied to attachment means orientation events reach the view only while it is in
     * a window; detaching removes it from the bus.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        /** 注册事件 */
        MediaUtils.registerBus(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        /** 反注册事件 */
        MediaUtils.unregisterBus(this);
    }

    /**
     * Runs initView once the children exist, since initView finds them by id.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * True once updateResolution has loaded a non-empty list and clearResolutionData has not run
     * since.
     */
    public boolean isInitResolution() {
        return videoSizeList != null && videoSizeList.size() > 0;
    }

    /**
     * True shows the frame-rate row and false removes it from layout.
     */
    public void showFps(boolean convert) {
        ll_fps.setVisibility(convert ? View.VISIBLE : View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
