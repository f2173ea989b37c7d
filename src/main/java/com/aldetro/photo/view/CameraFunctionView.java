/*
 * A slide-in camera mode panel with a vertical tab strip of mode groups and a list of choices for
 * the selected group. Selecting a tab rebuilds the shared datas list in place, and MenuAdapter
 * draws that list directly. A tap on a row, or affirmMenu after keyboard-style navigation, goes
 * through affirmFun. affirmFun maps the row's Slot config and size to a CaptureMode and passes it
 * to the screen controller's shootListener. The selection state is shared across tabs, rows and
 * navigation calls: selectPosition, stirPosition and mainMenuPosition. initView must run (via
 * onFinishInflate) before show, and the panel rotates and repositions itself on OrientationEvents
 * received while it is attached.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.entity.VideoSizeModel;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.TabBar;
import com.aldetro.photo.widget.TabView;
import com.aldetro.photo.widget.VerticalTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.Args;
import app.media.Brand;
import app.media.CameraParams;
import app.media.CameraControls;
import app.media.CameraViewController;
import app.media.CaptureMode;
import app.media.ConfigurableHelper;
import app.media.DeviceType;
import app.media.DialogItemType;
import app.media.EventBusSubscribe;
import app.media.FileUnzipper;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.PagerSource;
import app.media.Preconditions;
import app.media.PrefsHelper;
import app.media.ScreenUtils;
import app.media.AppPreferences;
import app.media.Slot;

/**
 * Its children must include rv_list2 and tabLayout2. Once a dialog listener is set, the Context
 * must be a CameraActivity, because owner() casts mContext to reach the controller.
 */
public class CameraFunctionView extends LinearLayout {
    private final String TAG = "CameraFunctionView";
    protected ListView listview;
    protected MenuAdapter adapter;
    /**
     * Items of the tab currently shown. Every show*Data method clears and refills this same list,
     * and adapter positions are indices into it.
     */
    protected List<Slot> datas = new ArrayList<>();
    /**
     * Only ever checked against null. A non-null listener is what lets affirmFun, show and dismiss
     * reach the controller; the interface declares no methods.
     */
    protected OnDialogClickListener onDialogClick;
    private List<String> tabTitles;
    /**
     * Source list for showSlowMotion; the index of each entry becomes the Slot.size of its row.
     */
    List<VideoSizeModel> video_size_slow_list = new ArrayList<>();
    boolean isSupported60FPSRecord;
    /**
     * show sets isVideo from CameraParams.timelapseEnabled to choose the video or photo tab.
     * isBack is true only when CameraParams.videoMode is 0.
     */
    public boolean isVideo = false, isBack = false;
    private VerticalTabLayout tabLayout;
    /**
     * mainMenuPosition is the tab of the last applied row and is reselected by show. stirPosition
     * is the row highlighted by next/prev navigation, and selectPosition is the applied row; -1
     * means none for both.
     */
    private int mainMenuPosition = 0, stirPosition = -1, selectPosition = -1;
    /**
     * While false, next/prev move between tabs. While true, they move between rows, and affirmMenu
     * applies the highlighted row.
     */
    public boolean isAffirmChild = false;
    /**
     * Set by showTabData and read by getFunString, which dereferences it, so a tab must have been
     * shown before any row is applied.
     */
    private String title;
    Context mContext;
    /**
     * Size measured on the first layout after show. A value of 0 means not yet measured, and
     * setTabWidth then does nothing.
     */
    private int viewWidth = 0, viewHeight = 0;
    /**
     * Rotation in degrees. angleOld keeps the previous value passed to setRotateProAnimation.
     */
    private float uiRotation = 0, angleOld = 0;
    public boolean isInit;

    public void setSupported60FPSRecord(boolean supported60FPSRecord) {
        isSupported60FPSRecord = supported60FPSRecord;
    }

    /** The slow-motion sizes the slow-motion tab lists, in the order the controller keeps them. */
    public void setSlowMotionList(List<VideoSizeModel> sizes) {
        // Keeps the given list reference itself, so changes the caller later makes show up the
        // next time the slow-motion tab is rebuilt.
        video_size_slow_list = sizes;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes every touch reaching the panel, so taps on its empty areas do
        // not reach views underneath.
        return true;
    }

