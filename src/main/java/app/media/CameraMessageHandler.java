/*
 * Dispatches camera-screen UI messages onto one shared controller, keyed by message.what. Value
 * messages 35 to 41 refresh the EV, shutter, ISO, white balance and focus labels, and some are
 * skipped depending on camera facing or the focus and manual modes read from the activity. Panel
 * messages 51 to 56 show one scale panel and hide the rest; they may then post a task 200 ms later
 * that sets the panel's starting position and its scrolled flag. Focus messages form a two-step
 * chain: 106514 turns a raw value into a step and queues 107303, which applies the step as a focus
 * distance or a scale position.
 */
package app.media;

import android.os.Handler;
import android.os.Message;
import android.util.Range;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.VerticalSeekBar;

import java.lang.ref.Reference;

/**
 * The implicit no-argument Handler constructor binds it to the looper of the thread that creates
 * it. Any code without a case is ignored.
 */
public final class CameraMessageHandler extends Handler {
    /**
     * The same controller is read by every delayed scale task, which reach the scale views and
     * scrolled flags through this field.
     */
    public final CameraControls preview;

    public CameraMessageHandler(CameraViewController cameraViewController) {
        this.preview = cameraViewController;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        CameraControls cameraPreviewController = this.preview;

        switch (i) {
            // Ends the realtime display: the focal label gets its colour back from resources and
            // the realtime overlay is hidden. Each view is skipped when it is null.
            case 35:
                TextView textView = cameraPreviewController.focalTextView;
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(cameraPreviewController.appContext, R.color.camera_realtime_tv));
                }
                View view = cameraPreviewController.realtimeLayout;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;

            case 36:
                // message.obj must hold a boxed Integer; any other type fails the cast.
                int ev = (Integer) message.obj;
                TextView evValueText = cameraPreviewController.evValueText;
                // Both EV labels get the value, as the shutter and ISO labels do.
                if (evValueText != null) {
                    evValueText.setText(ev + "");
                }
                TextView evTextView = cameraPreviewController.evTextView;
                if (evTextView != null) {
                    evTextView.setText("EV " + ev);
                    return;
                }
                return;

            case 37:
                // The shutter labels are left unchanged while the activity reports the back
                // camera.
                if (cameraPreviewController.activityRef.get().isBackCamera()) {
                    return;
                }
                long exposureTime = (Long) message.obj;
                String shutterText;
                Range<Long> exposureTimeRange;
                // The numerator is twice the range's upper bound when that bound is below
                // 500000000, and 1000000000 otherwise; integer division by the exposure gives the
                // denominator. Example: upper 100000000 and exposure 10000000 give
                // 200000000/10000000 = 20, so "1/20"; upper 1000000000 and exposure 3000000 give
                // 333, so "1/333".
                if (exposureTime > 0 && (exposureTimeRange = cameraPreviewController.activityRef.get().getExposureTimeRange()) != null) {
                    long maxExposureTime = exposureTimeRange.getUpper().longValue();
                    shutterText = "1/" + (maxExposureTime < 500000000 ? maxExposureTime * 2 : 1000000000) / exposureTime;
                } else {
                    // A non-positive exposure or a missing range blanks both shutter labels.
                    shutterText = "";
                }

                // As in case 36, both shutter labels are set.
                TextView shutterValueText = cameraPreviewController.shutterValueText;
                if (shutterValueText != null) {
                    shutterValueText.setText(shutterText + "");
                }
                TextView shutterTextView = cameraPreviewController.shutterTextView;
                if (shutterTextView != null) {
                    shutterTextView.setText(shutterText);
                    return;
                }
                return;

            case 38:
                // As in case 37, the ISO labels stay unchanged for the back camera.
                if (cameraPreviewController.activityRef.get().isBackCamera()) {
                    return;
                }

                // message.obj must hold a boxed Integer ISO value.
                int iso = (Integer) message.obj;
                TextView isoValueText = cameraPreviewController.isoValueText;
                if (isoValueText != null) {
                    isoValueText.setText(iso + "");
                }
                TextView isoTextView = cameraPreviewController.isoTextView;
                if (isoTextView != null) {
                    isoTextView.setText("ISO " + iso);
                    return;
                }
                return;

            case 39:
                // The white balance label stays unchanged in manual mode, and only the value label
                // is ever written here.
                if (cameraPreviewController.activityRef.get().isManualMode()) {
                    return;
                }

