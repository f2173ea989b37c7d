/*
 * Routes many unrelated callback interfaces through one object, where the constructor's target is
 * the receiver each callback casts to and mode picks a branch in the two methods that have more
 * than one. Most callbacks are thin forwards: menu items start activities, picker selections are
 * stored on a settings screen, dialogs are dismissed, font options are emitted, and video segments
 * are mapped to MediaBean. The largest path is run(Object), which takes a MediaPipe HandsResult,
 * classifies each hand's gesture from its 21 landmarks, and keeps per-side streak counters,
 * timestamps and boxes in a shared HandDetectionState across frames. When a side holds the same
 * gesture long enough, the gesture and its box go to the TrackingController, which maps the box to
 * overlay coordinates and reports it through CameraActivity.GestureCallback. Those counters only
 * work if results for successive frames arrive one call at a time, in order.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.common.collect.ImmutableList;
import com.google.mediapipe.formats.proto.ClassificationProto;
import com.google.mediapipe.formats.proto.DetectionProto;
import com.google.mediapipe.formats.proto.LandmarkProto;
import com.google.mediapipe.formats.proto.LocationDataProto;
import com.google.mediapipe.formats.proto.RectProto;
import com.google.mediapipe.solutioncore.ResultListener;
import com.google.mediapipe.solutions.hands.HandsResult;
import com.aldetro.activity.AboutActivity;
import com.aldetro.activity.ContactUsActivity;
import com.aldetro.activity.FeedbackActivity;
import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.activity.LanguageActivity;
import com.aldetro.activity.OpenSourceLicenseActivity;
import com.aldetro.activity.PrivacyPolicyActivity;
import com.aldetro.activity.SettingActivity;
import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.activity.UserProtocolActivity;
import com.aldetro.activity.WebsiteActivity;
import com.aldetro.activity.WeixinActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.camera.CameraEmkCamActivity;
import com.aldetro.basecambgc32.widget.WellSpinner;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.fragment.MeFragment;
import com.aldetro.photo.view.CameraTimeLapseMoveView;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.subtitle.fragment.AddSubtitleFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One class serves many callback interfaces. mode picks which type target is cast to, and a target
 * of the wrong type for the called method throws ClassCastException. The scroll pickers' role (the
 * views set their own listeners) and material's animator restart went: nothing registered them.
 */