    public CameraFunctionView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Inflation from XML uses this constructor; onFinishInflate then wires the children through
     * initView.
     */
    public CameraFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Looks up the list and the tab strip and attaches listeners. Most other methods dereference
     * listview, tabLayout or adapter, so this must run first.
     */
    public void initView() {
        listview = (ListView) findViewById(R.id.rv_list2);
        tabLayout = (VerticalTabLayout) findViewById(R.id.tabLayout2);
        adapter = new MenuAdapter();
        // A tap first marks the row, then applies it with isDismiss true so open popups are
        // hidden. affirmFun calls setItemClick once more with the row view stored on the Slot.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setItemClick(view, position);
                affirmFun(position, true);
            }
        });
        listview.setAdapter(adapter);

        // Starts empty; initTabTitle fills it on the first show.
        tabTitles = new ArrayList<>();

        // The tab title text selects which item builder runs, and the tab index becomes the
        // position compared with mainMenuPosition.
        tabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                showTabData(tab.getTitle().builder.title, position);
            }
        });
    }

    /**
     * Builds titles only while the list is empty, so repeated show calls keep the same tabs until
     * clear() empties it. The video title is at index 0 and photo at index 1, which show relies
     * on. When CameraParams.faceDetectEnabled is false, time lapse moves up from index 3 to 2 and
     * long exposure from 4 to 3. Panorama is appended last only when the device pro type is 2.
     */
    public void initTabTitle() {
        if (tabTitles.size() == 0) {
            tabTitles.add(mContext.getString(R.string.dialog_title_video));
            tabTitles.add(mContext.getString(R.string.dialog_type_photo));
            if (CameraParams.faceDetectEnabled)
                tabTitles.add(mContext.getString(R.string.dialog_slow_motion));
            tabTitles.add(mContext.getString(R.string.dialog_time_lapse));
            tabTitles.add(mContext.getString(R.string.dialog_title_long_exposure));
            DeviceType dataStore = MyApplication.instance.dataStore;
            if (dataStore != null) {
                if (dataStore.getProType() == 2)
                    tabTitles.add(mContext.getString(R.string.dialog_title_panorama));
            }
            // The page source reads tabTitles live. Each title is drawn in app_basis when selected
            // and white otherwise.
            tabLayout.setTabAdapter(new PagerSource() {
                @Override
                public int getCount() {
                    return tabTitles.size();
                }

                @Override
                public TabBar.TabTitle getPage(int position) {
                    TabBar.TabTitle.Builder builder = new TabBar.TabTitle.Builder();
                    builder.title = tabTitles.get(position);
                    int color = ContextCompat.getColor(mContext, R.color.app_basis);
                    int colorUnselect = ContextCompat.getColor(mContext, R.color.white);
                    builder.colorSelected = color;
                    builder.colorNormal = colorUnselect;
                    TabBar.TabTitle tabTitle = new TabBar.TabTitle();
                    tabTitle.builder = builder;
                    return tabTitle;
                }
            });
        }
    }

    /**
     * Chooses the builder by comparing the title with the same localized string resources used for
     * the tabs. A title matching none of them leaves datas unchanged but still refreshes the list.
     */
    private void showTabData(String title, int position) {

        // A null title is ignored entirely; the stored title and the list both stay as they were.
        if (title != null) {
            this.title = title;

            if (title.equals(mContext.getString(R.string.dialog_type_photo))) {
                showPhotoData(position);
            } else if (title.equals(mContext.getString(R.string.dialog_title_panorama))) {
                showPanoramaData(position);
            } else if (title.equals(mContext.getString(R.string.dialog_title_video))) {
                showVideoData(position);
            } else if (title.equals(mContext.getString(R.string.dialog_slow_motion))) {
                showSlowMotion(position);
            } else if (title.equals(mContext.getString(R.string.dialog_time_lapse))) {
                showTimeLapse(position);
            } else if (title.equals(mContext.getString(R.string.dialog_title_long_exposure))) {
                showLongExposureData(position);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // When returning to the tab the last choice came from, the row at selectPosition is
            // flagged again so it is drawn as selected. A panel that has had no choice yet (a mode
            // restored at the screen's start) has no row to flag, nor a list a turn made shorter.
            if (position == mainMenuPosition && selectPosition != -1 && selectPosition <= datas.size() - 1)
                datas.get(selectPosition).visible = true;
        }
    }

    /**
     * Builds a single row whose size is the ordinal of the lighten variant; affirmFun decodes it
     * back into the enum.
     */
    private void showLongExposureData(int position) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        Slot node = new Slot();
        node = new Slot();
        node.label = FileUnzipper.getString(R.string.long_exposure_light, this.getContext());
        node.config = DialogItemType.DIALOG_long_exposure;
        node.size = DialogItemType.DIALOG_long_exposure_lighten.ordinal();
        datas.add(node);
    }

    /**
     * Builds three rows whose text holds a delay in seconds (0, 3, 5). affirmFun parses that text
     * into the face-photo time.
     */
    private void showPhotoData(int position) {
        datas.clear();
        Slot node = new Slot();
        node.label = mContext.getString(R.string.dialog_parameter_default);
        node.config = DialogItemType.DIALOG_TAKE_FACE;
        node.text = "" + 0;
        datas.add(node);
        Slot node1 = new Slot();
        // The label is built as the face-picture string, then " 3", then the seconds string.
        node1.label = mContext.getString(R.string.dialog_title_face_picture) + " 3" + mContext.getString(R.string.seconds);
        node1.config = DialogItemType.DIALOG_TAKE_FACE;
        node1.text = "" + 3;
        datas.add(node1);
        Slot node2 = new Slot();
        node2.label = mContext.getString(R.string.dialog_title_face_picture) + " 5" + mContext.getString(R.string.seconds);
        node2.config = DialogItemType.DIALOG_TAKE_FACE;
        node2.text = "" + 5;
        datas.add(node2);

        // When the current mode is plain TakePicture, the no-delay row is flagged. getView then
        // draws it as selected and sets selectPosition to 0.
        if (CameraParams.autoFocus.equals(CaptureMode.TakePicture))
            datas.get(0).visible = true;
    }


    /**
     * The 180° row is listed unconditionally. The 300 row needs the device company type to match
     * the brand checked below. The 330 row needs pro type 2 or one specific DeviceType, and the
     * 3x3 and 3x5 rows need pro type 2. For example, a pro type 2 device of another brand, outside
     * the variant package, lists 180°, 330°, 3x3 and 3x5.
     */
    private void showPanoramaData(int position) {


        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        Slot node = new Slot();
        node.label = "180°";
        node.config = DialogItemType.DIALOG_ALL_PANORAMA;
        // size stores the DialogItemType ordinal, which affirmFun turns back with
        // DialogItemType.values()[size].
        node.size = DialogItemType.DIALOG_ALL_180.ordinal();
        datas.add(node);
        DeviceType dataStore = MyApplication.instance.dataStore;
        if (dataStore != null) {
            if (Brand.Yinyan.equals(dataStore.getCompanyType())) {
                node = new Slot();
                node.label = FileUnzipper.getString(R.string.dialog_panorama_300, this.getContext());
                node.config = DialogItemType.DIALOG_ALL_PANORAMA;
                node.size = DialogItemType.DIALOG_ALL_300.ordinal();
                datas.add(node);
            }
        }
        if (dataStore != null) {
            if (dataStore.getProType() == 2 || dataStore.equals(DeviceType.AFI_V5_New)) {
                node = new Slot();
                node.label = "330°";
                node.config = DialogItemType.DIALOG_ALL_PANORAMA;
                node.size = DialogItemType.DIALOG_ALL_330.ordinal();
                datas.add(node);
            }
        }
        if (dataStore != null && dataStore.getProType() == 2) {
            node = new Slot();
            node.label = FileUnzipper.getString(R.string.dialog_panorama_3x3, this.getContext());
            node.config = DialogItemType.DIALOG_ALL_PANORAMA;
            node.size = DialogItemType.DIALOG_ALL_3x3.ordinal();
            datas.add(node);
        }
        if (dataStore != null && dataStore.getProType() == 2) {
            MyApplication application = MyApplication.instance;
            // Cached lazily from the installed package name
            if (application.isVariantApp == null) {
                application.isVariantApp = application.getPackageName().equals("com.aldetro.photo.emkCam");
            }
            // isVariantApp is set just above when it was null, so unboxing it here does not see
            // null.
            if (!application.isVariantApp) {
                node = new Slot();
                node.label = "3x5";
                node.config = DialogItemType.DIALOG_ALL_PANORAMA;
                node.size = DialogItemType.DIALOG_ALL_3x5.ordinal();
                datas.add(node);
            }
        }
    }


    /**
     * Default recording is always listed and Hitchcock is always last. Move recording sits between
     * them only in the landscape layout (UI rotation CameraParams.jpegQuality 90 or 270).
     */
    private void showVideoData(int position) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        Slot node = new Slot();
        node.label = FileUnzipper.getString(R.string.dialog_parameter_default, this.getContext());
        node.config = DialogItemType.DIALOG_VIDEO;
        // Stored as an ordinal; affirmFun's DIALOG_VIDEO branch decodes it, and this default row
        // maps to CaptureMode.RecordVideo.
        node.size = DialogItemType.DIALOG_VIDEO_NONE.ordinal();
        datas.add(node);
        if (Args.isLandscapeRotation(CameraParams.jpegQuality)) {

            node = new Slot();
            node.label = FileUnzipper.getString(R.string.dialog_move_record, this.getContext());
            node.config = DialogItemType.DIALOG_VIDEO;
            node.size = DialogItemType.DIALOG_MOVE_VIDEO.ordinal();
            datas.add(node);
        }

        node = new Slot();
        node.label = FileUnzipper.getString(R.string.hitch_cock, this.getContext());

        node.config = DialogItemType.DIALOG_VIDEO;
        node.size = DialogItemType.DIALOG_Hitch_Cock.ordinal();
        datas.add(node);


    }

    /**
     * Unlike the other groups, node.size here is the index i into video_size_slow_list, not an
     * enum ordinal. affirmFun looks that index up in controller.rawList, so both lists
     * must hold the same sizes in the same order. An empty list leaves the tab with no items.
     */
    private void showSlowMotion(int position) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();

        if (video_size_slow_list.size() > 0) {
            for (int i = 0; i < video_size_slow_list.size(); i++) {
                VideoSizeModel modeInterface = video_size_slow_list.get(i);
                Slot video_size = new Slot();
                // Either dimension is checked, so a size matches whether stored as landscape or
                // portrait. For example, 1080x1920 at 120 fps gets the 1080P label built by
                // joinNumber with fps 120. A size matching none of 1280, 1920 or 3840 is added
                // with no label set here.
                if (modeInterface.width == 1280 || modeInterface.height == 1280) {
                    video_size.label = (ConfigurableHelper.joinNumber(modeInterface.fps, "720P (", "FPS) "));

                } else if (modeInterface.width == 1920 || modeInterface.height == 1920) {
                    video_size.label = (ConfigurableHelper.joinNumber(modeInterface.fps, "1080P (", "FPS) "));
                } else if (modeInterface.width == 3840 || modeInterface.height == 3840) {
                    video_size.label = (ConfigurableHelper.joinNumber(modeInterface.fps, "4K (", "FPS) "));
                }

                video_size.config = DialogItemType.DIALOG_SLOW_MOTION;

                video_size.size = i;
                datas.add(video_size);
            }


        }

    }


    /**
     * Applies datas[position] as the camera mode. The controller is the screen's cameraUi. Branches that break fall through to the single
     * onSizeSelected call at the end, so each of them returns first when shootListener is null. The others
     * set the mode themselves and return.
     */
    public void affirmFun(int position, boolean isDismiss) {
        // position must index datas. node.view is the row view the adapter last bound to this Slot
        // and is used to move the check mark.
        Slot node = datas.get(position);
        setItemClick(node.view, position);
        // Derived from the current tab title and the row label. It may be null and is passed on
        // as-is to onSizeSelected.
        String funStrings = getFunString(node.label);
        if (onDialogClick != null) {
            // Apply the chosen item's capture mode on the camera controller
            CameraViewController controller = owner();
            // Touch selection hides the popups before applying the row. affirmMenu passes false so
            // the panel stays open.
            if (isDismiss) {
                controller.hideAllPopups();
            }
            CaptureMode mode;
            switch (node.config) {
                case DIALOG_CONTINUOUS:
                    // The preference is written before the listener check, so the burst setting is
                    // saved even when no mode change follows.
                    PrefsHelper.getInstance(controller.activityRef.get());
                    PrefsHelper.editor.putString("preference_burst_mode", node.text);
                    PrefsHelper.editor.apply();
                    if (controller.shootListener == null) {
                        return;
                    }
                    mode = CaptureMode.Continuous;
                    break;
                case DIALOG_VIDEO:
                    // Decodes the ordinal stored by showVideoData back into its DialogItemType.
                    switch (DialogItemType.values()[node.size]) {
                        // Move recording is selected at once. Only a dismissing selection then
                        // resets, turns time lapse off on the shared move view, starts the pan and
                        // shows the move popup.
                        case DIALOG_MOVE_VIDEO:
                            controller.shootListener.onSizeSelected(CaptureMode.RecordVideoMove, funStrings);
                            if (isDismiss) {
                                controller.hideAllPopups();
                                if (controller.timeLapseMoveView != null) {
                                    controller.timeLapseMoveView.setTimeLapse(false);
                                }
                                if (controller.resetListener != null) {
                                    controller.resetListener.onReset();
                                }
                                if (controller.shootListener != null) {
                                    controller.shootListener.onPanoramaStart();
                                }
                                controller.showTimeLapseMove();
                            }
                            return;
                        case DIALOG_INCEPTION:
                            controller.hideAllPopups();
                            if (controller.resetListener != null) {
                                controller.resetListener.onReset();
                            }
                            if (controller.shootListener != null) {
                                controller.shootListener.onSizeSelected(CaptureMode.Inception, funStrings);
                            }
                            return;
                        // Resets first, then selects Hitchcock. Its popup is shown only when a
                        // shoot listener exists to receive the mode.
                        case DIALOG_Hitch_Cock:
                            controller.hideAllPopups();
                            if (controller.resetListener != null) {
                                controller.resetListener.onReset();
                            }
                            if (controller.shootListener != null) {
                                controller.shootListener.onSizeSelected(CaptureMode.HitchCock, funStrings);
                                controller.showHitchCockPopup();
                            }
                            return;
                        // The default recording row ends here and reaches the shared call at the
                        // end as RecordVideo.
                        default:
                            if (controller.shootListener == null) {
                                return;
                            }
                            mode = CaptureMode.RecordVideo;
                            break;
                    }
                    break;
                case DIALOG_SLOW_MOTION: {
                    if (controller.shootListener == null) {
                        return;
                    }
                    // node.size indexes controller.rawList here; see showSlowMotion.
                    VideoSizeModel model = (VideoSizeModel) controller.rawList.get(node.size);
                    // Resolution and ratio of the chosen slow-motion size are saved before the
                    // mode switch, with the remaining flags passed as shown.
                    controller.activityRef.get().saveCaptureSettings(model.resolution, model.ratio, false, true, false);
                    mode = CaptureMode.SlowMotion;
                    break;
                }
                case DIALOG_TIME_LAPSE:
                    // Any ordinal other than the two time-lapse rows returns without applying
                    // anything.
                    switch (DialogItemType.values()[node.size]) {
                        // The plain time lapse is selected at once. When dismissing, the
                        // controller is reset and then told time lapse starts.
                        case DIALOG_TIME_LAPSE_NONE:
                            controller.shootListener.onSizeSelected(CaptureMode.TimeLapse, funStrings);
                            if (isDismiss) {
                                controller.hideAllPopups();
                                if (controller.resetListener != null) {
                                    controller.resetListener.onReset();
                                }
                                if (controller.shootListener != null) {
                                    controller.shootListener.onTimeLapseStart();
                                }
                            }
                            return;
                        // Same sequence as move recording, except setTimeLapse(true), so the
                        // shared move view knows this is the time-lapse variant.
                        case DIALOG_TIME_LAPSE_MOVE:
                            controller.shootListener.onSizeSelected(CaptureMode.TimeLapseMove, funStrings);
                            if (isDismiss) {
                                controller.hideAllPopups();
                                controller.timeLapseMoveView.setTimeLapse(true);
                                if (controller.resetListener != null) {
                                    controller.resetListener.onReset();
                                }
                                if (controller.shootListener != null) {
                                    controller.shootListener.onPanoramaStart();
                                }
                                controller.showTimeLapseMove();
                            }
                            return;
                        default:
                            return;
                    }
                // Maps the row's ordinal to a panorama mode; for example, the ordinal of
                // DIALOG_ALL_330 gives Pano330. An ordinal with no case returns, so nothing is
                // applied.
                case DIALOG_ALL_PANORAMA: {
                    CaptureMode panoramaMode;
                    switch (DialogItemType.values()[node.size]) {
                        case DIALOG_ALL_180:
                            panoramaMode = CaptureMode.Pano180;
                            break;
                        case DIALOG_ALL_3x3:
                            panoramaMode = CaptureMode.Pano3X3;
                            break;
                        case DIALOG_ALL_3x5:
                            panoramaMode = CaptureMode.Pano3X5;
                            break;
                        case DIALOG_ALL_3x9:
                            panoramaMode = CaptureMode.Pano3X9;
                            break;
                        case DIALOG_ALL_300:
                            panoramaMode = CaptureMode.Pano300;
                            break;
                        case DIALOG_ALL_330:
                            panoramaMode = CaptureMode.Pano330;
                            break;
                        case DIALOG_ALL_360:
                            panoramaMode = CaptureMode.Pano360;
                            break;
                        default:
                            return;
                    }
                    if (controller.shootListener != null) {
                        controller.shootListener.onSizeSelected(panoramaMode, funStrings);
                    }
                    return;
                }
                case DIALOG_TAKE_FACE: {
                    // The row text becomes the delay, for example "3" gives 3. It is saved as the
                    // face photo time even without a listener, then forwarded through
                    // onZoomChanged.
                    int seconds = Integer.parseInt(node.text);
                    AppPreferences.setFacePhotoTime(seconds, controller.activityRef.get());
                    if (controller.shootListener == null) {
                        return;
                    }
                    controller.shootListener.onZoomChanged(seconds);
                    // A delay of 0 (the default row) selects plain TakePicture; 3 or 5 select
                    // FaceTakePicture.
                    if (seconds > 0) {
                        mode = CaptureMode.FaceTakePicture;
                    } else {
                        mode = CaptureMode.TakePicture;
                    }
                    break;
                }
                // Both long-exposure variants reset the controller before checking the listener,
                // so the reset happens even when no mode is set.
                case DIALOG_long_exposure:
                    switch (DialogItemType.values()[node.size]) {
                        case DIALOG_long_exposure_overlay:
                            if (controller.resetListener != null) {
                                controller.resetListener.onReset();
                            }
                            if (controller.shootListener == null) {
                                return;
                            }
                            mode = CaptureMode.LongExposureOverlay;
                            break;
                        case DIALOG_long_exposure_lighten:
                            if (controller.resetListener != null) {
                                controller.resetListener.onReset();
                            }
                            if (controller.shootListener == null) {
                                return;
                            }
                            mode = CaptureMode.LongExposureLighten;
                            break;
                        default:
                            return;
                    }
                    break;
                default:
                    return;
            }
            // Single call shared by every branch that breaks out of the switch. Each of those
            // branches has already returned when shootListener is null.
            controller.shootListener.onSizeSelected(mode, funStrings);
        }
    }


    /**
     * Default time lapse is always listed. The move variant is added only when
     * UI is in the landscape layout (CameraParams.jpegQuality 90 or 270).
     */
    private void showTimeLapse(int position) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        Slot node = new Slot();
        node.label = FileUnzipper.getString(R.string.dialog_parameter_default, this.getContext());
        node.config = DialogItemType.DIALOG_TIME_LAPSE;
        // Stored as an ordinal that affirmFun's DIALOG_TIME_LAPSE branch decodes.
        node.size = DialogItemType.DIALOG_TIME_LAPSE_NONE.ordinal();
        datas.add(node);
        if (Args.isLandscapeRotation(CameraParams.jpegQuality)) {
            node = new Slot();
            node.label = FileUnzipper.getString(R.string.dialog_time_lapse_move, this.getContext());
            node.config = DialogItemType.DIALOG_TIME_LAPSE;
            node.size = DialogItemType.DIALOG_TIME_LAPSE_MOVE.ordinal();
            datas.add(node);
        }

    }

    /**
     * In row mode this moves the highlighted row. Otherwise it steps to the next tab and wraps
     * around; for example, with 5 tabs, tab 4 goes to 0. With a single tab nothing moves.
     */
    public void selectedNextTab() {
        if (isAffirmChild) {
            selectedNextChildTab();
        } else {
            int selectedTabPosition = tabLayout.getSelectedTabPosition();
            int tabCount = tabLayout.getTabCount();
            if (tabCount == 1)
                return;
            if (selectedTabPosition == tabCount - 1) {
                tabLayout.setTabSelected(0);
            } else
                tabLayout.setTabSelected(selectedTabPosition + 1);
        }
    }

    /**
     * Cycles stirPosition downward with wraparound. With 3 rows it goes -1→0→1→2→0. The count
     * comes from the list's adapter, which is the MenuAdapter set in initView.
     */
    public void selectedNextChildTab() {
        ListAdapter adapter = listview.getAdapter();
        int cont = adapter.getCount();
        if (cont == 0)
            return;
        if (stirPosition == -1 || stirPosition == (cont - 1)) {
            stirPosition = 0;
        } else {
            stirPosition += 1;
        }
        // Redrawing lets getView paint the app_basis background on the new stirPosition row; the
        // row is not applied until affirmMenu.
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();

        listview.setSelectionFromTop(stirPosition, 0);
        Slot w = datas.get(stirPosition);
    }

    /**
     * Mirror of selectedNextTab, where tab 0 wraps to the last tab.
     */
    public void selectedPrevTab() {
        if (isAffirmChild) {
            selectedPrevChildTab();
        } else {
            int selectedTabPosition = tabLayout.getSelectedTabPosition();
            int tabCount = tabLayout.getTabCount();
            if (tabCount == 1)
                return;
            if (selectedTabPosition == 0) {
                tabLayout.setTabSelected(tabCount - 1);
            } else
                tabLayout.setTabSelected(selectedTabPosition - 1);
        }
    }

    /**
     * Cycles upward, where -1 or 0 wrap to the last row. With 3 rows it goes -1→2→1→0→2.
     */
    public void selectedPrevChildTab() {
        ListAdapter adapter = listview.getAdapter();
        int cont = adapter.getCount();
        if (cont == 0)
            return;
        if (stirPosition == 0 || stirPosition == -1) {
            stirPosition = cont - 1;
        } else {
            stirPosition -= 1;
        }
        if (this.adapter != null)
            this.adapter.notifyDataSetChanged();

        listview.setSelectionFromTop(stirPosition, 0);
        Slot w = datas.get(stirPosition);
    }

    /**
     * The first call switches navigation from tabs to rows. Later calls apply the highlighted row
     * without hiding popups, and do nothing while no row is highlighted (-1).
     */
    public void affirmMenu() {
        if (!isAffirmChild) {
            isAffirmChild = true;
        } else {
            if (stirPosition > -1)
                affirmFun(stirPosition, false);
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing when already visible. Otherwise it restores tab navigation, rebuilds titles if
     * needed, and picks the tab to show before becoming visible.
     */
    public void show() {
        if (isShowing())
            return;
        if (!isInit) {
            isInit = true;
            setTabWidth();
        }
        isAffirmChild = false;
        isVideo = CameraParams.timelapseEnabled;
        initTabTitle();
        // For plain photo or plain video, the matching tab opens with selectPosition 0. On the
        // video path, showTabData gets position 0, which equals mainMenuPosition 0, so row 0 is
        // re-flagged. On the photo path, mainMenuPosition is 1, so showPhotoData's own flag marks
        // row 0. Any other mode reselects the tab of the last applied row.
        if (CameraParams.autoFocus.equals(CaptureMode.TakePicture) || CameraParams.autoFocus.equals(CaptureMode.RecordVideo)) {
            selectPosition = 0;
            String title;
            if (isVideo) {
                mainMenuPosition = 0;
                tabLayout.setTabSelected(0);
                title = tabTitles.get(0);
            } else {
                mainMenuPosition = 1;
                tabLayout.setTabSelected(1);
                title = tabTitles.get(1);
            }
            showTabData(title, 0);
        } else
            tabLayout.setTabSelected(mainMenuPosition);
        isBack = CameraParams.videoMode != 0 ? false : true;
        adapter.notifyDataSetChanged();
        setVisibility(View.VISIBLE);
        // The rotation is sampled from CameraParams.jpegQuality each time the panel opens.
        uiRotation = CameraParams.jpegQuality;
        // On the first show the size is not yet known, so setDirection waits for layout to record
        // it. Later shows reuse the stored size.
        if (viewWidth == 0)
            ScreenUtils.addOnLayoutListener(CameraFunctionView.this, new ScreenUtils.OnLayoutListener() {
                @Override
                public void onLayout(View v) {
                    viewWidth = v.getWidth();
                    viewHeight = v.getHeight();
                    setDirection();
                }
            });
        else
            setDirection();
        if (onDialogClick != null) {
            CameraControls activity = owner();
            if (activity.functionIcon != null) {
                // The function icon is tinted app_basis while the panel is open; dismiss clears
                // the filter with 0.
                activity.functionIcon.setColorFilter(ContextCompat.getColor(activity.activityRef.get(), R.color.app_basis));
            }
        }
        setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left2));

    }

    /**
     * Only acts while visible. Clearing stirPosition makes the next row navigation start from an
     * end; isAffirmChild is left for show to reset.
     */
    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            stirPosition = -1;
            setVisibility(View.GONE);
            if (onDialogClick != null) {
                CameraControls activity = owner();
                if (activity.functionIcon != null)
                    activity.functionIcon.setColorFilter(0);
            }
            setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_left2));
        }
    }

    /**
     * Returns navigation to the tabs and drops the row highlight. The redraw repaints every row
     * with a transparent background.
     */
    public void backMenu() {
        isAffirmChild = false;
        stirPosition = -1;
        adapter.notifyDataSetChanged();
    }


    /**
     * Empties the titles so the next initTabTitle rebuilds them, picking up a changed
     * faceDetectEnabled or device type. The tab page source reads this same list.
     */
    public void clear() {
        tabTitles.clear();
    }

    /**
     * Produces the text sent with a mode from the current tab title and a row label. For example,
     * photo with the default row gives the photo title, a delayed photo row gives its own label,
     * and panorama gives the panorama title, ":" and the label, such as the title followed by
     * ":180°".
     */
    public String getFunString(String funName) {
        // For the video tab, unknown labels fall through the later checks and end at the final
        // null.
        if (title.equals(mContext.getString(R.string.dialog_title_video))) {
            if (funName.equals(mContext.getString(R.string.dialog_parameter_default))) {
                return mContext.getString(R.string.dialog_title_video);
            } else if (funName.equals(mContext.getString(R.string.dialog_move_record))) {
                return null;
            } else if (funName.equals(mContext.getString(R.string.hitch_cock))) {
                return null;
            }
        }
        // Every time-lapse row yields null, and every slow-motion row yields the slow-motion
        // title.
        if (title.equals(mContext.getString(R.string.dialog_time_lapse))) {
            if (funName.equals(mContext.getString(R.string.dialog_parameter_default))) {
                return null;
            }
            return null;
        } else if (title.equals(mContext.getString(R.string.dialog_slow_motion))) {
            return mContext.getString(R.string.dialog_slow_motion);
        }
        if (title.equals(mContext.getString(R.string.dialog_type_photo))) {
            if (funName.equals(mContext.getString(R.string.dialog_parameter_default))) {
                return mContext.getString(R.string.dialog_type_photo);
            } else {
                return funName;
            }
        } else if (title.equals(mContext.getString(R.string.dialog_title_long_exposure))) {
            return mContext.getString(R.string.dialog_title_long_exposure) + ":" + funName;
        } else if (title.equals(mContext.getString(R.string.dialog_title_panorama))) {
            return mContext.getString(R.string.dialog_title_panorama) + ":" + funName;
        } else {
            return null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus registration lasts only while attached, pairing with the unregister in
        // onDetachedFromWindow. The initial rotation is applied here.
        MediaUtils.registerBus(this);
        setRotation(CameraParams.jpegQuality);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the layout's children exist, so the findViewById lookups in initView succeed.
        initView();
    }

    /**
     * Delivered on the main thread because the handler changes view translation, rotation and
     * layout params.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent orientationEvent) {
        uiRotation = orientationEvent.getRotation();
        setDirection();
    }

    /**
     * In landscape the panel is shifted so that it covers the same area after rotation. For a
     * 400x1000 view, left is 200 - 500 = -300, so the translation is X -300 and Y +300. Portrait
     * clears both translations.
     */
    public void setDirection() {
        if (Args.isLandscapeRotation(uiRotation)) {
            int left = ((viewWidth / 2) - (viewHeight / 2));
            setTranslationX(left);
            setTranslationY(-left);

        } else {
            setTranslationX(0);
            setTranslationY(0);
        }

        setRotateProAnimation(angleOld, uiRotation, CameraFunctionView.this);
        angleOld = uiRotation;

        setTabWidth();
    }

    /**
     * In landscape, width takes the larger side; a 400x1000 view becomes 1000 wide and 400 high.
     * In portrait a tall view keeps its size, and a wide one becomes a viewWidth square.
     */
    public void setTabWidth() {
        ViewGroup.LayoutParams layoutParams = CameraFunctionView.this.getLayoutParams();
        if (viewWidth != 0) {
            if (Args.isLandscapeRotation(uiRotation)) {
                if (viewHeight >= viewWidth) {
                    layoutParams.width = viewHeight;
                    layoutParams.height = viewWidth;
                } else {
                    layoutParams.width = viewWidth;
                    layoutParams.height = viewHeight;
                }

            } else {
                if (viewWidth <= viewHeight) {
                    layoutParams.width = viewWidth;
                    layoutParams.height = viewHeight;
                } else {
                    layoutParams.width = viewWidth;
                    layoutParams.height = viewWidth;
                }

            }
            this.setLayoutParams(layoutParams);


        }
    }

    public void setOnDialogClick(OnDialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    /**
     * Sets this panel's rotation straight to angle, and only when v is non-null.
     */
    public void setRotateProAnimation(float angleOld, float angle, View v) {
        if (v != null) {
            setRotation(angle);

        }
    }

    /**
     * Moves the check mark from the previous row to the tapped view. getChildAt receives the list
     * position minus the first visible position and returns null for rows scrolled off screen. It
     * also moves the visible flag and records the row and the current tab. Any exception, such as
     * a null view, is printed and skips the remaining updates.
     */
    public void setItemClick(View view, int position) {

        try {
            int firstVisiblePosition = listview.getFirstVisiblePosition();
            View item1 = listview.getChildAt(selectPosition - firstVisiblePosition);
            if (item1 != null) {
                ((ViewHolder) item1.getTag()).selectIcon.setVisibility(View.GONE);
            }
            ((ViewHolder) view.getTag()).selectIcon.setVisibility(View.VISIBLE);

            if (selectPosition != -1 && selectPosition <= datas.size() - 1)
                datas.get(selectPosition).visible = false;
            datas.get(position).visible = true;
            selectPosition = position;
            stirPosition = position;
            mainMenuPosition = tabLayout.getSelectedTabPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marker type; only whether an instance is set matters to this class.
     */
    public interface OnDialogClickListener {
    }

    // The controller that set this panel's listener: the camera screen's cameraUi.
    private CameraViewController owner() {
        return ((CameraActivity) mContext).cameraUi;
    }


    /**
     * Attached to each row view with setTag. Its fields are looked up again on every getView.
     */
    public final class ViewHolder {
        public TextView nameText;
        public ImageView imageIcon;
        public ImageView selectIcon;
    }

    /**
     * Reads datas live, so whoever changes the list must call notifyDataSetChanged before the
     * ListView uses it again.
     */
    public final class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Slot node = datas.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_seccond_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only rows in row-navigation mode get the highlighted background, and only the row at
            // stirPosition.
            if (isAffirmChild && position == stirPosition) {
                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_basis));
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }
            // Records which row view currently shows this Slot. A recycled view can later be bound
            // to another Slot.
            node.view = convertView;

            // An index of 0 makes this a text row. Any other value is used as a drawable resource
            // for the image.
            if (node.index == 0) {
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.nameText.setText(node.label);
                holder.nameText.setVisibility(View.VISIBLE);
            } else {
                holder.imageIcon = (ImageView) convertView.findViewById(R.id.image);
                holder.imageIcon.setImageResource(node.index);
                holder.imageIcon.setVisibility(View.VISIBLE);
            }

            holder.selectIcon = (ImageView) convertView.findViewById(R.id.btn_select);
            // Drawing a flagged row also resets selectPosition to it, so the selection follows the
            // Slot flags after every refresh.
            if (node.visible) {
                holder.nameText.setTextColor(getResources().getColor(R.color.app_basis));
                holder.nameText.getPaint().setFakeBoldText(true);
                selectPosition = position;
            } else {
                holder.nameText.setTextColor(getResources().getColor(R.color.white));
                holder.nameText.getPaint().setFakeBoldText(false);
            }


            return convertView;
        }
    }
}