                int whiteBalance = (Integer) message.obj;
                TextView wbValueText = cameraPreviewController.wbValueText;
                if (wbValueText != null) {
                    wbValueText.setText(whiteBalance + "");
                    return;
                }
                return;

            case 41:
                // message.obj must be a boxed Float; the same truncated string feeds every focus
                // label below.
                float floatValue = ((Float) message.obj).floatValue();
                String truncateValue = CameraParams.truncateValue(String.valueOf(floatValue));

                // While manual focus is off, the value label and the second seek bar follow the
                // incoming value, which the activity converts to progress. In manual focus both
                // keep their current state.
                if (!cameraPreviewController.activityRef.get().isManualFocus()) {
                    TextView mfValueText = cameraPreviewController.mfValueText;
                    if (mfValueText != null) {
                        mfValueText.setText(truncateValue + "");
                    }

                    VerticalSeekBar verticalSeekBar = cameraPreviewController.verticalSeekBarSecond;
                    if (verticalSeekBar != null) {
                        verticalSeekBar.setVerticalSeekBarProgress(cameraPreviewController.activityRef.get().zoomToProgress(floatValue));
                    }
                }

                // The focal label is written in both focus modes, prefixed with "MF".
                TextView focalTextView = cameraPreviewController.focalTextView;
                if (focalTextView != null) {
                    focalTextView.setText("MF " + truncateValue);
                }

                // The zoom label shows the stored CameraParams.zoomRatio, not the value in the
                // message.
                String defaultZoom = String.valueOf(CameraParams.zoomRatio);
                TextView wtValueText = cameraPreviewController.wtValueText;
                if (wtValueText != null) {
                    wtValueText.setText(CameraParams.truncateValue(defaultZoom) + "");
                    return;
                }
                return;

            // Panel selection acts only while the EV panel is hidden, so a repeated 51 neither
            // resets the panel nor posts the task again. Cases 52 to 56 follow the same pattern,
            // and each leaves exactly one of the six scale views visible.
            case 51:
                if (cameraPreviewController.evScaleView.getVisibility() == View.GONE) {
                    cameraPreviewController.shutterScaleView.setVisibility(View.GONE);
                    cameraPreviewController.isoScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wbScaleView.setVisibility(View.GONE);
                    cameraPreviewController.mfScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wtScaleView.setVisibility(View.GONE);
                    cameraPreviewController.evScaleView.setVisibility(View.VISIBLE);
                    cameraPreviewController.updateScaleMode();

                    if (!cameraPreviewController.evScrolled) {
                        // new Handler() binds to this thread's looper, so ShutterScaleTask runs on
                        // the same thread 200 ms later. That task sets evScrolled, so the post
                        // happens only while the flag is false.
                        new Handler().postDelayed(new ShutterScaleTask(this), 200L);
                    }

                    // Highlights the EV value and title labels. The cast always succeeds because
                    // the final field holds the CameraViewController passed to the constructor.
                    CameraControls.setScaleTextColors((CameraViewController) cameraPreviewController, cameraPreviewController.evValueText, cameraPreviewController.evTitleText);
                    cameraPreviewController.updateScaleGimbal();
                    return;
                }
                return;

            case 52:
                if (cameraPreviewController.shutterScaleView.getVisibility() == View.GONE) {
                    cameraPreviewController.shutterScaleView.setVisibility(View.VISIBLE);
                    cameraPreviewController.isoScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wbScaleView.setVisibility(View.GONE);
                    cameraPreviewController.mfScaleView.setVisibility(View.GONE);
                    cameraPreviewController.evScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wtScaleView.setVisibility(View.GONE);
                    cameraPreviewController.updateScaleMode();

                    // On the back camera the shutter scale is set from the live exposure, and only
                    // while shutterScrolled is false. On the other camera a reset to position 0 is
                    // scheduled every time.
                    if (cameraPreviewController.activityRef.get().isBackCamera()) {
                        if (!cameraPreviewController.shutterScrolled) {
                            new Handler().postDelayed(new ExposureScaleTask(this), 200L);
                        }
                    } else {
                        // Both branches post a task that sets the scale to 0 and sets
                        // shutterScrolled to true. This branch clears the flag first, so it stays
                        // false until the task runs.
                        if (cameraPreviewController.shutterScrolled) {
                            cameraPreviewController.shutterScrolled = false;
                            new Handler().postDelayed(new PrimaryScaleResetAltTask(this), 200L);
                        } else {
                            new Handler().postDelayed(new PrimaryScaleResetTask(this), 200L);
                        }
                    }

                    CameraControls.setScaleTextColors((CameraViewController) cameraPreviewController, cameraPreviewController.shutterValueText, cameraPreviewController.shutterTitleText);
                    cameraPreviewController.updateScaleGimbal();
                    return;
                }
                return;