public final class CallbackDispatcher2 implements NavigationView.OnNavigationItemSelectedListener,
        EmitterSource, CameraViewController.ResetListener,
        CameraTimeLapseMoveView.DeletePhotoListener, ResultListener, WellSpinner.OnUserSelectedListener,
        DeleteConfirmDialog.OnConfirmListener,
        DeleteConfirmDialog.OnCancelListener, Transformer2, ResultTask, PendingCallbackListener {
    /**
     * Read only by onItemSelected (7 versus any other value) and onNavigationItemSelected (0
     * versus any other value); the other callbacks ignore it.
     */
    public final int mode;
    /**
     * The receiver every callback casts to; its required class depends on which interface method
     * is invoked, not on mode.
     */
    public final Object target;

    /**
     * Expects a StoryPreviewActivity target; the dialog is dismissed before message 1 is posted,
     * so the handler runs with the dialog already gone.
     */
    @Override
    public void onCancel() {
        StoryPreviewActivity activity = (StoryPreviewActivity) target;
        activity.confirmDialog.dismiss();
        activity.resultHandler.sendEmptyMessage(1);
    }

    /**
     * Expects a DisplayOptions target and emits the whole list as one onNext value rather than one
     * item per font.
     */
    @Override
    public void subscribe(DisposableEmitter emitter) {
        DisplayOptions options = (DisplayOptions) target;
        options.getClass();
        ArrayList pairs = new ArrayList<>();
        // The bound is fixed at four, so DisplayOptions.fontPaths and DisplayOptions.labels must
        // each hold at least four entries or the loop throws ArrayIndexOutOfBoundsException; entry
        // i pairs fontPaths[i] with labels[i].
        for (int i = 0; i < 4; i++) {
            String fontPath = DisplayOptions.fontPaths[i];
            String label = DisplayOptions.labels[i];
            FontOption pair = new FontOption();
            pair.label = label;
            pair.fontPath = fontPath;
            pairs.add(pair);
        }
        emitter.onNext(pairs);
    }

    /**
     * Expects a CameraEmkCamActivity target; the rotation kept in cameraController.keyState is
     * reapplied first, and the controls are refreshed after it.
     */
    @Override
    public void onReset() {
        int defaultZero = CameraEmkCamActivity.DEFAULT_ZERO;
        CameraActivity activity = (CameraEmkCamActivity) target;
        activity.applyRotation(activity.cameraController.keyState.rotation);
        activity.refreshControls();
        KeyState keyState = activity.cameraController.keyState;
    }

    /**
     * Expects a PreviewActivity target and only dismisses its dialog.
     */
    @Override
    public void onConfirm() {
        PreviewActivity activity = (PreviewActivity) target;
        activity.dialog.dismiss();
    }

    /**
     * The picker's level is stored as given, with no range check, so any bounds rule belongs to
     * the receiving activity.
     */
    @Override
    public void onItemSelected(View view, int level) {
        Object receiver = target;
        // Mode 7 writes to VelronorSettingActivity; every other mode writes to SettingActivity.
        switch (mode) {
            case 7: {
                ((VelronorSettingActivity) receiver).selectedVideoSize = level;
                boolean flipEnabled = CameraParams.flipEnabled;
                return;
            }
            default:
                ((SettingActivity) receiver).selectedCropGuideIndex = level;
                return;
        }
    }

    /**
     * Expects a VideoSegment argument and a VideoRecorder target, and builds a bean that selects
     * the whole clip: start 0, selected length equal to the full duration, volume 0.8, and frame
     * size taken from the recorder's output.
     */
    @Override
    public Object apply(Object e) {
        VideoSegment segment = (VideoSegment) e;
        VideoRecorder recorder = (VideoRecorder) target;
        recorder.getClass();
        MediaBean bean = new MediaBean<>().setVideoVolume(0.8F).setFilePath(segment.path);
        // The duration is narrowed to int and then used both as the total length and as the
        // selected length.
        int duration = (int) segment.duration;
        // The id is the decimal string of elapsedRealtimeNanos at the moment of mapping, so it is
        // time-based and not tied to the file path.
        return bean.setDuration(duration).setSelectedStartTime(0L).setVideoWidth(recorder.outputWidth)
                .setVideoHeight(recorder.outputHeight).setSelectedDurationTime(duration)
                .setId("" + SystemClock.elapsedRealtimeNanos()).setVideoType();
    }

    /**
     * Expects an AddSubtitleFragment target and closes its add panel.
     */
    @Override
    public void call() {
        AddSubtitleFragment subtitleFragment = (AddSubtitleFragment) target;
        subtitleFragment.closeAddPanel();
    }

    /**
     * General constructor; the caller must pair each mode with the target class the callback it
     * registers will cast to.
     */
    public CallbackDispatcher2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Fixes mode at 15, which is neither 0 nor 7, so onNavigationItemSelected and onItemSelected
     * take their default branches for this instance.
     */
    public CallbackDispatcher2(DisplayOptions options, FragmentActivity activity) {
        this.mode = 15;
        this.target = options;
    }

    /**
     * Returns true for every item, including ids that match no case, so the navigation view treats
     * each selection as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Object receiver = target;
        switch (mode) {
            // Mode 0 expects an AboutActivity target and launches from that activity directly.
            case 0: {
                int defaultIndex = AboutActivity.DEFAULT_INDEX;
                BaseActivity activity = (AboutActivity) receiver;
                activity.getClass();
                // This menu has no contact_us or language case; those ids reach default and do
                // nothing.
                switch (menuItem.getItemId()) {
                    case com.aldetro.photo.velronorGimbal.R.id.about_us: {
                        int websiteDefault = WebsiteActivity.defaultValue;
                        activity.startActivity(new Intent(activity, WebsiteActivity.class));
                        break;
                    }
                    case com.aldetro.photo.velronorGimbal.R.id.feedback: {
                        int feedbackState = FeedbackActivity.NONE;
                        activity.startActivity(new Intent(activity, FeedbackActivity.class));
                        break;
                    }
                    case com.aldetro.photo.velronorGimbal.R.id.open_source_license:
                        activity.startActivity(new Intent(activity, OpenSourceLicenseActivity.class));
                        break;
                    // Privacy policy and user protocol go through static helpers on their activity
                    // classes instead of an explicit Intent built here.
                    case com.aldetro.photo.velronorGimbal.R.id.privacy_policy:
                        PrivacyPolicyActivity.start(activity);
                        break;
                    case com.aldetro.photo.velronorGimbal.R.id.user_protocol:
                        UserProtocolActivity.launch(activity);
                        break;
                    case com.aldetro.photo.velronorGimbal.R.id.weixin: {
                        int weixinDefault = WeixinActivity.defaultValue;
                        activity.startActivity(new Intent(activity, WeixinActivity.class));
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
            // Every mode other than 0 expects a MeFragment target.
            default: {
                Fragment fragment = (MeFragment) receiver;
                fragment.getClass();
                switch (menuItem.getItemId()) {
                    case com.aldetro.photo.velronorGimbal.R.id.about_us: {
                        // getActivity() returns null when the fragment is not attached, so each
                        // case here relies on the fragment being attached when the menu is
                        // clicked.
                        Activity activity = fragment.getActivity();
                        int websiteDefault = WebsiteActivity.defaultValue;
                        activity.startActivity(new Intent(activity, WebsiteActivity.class));
                        break;
                    }
                    case com.aldetro.photo.velronorGimbal.R.id.contact_us: {
                        Activity activity = fragment.getActivity();
                        activity.startActivity(new Intent(activity, ContactUsActivity.class));
                        break;
                    }
                    case com.aldetro.photo.velronorGimbal.R.id.feedback: {
                        Activity activity = fragment.getActivity();
                        int feedbackState = FeedbackActivity.NONE;
                        activity.startActivity(new Intent(activity, FeedbackActivity.class));
                        break;
                    }
                    case com.aldetro.photo.velronorGimbal.R.id.language: {
                        Activity activity = fragment.getActivity();
                        int languageState = LanguageActivity.INITIAL_STATE;
                        activity.startActivity(new Intent(activity, LanguageActivity.class));
                        break;
                    }
                    case com.aldetro.photo.velronorGimbal.R.id.privacy_policy:
                        PrivacyPolicyActivity.start(fragment.getActivity());
                        break;
                    case com.aldetro.photo.velronorGimbal.R.id.user_protocol:
                        UserProtocolActivity.launch(fragment.getActivity());
                        break;
                    case com.aldetro.photo.velronorGimbal.R.id.weixin: {
                        Activity activity = fragment.getActivity();
                        int weixinDefault = WeixinActivity.defaultValue;
                        activity.startActivity(new Intent(activity, WeixinActivity.class));
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        }
    }

    /**
     * Expects a TextStyleCache target; the lock on stickers is held only while the reference is
     * read, so the caller uses the returned list outside that lock.
     */
    @Override
    public Object run() {
        TextStyleCache cache = (TextStyleCache) target;
        synchronized (cache.stickers) {
            return cache.stickers;
        }
    }

    /**
     * Expects a HandDetectionState target and a HandsResult argument. Each hand becomes a
     * DetectionResult holding side, gesture and pixel box, the per-side streak counters are
     * updated, and a side that reaches eight matching frames is reported to the tracker.
     */
    @Override
    public void run(Object result) {
        HandDetectionState handDetectionState = (HandDetectionState) target;
        HandsResult results = (HandsResult) result;
        handDetectionState.getClass();

        ImmutableList multiHandLandmarks = results.multiHandLandmarks();
        // With no hands nothing runs at all, so the streak counters and timestamps keep their
        // values until a frame with hands arrives.
        if (!multiHandLandmarks.isEmpty()) {
            LandmarkProto.NormalizedLandmark firstLandmark = ((LandmarkProto.NormalizedLandmarkList) multiHandLandmarks.get(0))
                    .getLandmarkList().get(0);
            ClassificationProto.Classification classification = results.multiHandedness()
                    .get(0);
            List<RectProto.NormalizedRect> multiHandRects = results.multiHandRects();
            List<DetectionProto.Detection> multiDetections = results.multiDetections();
            List<DetectionResult> detections = new ArrayList<>();
            // rotation is used as a frame counter; it drops to 0 just before it could overflow and
            // is then incremented, so it stays positive and its parity keeps alternating.
            if (handDetectionState.rotation >= Integer.MAX_VALUE) {
                handDetectionState.rotation = 0;
            }
            handDetectionState.rotation++;

            // multiHandRects and multiDetections are indexed with the same handIndex as the
            // landmark lists, so they must hold at least as many entries as there are hands.
            for (int handIndex = 0; handIndex < multiHandLandmarks.size(); handIndex++) {
                List<LandmarkProto.NormalizedLandmark> landmarks = ((LandmarkProto.NormalizedLandmarkList) multiHandLandmarks.get(handIndex))
                        .getLandmarkList();
                RectProto.NormalizedRect normalizedRect = multiHandRects.get(handIndex);
                DetectionProto.Detection detection = multiDetections.get(handIndex);
                detection.getLocationData().getFormat();
                detection.getLocationData().getBoundingBox();
                LocationDataProto.LocationData.RelativeBoundingBox relBBox = detection.getLocationData()
                        .getRelativeBoundingBox();
                // The relative box is scaled to output pixels, e.g. outputWidth 1080 with xmin
                // 0.25 and width 0.5 gives left 270 and right 810.
                float left = handDetectionState.outputWidth * relBBox.getXmin();
                float top = handDetectionState.outputHeight * relBBox.getYmin();
                float right = relBBox.getWidth() * handDetectionState.outputWidth + left;
                float bottom = relBBox.getHeight() * handDetectionState.outputHeight + top;
                RectF bounds = new RectF(left, top, right, bottom);
                // The movement threshold is 4% of the normalized rect height, so a hand filling
                // half the frame (0.5) must move more than 0.02 between frames.
                float baseSize = normalizedRect.getHeight();
                float currX = normalizedRect.getXCenter();
                float currY = normalizedRect.getYCenter();

                // Movement direction of the hand center since the previous frame (result not used)
                float prevX = handDetectionState.scaleX;
                // scaleX starts at zero, so the first frame (and any frame whose stored center is
                // at x 0) skips the movement check.
                if (prevX > 0.0F) {
                    float prevY = handDetectionState.scaleY;
                    double dxSquared = Math.pow(currX - prevX, 2.0);
                    if (Math.sqrt(Math.pow(currY - prevY, 2.0) + dxSquared) > baseSize * 0.04F) {
                        double lastX = handDetectionState.scaleX;
                        double lastY = handDetectionState.scaleY;
                        double deltaX = lastX - currX;
                        double deltaY = lastY - currY;
                        double refX = lastX - (lastX + 0.1);
                        double refY = lastY - lastY;
                        float moveAngle = (int) Math.floor((float) Math.atan2(deltaX * refY - deltaY * refX, deltaY * refY + deltaX * refX) * 180.0
                                / 3.141592653589793 + 0.5);
                        if ((!(moveAngle >= -45.0F) || !(moveAngle < 45.0F)) && (!(moveAngle >= 45.0F) || !(moveAngle < 135.0F))
                                && !(moveAngle >= 135.0F) && !(moveAngle < -135.0F) && moveAngle >= -135.0F) {
                            int direction = moveAngle < -45.0F ? -1 : moveAngle == -45.0F ? 0 : 1;
                        }
                    }
                }
                // The center is stored after the comparison so the next frame measures movement
                // against this frame.
                handDetectionState.scaleX = currX;
                handDetectionState.scaleY = currY;

                // Every second frame: angle between wrist and middle finger base
                if (handDetectionState.rotation % 2 == 0) {
                    // MediaPipe hand landmark 0 is the wrist and 9 is the base of the middle
                    // finger.
                    LandmarkProto.NormalizedLandmarkOrBuilder wrist = landmarks.get(0);
                    LandmarkProto.NormalizedLandmarkOrBuilder middleBase = landmarks.get(9);
                    double baseX = middleBase.getX();
                    double baseY = middleBase.getY();
                    double wristX = wrist.getX();
                    double wristY = wrist.getY();
                    float refX = wrist.getX();
                    double refY = wrist.getY();
                    double deltaX = wristX - baseX;
                    double deltaY = wristY - baseY;
                    double refDeltaX = wristX - (refX + 0.1);
                    double refDeltaY = wristY - refY;
                    // The signed angle is taken between the wrist-minus-base vector and the
                    // reference vector (-0.1, 0), then rounded by floor(x + 0.5). Example: wrist
                    // (0.5, 0.8) and base (0.5, 0.6) give delta (0, 0.2), cross 0.02 and dot 0, so
                    // atan2 yields 90 for an upright hand in image coordinates.
                    int handAngle = (int) Math.floor((float) Math.atan2(deltaX * refDeltaY - deltaY * refDeltaX, deltaY * refDeltaY + deltaX * refDeltaX) * 180.0
                            / 3.141592653589793 + 0.5);
                    float lastAngle = handDetectionState.confidence;
                    if (lastAngle > 0.0F && lastAngle >= 80.0F && lastAngle <= 100.0F) {
                        float angle = handAngle;
                        if (!(angle > lastAngle + 12.0F)) {
                            float lowerBound = lastAngle - 12.0F;
                            int comparison = angle < lowerBound ? -1 : angle == lowerBound ? 0 : 1;
                        }
                    }
                    // The angle is saved on every even frame whatever the comparison found, so the
                    // next even frame compares against this value.
                    handDetectionState.confidence = handAngle;
                }

                // handsReady inverts both this test and the one below, so the two cancel out:
                // handSide is Hand_LEFT exactly when landmark 2's x is not less than landmark 17's
                // x, for either value of handsReady.
                boolean thumbOnLeft = landmarks.get(2).getX() < landmarks.get(17).getX()
                        ? !handDetectionState.handsReady : handDetectionState.handsReady;
                HandSide handSide;
                if (handDetectionState.handsReady ? thumbOnLeft : !thumbOnLeft) {
                    handSide = HandSide.Hand_LEFT;
                } else {
                    handSide = HandSide.Hand_RIGTH;
                }

                float thumbBaseX = landmarks.get(2).getX();
                // After the same cancellation, the thumb counts as open when joints 3 and 4 both
                // lie on the far side of joint 2 from the pinky base: greater x when landmark 2 is
                // at or right of landmark 17, smaller x otherwise.
                boolean thumbOpen = thumbOnLeft
                        ? handDetectionState.handsReady ? landmarks.get(3).getX() > thumbBaseX && landmarks.get(4).getX() > thumbBaseX
                        : landmarks.get(3).getX() < thumbBaseX && landmarks.get(4).getX() < thumbBaseX
                        : handDetectionState.handsReady ? landmarks.get(3).getX() < thumbBaseX && landmarks.get(4).getX() < thumbBaseX
                        : landmarks.get(3).getX() > thumbBaseX && landmarks.get(4).getX() > thumbBaseX;
                float indexJoint = landmarks.get(6).getY();
                // Image y grows downward, so a finger is up when both its outer joints sit above
                // its PIP joint (landmarks 6, 10, 14 and 18).
                boolean indexUp = landmarks.get(7).getY() < indexJoint && landmarks.get(8).getY() < indexJoint;
                float middleJoint = landmarks.get(10).getY();
                boolean middleUp = landmarks.get(11).getY() < middleJoint && landmarks.get(12).getY() < middleJoint;
                float ringJoint = landmarks.get(14).getY();
                boolean ringUp = landmarks.get(15).getY() < ringJoint && landmarks.get(16).getY() < ringJoint;
                float pinkyJoint = landmarks.get(18).getY();
                boolean pinkyUp = landmarks.get(19).getY() < pinkyJoint && landmarks.get(20).getY() < pinkyJoint;

                // The first matching pattern wins, and any combination not listed stays
                // HandGesture_NONE.
                HandGesture source = HandGesture.HandGesture_NONE;
                if (thumbOpen && indexUp && middleUp && ringUp && pinkyUp) {
                    source = HandGesture.HandGesture_FIVE;
                } else if (!thumbOpen && indexUp && middleUp && ringUp && pinkyUp) {
                    source = HandGesture.HandGesture_FOUR;
                } else if (thumbOpen && indexUp && middleUp && !ringUp && !pinkyUp) {
                    source = HandGesture.HandGesture_TREE;
                } else if (thumbOpen && indexUp && !middleUp && !ringUp && !pinkyUp) {
                    source = HandGesture.HandGesture_TWO;
                } else if (!thumbOpen && indexUp && !middleUp && !ringUp && !pinkyUp) {
                    source = HandGesture.HandGesture_ONE;
                } else if (!thumbOpen && indexUp && middleUp && !ringUp && !pinkyUp) {
                    source = HandGesture.HandGesture_YEAH;
                } else if (!thumbOpen && indexUp && !middleUp && !ringUp && pinkyUp) {
                    source = HandGesture.HandGesture_ROCK;
                } else if (thumbOpen && indexUp && !middleUp && !ringUp && pinkyUp) {
                    source = HandGesture.HandGesture_SPIDERMAN;
                } else if (!thumbOpen && !indexUp && !middleUp && !ringUp && !pinkyUp) {
                    source = HandGesture.HandGesture_FIST;
                } else if (!indexUp && middleUp && ringUp && pinkyUp) {
                    LandmarkProto.NormalizedLandmarkOrBuilder thumbTip = landmarks.get(4);
                    LandmarkProto.NormalizedLandmarkOrBuilder indexTip = landmarks.get(8);
                    float thumbX = thumbTip.getX();
                    float thumbY = thumbTip.getY();
                    float indexX = indexTip.getX();
                    float indexY = indexTip.getY();
                    double dxSquared = Math.pow(thumbX - indexX, 2.0);
                    if (Math.sqrt(Math.pow(thumbY - indexY, 2.0) + dxSquared) < 0.1) {
                        source = HandGesture.HandGesture_OK;
                    }
                }

                // First hand rect whose rotation lies in the range expected for this side
                float rotationDegrees = 0.0F;
                RectProto.NormalizedRect handRect = null;
                // The search runs over every hand's rect, not only this hand's, and takes the
                // first fit. Rotation is converted from radians: 0.3 rad gives 17.19 degrees,
                // inside the left range (-10, 40) but outside the right range (-40, 0).
                for (RectProto.NormalizedRect candidate : multiHandRects) {
                    rotationDegrees = (float) (candidate.getRotation() * 180.0F / 3.141592653589793);
                    boolean inRange = handSide == HandSide.Hand_LEFT
                            ? rotationDegrees > -10.0F && rotationDegrees < 40.0F
                            : rotationDegrees > -40.0F && rotationDegrees < 0.0F;
                    if (inRange) {
                        handRect = candidate;
                        break;
                    }
                }

                // A hand with no rect in its side's range is dropped from detections and never
                // reaches the counters.
                if (handRect != null) {
                    int rectLeft = (int) (handRect.getXCenter() * 2.0F * handDetectionState.outputWidth);
                    int rectTop = (int) (handRect.getYCenter() * 2.0F * handDetectionState.outputHeight);
                    int rectWidth = (int) (handRect.getWidth() * handDetectionState.outputWidth);
                    int rectHeight = (int) (handRect.getHeight() * handDetectionState.outputHeight);
                    new Rect(rectLeft, rectTop, rectWidth + rectLeft, rectHeight + rectTop);
                    handRect.getRectId();
                    DetectionResult handInfo = new DetectionResult();
                    handInfo.type = handSide;
                    handInfo.source = source;
                    handInfo.bounds = bounds;
                    // score holds the chosen rect's rotation in degrees, not a detection
                    // confidence, while bounds comes from this hand's own detection box.
                    handInfo.score = rotationDegrees;
                    handInfo.label = handSide == HandSide.Hand_LEFT ? "左手" : "右手";
                    handInfo.key = source == HandGesture.HandGesture_FIVE ? "巴掌"
                            : source == HandGesture.HandGesture_YEAH ? "YEAH"
                            : source == HandGesture.HandGesture_FIST ? "拳头"
                            : source == HandGesture.HandGesture_ROCK ? "摇滚" : "";
                    detections.add(handInfo);
                }
            }

            // One timestamp is shared by both sides so their 1500 ms windows are measured against
            // the same instant.
            long now = System.currentTimeMillis();
            if (detections.size() > 0) {
                // With one left and one right hand whose counts differ, both streaks restart from
                // zero together.
                if (detections.size() == 2 && detections.get(0).type != detections.get(1).type
                        && handDetectionState.frameCount != handDetectionState.handCount) {
                    handDetectionState.frameCount = 0;
                    handDetectionState.handCount = 0;
                }
                boolean triggered = false;
                DetectionResult leftResult = null;
                DetectionResult rightResult = null;
                // Two hands classified as the same side both feed that side's counter within one
                // frame.
                for (int index = 0; index < detections.size(); index++) {
                    DetectionResult detectionResult = detections.get(index);
                    HandSide handSide = detectionResult.type;
                    HandGesture gesture = detectionResult.source;
                    // The left side uses frameCount, lastTimestamp, rightLandmarks and leftBox.
                    // Its count grows only while the gesture repeats, the new box overlaps the
                    // previous one, and the previous counted frame was under 1500 ms ago; any
                    // other case resets it to 0.
                    if (handSide == HandSide.Hand_LEFT) {
                        int count;
                        // A zero count skips the gesture comparison, so the first frame of a
                        // streak always counts as one.
                        if (handDetectionState.frameCount != 0 && handDetectionState.rightLandmarks != gesture) {
                            handDetectionState.rightLandmarks = HandGesture.HandGesture_NONE;
                            handDetectionState.lastTimestamp = 0L;
                            count = 0;
                        } else {
                            RectF previousBox = handDetectionState.leftBox;
                            // RectF.intersect changes previousBox to the overlap when they
                            // intersect, but leftBox is replaced by the current box right after,
                            // so only the overlap test depends on it.
                            if (previousBox == null || previousBox.intersect(detectionResult.bounds)) {
                                long lastTime = handDetectionState.lastTimestamp;
                                if (lastTime == 0L || now - lastTime < 1500L) {
                                    handDetectionState.lastTimestamp = now;
                                    count = handDetectionState.frameCount + 1;
                                } else {
                                    handDetectionState.lastTimestamp = 0L;
                                    count = 0;
                                }
                            } else {
                                handDetectionState.lastTimestamp = 0L;
                                count = 0;
                            }
                        }
                        handDetectionState.frameCount = count;
                        handDetectionState.rightLandmarks = gesture;
                        handDetectionState.leftBox = detectionResult.bounds;
                        // Starting from zero, eight consecutive qualifying frames bring the count
                        // to 8; the count and timestamp are then cleared, so a held gesture fires
                        // again every further eight frames.
                        if (handDetectionState.frameCount >= 8) {
                            handDetectionState.lastTimestamp = 0L;
                            handDetectionState.frameCount = 0;
                            leftResult = detectionResult;
                            triggered = true;
                        }
                    }
                    // The right side mirrors the left using handCount, startTimestamp,
                    // leftLandmarks and rightBox.
                    if (handSide == HandSide.Hand_RIGTH) {
                        if (handDetectionState.handCount != 0 && handDetectionState.leftLandmarks != gesture) {
                            handDetectionState.leftLandmarks = HandGesture.HandGesture_NONE;
                            handDetectionState.startTimestamp = 0L;
                            handDetectionState.handCount = 0;
                        } else {
                            RectF previousBox = handDetectionState.rightBox;
                            if (previousBox == null || previousBox.intersect(detectionResult.bounds)) {
                                long startTime = handDetectionState.startTimestamp;
                                if (startTime == 0L || now - startTime < 1500L) {
                                    handDetectionState.startTimestamp = now;
                                    handDetectionState.handCount++;
                                } else {
                                    handDetectionState.startTimestamp = 0L;
                                    handDetectionState.handCount = 0;
                                }
                            } else {
                                handDetectionState.startTimestamp = 0L;
                                handDetectionState.handCount = 0;
                            }
                        }
                        handDetectionState.leftLandmarks = gesture;
                        handDetectionState.rightBox = detectionResult.bounds;
                        if (handDetectionState.handCount >= 8) {
                            handDetectionState.handCount = 0;
                            rightResult = detectionResult;
                            triggered = true;
                        }
                    }
                }

                // At least one side reached its threshold in this frame.
                if (triggered) {
                    boolean hasLeft = leftResult != null;
                    boolean hasRight = rightResult != null;
                    if (hasLeft && hasRight) {
                        Object[] args = new Object[6];
                        args[0] = leftResult.label;
                        args[1] = leftResult.key;
                        args[2] = leftResult.score;
                        args[3] = rightResult.label;
                        args[4] = rightResult.key;
                        args[5] = rightResult.score;
                        String.format("----- 识别到手势 %s %s %f %s %s %f", args);
                    } else if (hasLeft) {
                        String.format("----- 识别到手势 %s %s %f", leftResult.label, leftResult.key,
                                Float.valueOf(leftResult.score));
                    } else if (hasRight) {
                        String.format("----- 识别到手势 %s %s %f", rightResult.label, rightResult.key,
                                Float.valueOf(rightResult.score));
                    }

                    if (handDetectionState.listener != null) {
                        HandResultListener resultListener = (HandResultListener) handDetectionState.listener;
                        // When both sides fire, the left hand's box and gesture are used, except
                        // that two fists combine into HandGesture_FIST_TWO.
                        RectF gestureBounds = hasLeft ? leftResult.bounds : rightResult.bounds;
                        HandGesture gesture = hasLeft ? leftResult.source : rightResult.source;
                        if (hasLeft && hasRight) {
                            HandGesture leftGesture = leftResult.source;
                            HandGesture fist = HandGesture.HandGesture_FIST;
                            if (leftGesture == fist && rightResult.source == fist) {
                                gesture = HandGesture.HandGesture_FIST_TWO;
                            }
                        }
                        // Priority between open-hand gestures; the outcome is not used
                        priority: {
                            openHand: {
                                if (hasLeft) {
                                    HandGesture leftGesture = leftResult.source;
                                    if (leftGesture == HandGesture.HandGesture_FIVE || leftGesture == HandGesture.HandGesture_YEAH) {
                                        break openHand;
                                    }
                                }
                                if (hasRight) {
                                    HandGesture rightGesture = rightResult.source;
                                    if (rightGesture == HandGesture.HandGesture_FIVE || rightGesture == HandGesture.HandGesture_YEAH) {
                                        break openHand;
                                    }
                                }
                                if (hasLeft && leftResult.source == HandGesture.HandGesture_FIST || !hasRight) {
                                    break priority;
                                }
                                HandGesture rightGesture = rightResult.source;
                                break priority;
                            }
                            if ((!hasLeft || leftResult.source != HandGesture.HandGesture_FIVE)
                                    && (!hasRight || rightResult.source != HandGesture.HandGesture_FIVE)
                                    && (!hasLeft || leftResult.source != HandGesture.HandGesture_YEAH) && hasRight) {
                                HandGesture rightGesture = rightResult.source;
                            }
                        }
                        // resultListener.controller must be set and its listener must be a
                        // CameraActivity.GestureCallback, since every path below casts and calls
                        // it.
                        resultListener.controller.lastStartTime = System.currentTimeMillis();
                        RegionInfo landmarkInfo = new RegionInfo();
                        landmarkInfo.style = gesture;
                        landmarkInfo.bounds = gestureBounds;
                        List<RegionInfo> infos = Collections.singletonList(landmarkInfo);
                        TrackingController tracker = resultListener.controller;
                        // infos is a one-element singleton list here, so the loop runs once and
                        // the empty and null branches are not reached from this call.
                        if (infos != null) {
                            tracker.getClass();
                            if (infos.size() > 0) {
                                for (RegionInfo info : infos) {
                                    RectF infoBounds = info.bounds;
                                    if (infoBounds != null) {
                                        // The box is mapped through overlayMatrix into
                                        // pendingRect, and each edge is cast to int (truncating)
                                        // before being written back into infoBounds.
                                        tracker.pendingRect.set(infoBounds);
                                        tracker.overlayMatrix.mapRect(tracker.pendingRect);
                                        // infoBounds is the same RectF object stored in leftBox or
                                        // rightBox, so this write also changes the box the next
                                        // frame's overlap test uses.
                                        infoBounds.set((int) tracker.pendingRect.left, (int) tracker.pendingRect.top,
                                                (int) tracker.pendingRect.right, (int) tracker.pendingRect.bottom);
                                        if (tracker.tempRect != null) {
                                            Objects.toString(tracker.tempRect);
                                            Objects.toString(tracker.pendingRect);
                                            int oldTop = (int) tracker.tempRect.top;
                                            int oldBottom = (int) tracker.tempRect.bottom;
                                            int oldLeft = (int) tracker.tempRect.left;
                                            int oldRight = (int) tracker.tempRect.right;
                                            int newTop = (int) tracker.pendingRect.top;
                                            int newBottom = (int) tracker.pendingRect.bottom;
                                            int newLeft = (int) tracker.pendingRect.left;
                                            int newRight = (int) tracker.pendingRect.right;
                                            int lastRotation = tracker.lastRotation;
                                            RectF oldRect = tracker.tempRect;
                                            RectF expandedRect = new RectF(oldRect);
                                            // expandedRect is copied before the inset. Without
                                            // needsRelayout, tempRect itself grows by 20% of its
                                            // size on each side, and the growth accumulates over
                                            // calls while the callback gets the pre-growth copy;
                                            // with needsRelayout only the copy grows by 10%.
                                            // Example: a 100x50 tempRect becomes 140x70 after
                                            // inset(-20, -10).
                                            if (!tracker.needsRelayout) {
                                                tracker.tempRect.inset(-(int) (expandedRect.width() * 0.2), -(int) (expandedRect.height() * 0.2));
                                            } else {
                                                expandedRect.inset(-(int) (expandedRect.width() * 0.1), -(int) (expandedRect.height() * 0.1));
                                            }
                                            tracker.lastStartTime = System.currentTimeMillis();
                                            ((CameraActivity.GestureCallback) tracker.listener).onDetection(new Rect((int) infoBounds.left, (int) infoBounds.top, (int) infoBounds.right, (int) infoBounds.bottom), info.style, expandedRect);
                                            continue;
                                        }
                                        ((CameraActivity.GestureCallback) tracker.listener).onDetection(null, null, null);
                                        continue;
                                    }
                                    ((CameraActivity.GestureCallback) tracker.listener).onDetection(null, info.style, tracker.tempRect);
                                }
                            } else {
                                ((CameraActivity.GestureCallback) tracker.listener).onDetection(null, null, null);
                            }
                        } else {
                            ((CameraActivity.GestureCallback) tracker.listener).onDetection(null, null, null);
                        }
                    }
                }
            } else {
                // Hands were seen but none matched a rect range, so both streaks and timestamps
                // reset, while the stored gestures and boxes are kept.
                handDetectionState.handCount = 0;
                handDetectionState.frameCount = 0;
                handDetectionState.startTimestamp = 0L;
                handDetectionState.lastTimestamp = 0L;
            }

            multiHandRects.clear();
        }
    }
}