            case 53:
                if (cameraPreviewController.isoScaleView.getVisibility() == View.GONE) {
                    cameraPreviewController.shutterScaleView.setVisibility(View.GONE);
                    cameraPreviewController.isoScaleView.setVisibility(View.VISIBLE);
                    cameraPreviewController.wbScaleView.setVisibility(View.GONE);
                    cameraPreviewController.mfScaleView.setVisibility(View.GONE);
                    cameraPreviewController.evScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wtScaleView.setVisibility(View.GONE);
                    cameraPreviewController.updateScaleMode();

                    // Same split as case 52: the back camera snaps to the nearest ISO index while
                    // isoScrolled is false. The other camera always resets to 0 through one of two
                    // tasks that do the same thing.
                    if (cameraPreviewController.activityRef.get().isBackCamera()) {
                        if (!cameraPreviewController.isoScrolled) {
                            new Handler().postDelayed(new IsoScaleTask(this), 200L);
                        }
                    } else {
                        if (cameraPreviewController.isoScrolled) {
                            cameraPreviewController.isoScrolled = false;
                            new Handler().postDelayed(new IsoScaleResetTask(this), 200L);
                        } else {
                            new Handler().postDelayed(new IsoScaleResetAltTask(this), 200L);
                        }
                    }

                    CameraControls.setScaleTextColors((CameraViewController) cameraPreviewController, cameraPreviewController.isoValueText, cameraPreviewController.isoTitleText);
                    cameraPreviewController.updateScaleGimbal();
                    return;
                }
                return;

            case 54:
                if (cameraPreviewController.wbScaleView.getVisibility() == View.GONE) {
                    // Unlike the other panels, this task is posted before the visibility swap. It
                    // runs only after this call returns, by which time the swap below has
                    // completed.
                    if (!cameraPreviewController.wbScrolled) {
                        new Handler().postDelayed(new DefaultScaleTask(this), 200L);
                    }

                    cameraPreviewController.shutterScaleView.setVisibility(View.GONE);
                    cameraPreviewController.isoScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wbScaleView.setVisibility(View.VISIBLE);
                    cameraPreviewController.mfScaleView.setVisibility(View.GONE);
                    cameraPreviewController.evScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wtScaleView.setVisibility(View.GONE);
                    cameraPreviewController.updateScaleMode();

                    CameraControls.setScaleTextColors((CameraViewController) cameraPreviewController, cameraPreviewController.wbValueText, cameraPreviewController.wbTitleText);
                    cameraPreviewController.updateScaleGimbal();
                    return;
                }
                return;

            case 55:
                if (cameraPreviewController.mfScaleView.getVisibility() == View.GONE) {
                    cameraPreviewController.shutterScaleView.setVisibility(View.GONE);
                    cameraPreviewController.isoScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wbScaleView.setVisibility(View.GONE);
                    cameraPreviewController.mfScaleView.setVisibility(View.VISIBLE);
                    cameraPreviewController.evScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wtScaleView.setVisibility(View.GONE);
                    cameraPreviewController.updateScaleMode();

                    // The MF positioning task is posted only while mfScrolled is false, and the
                    // task sets that flag.
                    if (!cameraPreviewController.mfScrolled) {
                        new Handler().postDelayed(new FirstScaleFlagResetTask(this), 200L);
                    }

                    CameraControls.setScaleTextColors((CameraViewController) cameraPreviewController, cameraPreviewController.mfValueText, cameraPreviewController.mfTitleText);
                    cameraPreviewController.updateScaleGimbal();
                    return;
                }
                return;

            case 56:
                if (cameraPreviewController.wtScaleView.getVisibility() == View.GONE) {
                    cameraPreviewController.shutterScaleView.setVisibility(View.GONE);
                    cameraPreviewController.isoScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wbScaleView.setVisibility(View.GONE);
                    cameraPreviewController.mfScaleView.setVisibility(View.GONE);
                    cameraPreviewController.wtScaleView.setVisibility(View.VISIBLE);
                    cameraPreviewController.evScaleView.setVisibility(View.GONE);
                    cameraPreviewController.updateScaleMode();

                    if (!cameraPreviewController.wtScrolled) {
                        new Handler().postDelayed(new SecondaryScaleResetTask(this), 200L);
                    }

                    CameraControls.setScaleTextColors((CameraViewController) cameraPreviewController, cameraPreviewController.wtValueText, cameraPreviewController.wtTitleText);
                    cameraPreviewController.updateScaleGimbal();
                    return;
                }
                return;

            case 106514:
                // Maps the incoming value to a focus step and forwards it as message 107303 when it changes.
                double d = message.arg1 / 10.0d;
                String truncateValue2 = CameraParams.truncateValue(String.valueOf(d < 0.0d ? 0.0d : d));
                int focusStep = (int) (Double.valueOf(truncateValue2) * 10.0d);

                // lastStep suppresses repeats: the follow-up message and selectedScale change only
                // when the step differs, while lastStep is updated every time.
                if (cameraPreviewController.lastStep != focusStep) {
                    Message stepMessage;
                    // Steps of 10 and above pass through unchanged and force manual focus on; for
                    // example, step 12 forwards 12.
                    if (focusStep >= 10) {
                        if (!cameraPreviewController.activityRef.get().isManualFocus()) {
                            cameraPreviewController.activityRef.get().setManualFocusMode(true);
                        }
                        stepMessage = new Message();
                        stepMessage.what = 107303;
                        stepMessage.arg1 = focusStep;
                    } else if (focusStep < 5) {
                        stepMessage = new Message();
                        stepMessage.what = 107303;
                        stepMessage.arg1 = 0;
                    } else {
                        if (!cameraPreviewController.activityRef.get().isManualFocus()) {
                            cameraPreviewController.activityRef.get().setManualFocusMode(true);
                        }
                        stepMessage = new Message();
                        stepMessage.what = 107303;
                        stepMessage.arg1 = 10;
                    }
                    // sendMessage only queues the step, so 107303 runs later on that handler's
                    // looper, not inside this call.
                    cameraPreviewController.messageHandler.sendMessage(stepMessage);
                    cameraPreviewController.selectedScale = focusStep;
                }

                cameraPreviewController.lastStep = focusStep;
                return;

            case 107303:
                int scaleStep = message.arg1;
                // A step is applied only when the scale layout is visible and
                // CameraParams.mirrorEnabled is set; otherwise it is dropped.
                int panelVis = cameraPreviewController.scaleLayout.getVisibility();

                if (panelVis != View.VISIBLE || !CameraParams.mirrorEnabled) {
                    return;
                }

                float zoomStep = CameraParams.zoomStep;
                // zoomStep values 5 and 6 send the step to the MF scale instead of the focus
                // distance.
                boolean zoomSharp = (zoomStep == 5.0f || zoomStep == 6.0f);
                if (!zoomSharp) {
                    Reference<CameraActivity> activityRef = cameraPreviewController.activityRef;
                    if (scaleStep >= 10) {
                        // The distance is the step in tenths minus one, floored at zero: step 25
                        // gives 2.5 - 1 = 1.5.
                        double focusValue = (scaleStep / 10.0d) - 1.0d;
                        activityRef.get().setFocusDistance(Float.valueOf(CameraParams.truncateValue(String.valueOf(focusValue < 0.0d ? 0.0d : focusValue))));
                        return;
                    }
                    if (scaleStep >= 5) {
                        activityRef.get().setFocusDistance(0.0f);
                        return;
                    }
                    // Steps below 5 end manual focus instead of setting a distance.
                    if (activityRef.get().isManualFocus()) {
                        activityRef.get().setManualFocusMode(false);
                    }
                    return;
                }

                // For zoomStep 5, the MF panel is requested through postMessage(55) when it is
                // hidden, and the scale then moves to the step. For zoomStep 6 nothing further
                // happens.
                if (zoomStep == 5.0f) {
                    int mfScaleVis = cameraPreviewController.mfScaleView.getVisibility();
                    if (mfScaleVis == View.GONE) {
                        cameraPreviewController.postMessage(55, "");
                    }
                    cameraPreviewController.mfScaleView.setCurScale(scaleStep);
                }
                return;

            default:
                return;
        }
    }
}
