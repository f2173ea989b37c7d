/*
 * Drives a rotatable settings panel on the camera screen: a main ListView of menu rows and, for
 * some rows, a detail list that replaces it. initData builds the rows from brand, build and camera
 * flags, and MenuAdapter draws each row as a link, a value or a switch. Taps, remote-style
 * navigation (selectedNextTab, affirmMenu) and switch toggles go through itemClick and
 * checkedChanged to activities, dialogs or stored preferences. stirPosition and stirPositionNext
 * hold the highlighted row of each list and are shared by the navigation methods and the adapters.
 * Orientation events from the bus feed setDirection, which uses the measured size to recentre the
 * rotated panel.
 */
package com.aldetro.photo.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velronor.gimbal_lib.activity.CalibrateActivity;
import com.velronor.gimbal_lib.activity.SettingActivity;
import com.velronor.gimbal_lib.activity.UpgradeActivity;
import com.aldetro.activity.PrivacyPolicyActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.activity.UserProtocolActivity;
import com.aldetro.activity.WebsiteActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppIdProvider;
import app.media.AppPreferences;
import app.media.Args;
import app.media.AppConfig;
import app.media.CaptureMode;
import app.media.CameraParams;
import app.media.CameraViewController;
import app.media.CommonHelpers;
import app.media.EventBusSubscribe;
import app.media.FirmwareUploader;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.PrefsHelper;
import app.media.ScreenUtils;
import app.media.ScreenUtils2;
import app.media.SettingItem;

public class OtherSettingView extends LinearLayout {
    private final String TAG = OtherSettingView.class.getSimpleName();
    private LinearLayout ll_main;
    private LinearLayout ll_next;
    /**
     * show() calls initData while this is false; clear() and sendMessageEvent() set it to false
     * and nothing here sets it to true, so each show() rebuilds the main rows unless other code
     * sets the flag.
     */
    public boolean isInit = false;
    Context mContext;
    private ListView listview;
    private ListView listviewNext;
    /**
     * Index of the highlighted main row, or -1 when none is highlighted; MenuAdapter paints that
     * row's background, and affirmMenu acts on it.
     */
    private int stirPosition = -1;
    private int mainMenuPosition = 0;
    private int selectPosition = 0;
    /**
     * Row reached by the last selectedNextTab/selectedPrevTab; affirmMenu returns early while it
     * is null.
     */
    private MenuItem2 cameraItem;
    private List<MenuItem2> data;
    private List<SettingItem> dataNext;
    private MenuAdapter adapter;
    private SecondMenuAdapter adapterNext;
    public boolean isAffirmChild = false;
    /**
     * Index of the detail item drawn as selected, or -1; initNext resets it, and setItemNextClick
     * and SecondMenuAdapter.getView update it.
     */
    private int selectPositionNext = -1;
    private int stirPositionNext = -1;
    /**
     * Main-list position of the row that opened the current detail list; sendMessageEvent reads
     * data at this index.
     */
    private int mPositionNext;
    protected DialogClickListener onDialogClick;
    /**
     * Panel size captured on the first layout after show(); 0 means not yet measured, and
     * setTabWidth does nothing in that state.
     */
    private int w = 0, h = 0;
    /**
     * Latest rotation in degrees, seeded in show() and replaced by each OrientationEvent;
     * setDirection and setTabWidth both read it.
     */
    private float uiRotation = 0.0f;
    /**
     * Angle applied by the previous setDirection, passed as the start angle of the next rotation.
     */
    private float angleOld = 0.0f;

    public OtherSettingView(Context context) {
        super(context);
        mContext = context;
    }

    public OtherSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Child views declared in XML can be found only after inflation finishes, so initView runs
     * here to bind ll_main and the list.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Rows are added in a fixed order: brand-specific links (type 0), then the version row (type
     * 1), then switches (type 2). Type 0 shows an arrow, type 1 shows a value, type 2 shows a
     * switch. For example, a non-brand official build with autoFocus set to TakePicture and
     * hdrEnabled false gives six rows: privacy, protocol, about, version, face track, auto follow.
     */
    private void initData() {
        if (data == null) {
            data = new ArrayList<MenuItem2>();
        } else {
            data.clear();
        }
        // Rows can shift position when the list is rebuilt, so the old highlight index is dropped.
        stirPosition = -1;
        if (MyApplication.isVelronorBrand()) {
            // The gimbal rows appear only while scanFlag is set; openActivity checks the same flag
            // again before launching.
            if (AppConfig.getInstance().scanFlag) {
                data.add(new MenuItem2(R.string.velronor_gimbal_settings, 0));
                data.add(new MenuItem2(R.string.velronor_firmware_info, 0));
                data.add(new MenuItem2(R.string.velronor_calibration, 0));
            }
            data.add(new MenuItem2(R.string.contact_us, 0));
        } else {
            data.add(new MenuItem2(R.string.me_privacy_policy, 0));
            data.add(new MenuItem2(R.string.me_user_protocol, 0));
            if (MyApplication.instance.isOfficialBuild()) {
                data.add(new MenuItem2(R.string.about_us, 0));
            }
        }
        // Label is the version name followed by the version code in brackets, e.g. name X with
        // code N gives "X(N)".
        String version = AppIdProvider.getVersionName(mContext) + "(" + AppIdProvider.getVersionCode(mContext) + ")";
        MenuItem2 versionItem = new MenuItem2();
        versionItem.titleRes = R.string.device_update_now_version;
        versionItem.subtitle = version;
        versionItem.type = 1;
        versionItem.visible = true;
        data.add(versionItem);
        data.add(new MenuItem2(R.string.super_face_track, 2));
        if (CameraParams.autoFocus == CaptureMode.TakePicture || CameraParams.autoFocus == CaptureMode.RecordVideo) {
            data.add(new MenuItem2(R.string.auto_follow, 2));
        }

        if (CameraParams.hdrEnabled) {
            data.add(new MenuItem2(R.string.compatibility_mode, 2));
        }

        // Needs the adapter created in initView, so initData must not run before onFinishInflate.
        adapter.items = data;
        adapter.notifyDataSetChanged();
    }

    /**
     * A new adapter is attached for each detail list, so rows are re-inflated for the new data;
     * nothing happens when dataNext is null.
     */
    private void initNextData() {
        if (dataNext != null) {
            adapterNext = new SecondMenuAdapter();
            listviewNext.setAdapter(adapterNext);
        }
    }

    /**
     * Swaps the main panel for the detail panel: hides ll_main, records the opening position,
     * clears the detail selection, sets the title, then attaches a fresh adapter over the given
     * items. The back button reverses the swap and re-runs initData, which also resets the main
     * highlight.
     */
    public void initNext(int titleId, int position, List<SettingItem> data) {
        ll_main.setVisibility(GONE);
        this.mPositionNext = position;
        selectPositionNext = -1;
        // Both detail views are looked up together on the first call, so checking ll_next alone is
        // enough to know they are bound.
        if (ll_next == null) {
            listviewNext = (ListView) findViewById(R.id.listView_next);
            ll_next = (LinearLayout) findViewById(R.id.ll_next);
        }

        TextView tv = (TextView) findViewById(R.id.title_next);
        tv.setText(titleId);
        findViewById(R.id.btn_back_next).setOnClickListener(v -> {
            ll_main.setVisibility(VISIBLE);
            ll_next.setVisibility(GONE);
            initData();

        });
        dataNext = data;
        initNextData();
        itemNextClick();
        ll_next.setVisibility(VISIBLE);
    }

    /**
     * Taps in the detail list go through the same selection path as remote navigation, with the
     * tapped row view.
     */
    private void itemNextClick() {
        listviewNext.setOnItemClickListener((parent, view, i, id) -> setItemNextClick(view, i));
    }

    public void initView() {
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        listview = (ListView) findViewById(R.id.listView);
        adapter = new MenuAdapter(mContext);
        listview.setAdapter(adapter);
        // A touch moves the highlight only when remote navigation has already started one
        // (stirPosition above -1). Either way the tapped row's title id is dispatched to
        // itemClick.
        listview.setOnItemClickListener((a, v, i, id) -> {
            if (stirPosition > -1) {
                stirPosition = i;
            }
            MenuItem2 item = data.get(i);
            itemClick(item.titleRes, i, false);
        });

        // onAttachedToWindow registers again; the bus is unregistered in onDetachedFromWindow.
        MediaUtils.registerBus(this);

    }

    /**
     * Silently does nothing while scanFlag is false. Otherwise it sets the crash-report flag and
     * starts the activity from the panel's context.
     */
    public void openActivity(Class<?> cls) {
        if (!AppConfig.getInstance().scanFlag) return;
        MyApplication.crashReportEnabled = true;
        Intent intent = new Intent(mContext, cls);
        mContext.startActivity(intent);
    }

    /**
     * Dispatches on the row's title resource id, not its position, so a row works wherever
     * initData placed it. Returns null in every case; position is used only to open the contact
     * detail list.
     */
    public SettingItem itemClick(int id, int position, boolean isClick) {
        switch (id) {
            case R.string.me_privacy_policy:
                // Casts the context, so the panel must be hosted directly by an Activity.
                PrivacyPolicyActivity.start((Activity) mContext);
                break;
            case R.string.me_user_protocol:
                UserProtocolActivity.launch((Activity) mContext);
                break;
            case R.string.velronor_gimbal_settings:
                openActivity(SettingActivity.class);
                break;
            case R.string.velronor_calibration:
                // Calibration needs confirmation; only the positive button reaches
                // onCalibrationConfirmed, which still goes through the scanFlag check in
                // openActivity.
                new AlertDialog.Builder(mContext).setMessage(mContext.getString(R.string.velronor_calibration_affirm))
                        .setPositiveButton(mContext.getString(R.string.button_ok), this::onCalibrationConfirmed).setNegativeButton(mContext.getString(R.string.button_cancel), null).show();
                break;
            case R.string.velronor_firmware_info:
                openActivity(UpgradeActivity.class);
                break;
            case R.string.contact_us:
                // Builds the contact rows on the spot from the locale: in a Chinese locale three
                // rows (phone, email, a local account), otherwise two (email, Facebook). The rows
                // then open as a detail list under this row's title.
                List<SettingItem> data = new ArrayList<>();
                if (ScreenUtils2.isChineseLocale(mContext))
                    data.add(new SettingItem(mContext.getString(R.string.phone_number), "000-0000-0000"));
                data.add(new SettingItem(mContext.getString(R.string.email), "service@vendor.example"));
                if (ScreenUtils2.isChineseLocale(mContext))
                    data.add(new SettingItem("微信公众号", "示例账号"));
                else data.add(new SettingItem("Facebook", "vendor-page"));

                initNext(id, position, data);
                break;
            case R.string.about_us: {
                Activity activity = (Activity) mContext;
                Intent about = new Intent(activity, WebsiteActivity.class);
                activity.startActivity(about);
            }
            break;
            // itemClick is public, so callers can reach this case by passing the id directly.
            case R.string.ble_firmware_update:
                bleOTA();
                break;
        }
        return null;
    }

    /**
     * Every status callback goes to the screen's controller. Status text reaches the screen only
     * when a ShootListener is attached.
     */
    private void bleOTA() {
        // onSuccess posts no text; it calls startOta on the same AppConfig instance. The other
        // callbacks look up the controller at call time, so a listener attached later is still
        // used.
        AppConfig.getInstance().prepareOta(new FirmwareUploader.UploadCallback() {
            @Override
            public void onStart() {
                String title = mContext.getString(R.string.update_now);
                // owner() casts the context, so these callbacks need the host to be CameraActivity
                // with cameraUi set.
                CameraViewController cameraViewController = owner();
                CameraViewController.ShootListener shootListener = cameraViewController.shootListener;
                if (shootListener != null) {
                    shootListener.onCropGuideChanged(title);
                }
            }

            @Override
            public void onProgress() {
                String value = "初始化失败";
                CameraViewController cameraViewController = owner();
                CameraViewController.ShootListener shootListener = cameraViewController.shootListener;
                if (shootListener != null) {
                    shootListener.onCropGuideChanged(value);
                }
            }

            @Override
            public void onConnectionLost() {
                String title = mContext.getString(R.string.update_sucess);
                CameraViewController cameraViewController = owner();
                CameraViewController.ShootListener shootListener = cameraViewController.shootListener;
                if (shootListener != null) {
                    shootListener.onCropGuideChanged(title);
                }
            }

            @Override
            public void onSuccess() {
                AppConfig.getInstance().startOta();
            }

            @Override
            public void onError() {
                String title = "升级停止";
                CameraViewController cameraViewController = owner();
                CameraViewController.ShootListener shootListener = cameraViewController.shootListener;
                if (shootListener != null) {
                    shootListener.onCropGuideChanged(title);
                }
            }
        });
    }

    /**
     * Reacts to a switch row by its title id. It is called from the switch listener set in
     * MenuAdapter.getView and from affirmMenu, after the button has already changed.
     */
    public void checkedChanged(int pos, boolean isChecked) {
        MenuItem2 item = data.get(pos);
        switch (item.titleRes) {
            case R.string.auto_follow:
                // getInstance is called before the static editor is used; its return value is
                // discarded.
                PrefsHelper.getInstance(mContext).getClass();
                // MenuAdapter reads this key back with a default of true, so auto follow shows as
                // on until it is first switched off.
                PrefsHelper.editor.putBoolean("AutoFollowKey", isChecked);
                PrefsHelper.editor.commit();
                break;
            case R.string.super_face_track:
                AppPreferences.setSuperFaceTrackEnabled(owner().appContext, isChecked);
                break;
            case R.string.auto_connect_ble:
                AppPreferences.setAutoConnectBle(mContext, isChecked);
                break;
            // No preference is written here. Confirming writes it and restarts the app; cancelling
            // redraws the list so the switch returns to the stored value.
            case R.string.compatibility_mode:
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setMessage(mContext.getString(R.string.re_enter_camera_msg))
                        .setPositiveButton(mContext.getString(R.string.button_ok),
                                (ui, intValue) -> onCompatibilityConfirmed(isChecked, ui, intValue))
                        .setNegativeButton(mContext.getString(R.string.button_cancel),
                                this::onCompatibilityCancelled).show();
                break;
        }
    }

    private void runAppIdAction() {
        AppIdProvider.restartApp(mContext);
    }

    /**
     * Stored value is the inverse of the switch: turning compatibility mode on writes
     * preference_use_camera2 = false. The restart is posted 200 ms later on the calling thread's
     * looper.
     */
    private void onCompatibilityConfirmed(boolean val, DialogInterface dialog, int which) {
        updateBoolPreference("preference_use_camera2", !val);
        new Handler().postDelayed(this::runAppIdAction, 200);
    }

    /**
     * Returns early when the value is already stored; a missing key reads as false, so writing
     * false to an absent key is skipped too. commit() writes synchronously.
     */
    private void updateBoolPreference(String key, boolean newValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        if (newValue == pref.getBoolean(key, false)) {
            return;
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, newValue);
        editor.commit();
    }

    /**
     * The switch has already flipped on screen; redrawing makes getView set it back from the
     * stored preference without firing the listener.
     */
    public void onCompatibilityCancelled(DialogInterface dialog, int which) {
        adapter.notifyDataSetChanged();
    }

    private void onCalibrationConfirmed(DialogInterface dialog, int which) {
        openActivity(CalibrateActivity.class);
    }

    /**
     * show() passes true and dismiss() passes false, each only when visibility actually changes.
     */
    public interface DialogClickListener {
        void onVisibilityChanged(boolean show);
    }

    // The controller that set this panel's listener: the camera screen's cameraUi.
    private CameraViewController owner() {
        return ((CameraActivity) mContext).cameraUi;
    }

    /**
     * Returns early when already visible, so the listener is not told twice. The first show waits
     * for a layout pass to measure w and h before orienting; later shows reuse the stored size.
     * Rotation is seeded from CameraParams.jpegQuality, the same value onAttachedToWindow applies.
     */
    public void show() {
        if (isShowing()) return;
        isAffirmChild = false;
        if (!isInit) {
            initData();
        }
        setVisibility(View.VISIBLE);
        uiRotation = CameraParams.jpegQuality;
        if (w == 0) {
            ScreenUtils.addOnLayoutListener(OtherSettingView.this, new ScreenUtils.OnLayoutListener() {
                @Override
                public void onLayout(View layout) {
                    w = layout.getWidth();
                    h = layout.getHeight();
                    setDirection();
                }
            });
        } else {
            setDirection();
        }
        if (onDialogClick != null) {
            onDialogClick.onVisibilityChanged(true);
        }
    }


    /**
     * Registers for orientation events and applies the starting rotation before any event arrives.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MediaUtils.registerBus(this);
        setRotation(CameraParams.jpegQuality);
    }

    /**
     * Keeps a single selection in the detail list; tapping the row that is already selected does
     * nothing. The old row is found by child index relative to the first visible row: for example,
     * with selection 5 and first visible 3 it uses child 2. If that row is off screen, getChildAt
     * returns null and only the data flag is cleared.
     */
    public void setItemNextClick(View view, int position) {
        if (selectPositionNext != position) {
            int firstPosition = listviewNext.getFirstVisiblePosition();
            ((SecondMenuAdapter.SecondMenuViewHolder) view.getTag()).nameText.setTextColor(mContext.getResources().getColor(R.color.app_basis));
            ((SecondMenuAdapter.SecondMenuViewHolder) view.getTag()).nameText.getPaint().setFakeBoldText(true);
            View nexView = listviewNext.getChildAt(selectPositionNext - firstPosition);
            if (nexView != null) {
                ((SecondMenuAdapter.SecondMenuViewHolder) nexView.getTag()).nameText.setTextColor(mContext.getResources().getColor(com.just.agentweb.R.color.white));
                ((SecondMenuAdapter.SecondMenuViewHolder) nexView.getTag()).nameText.getPaint().setFakeBoldText(false);
            }
            // The enabled flags carry the selection, so SecondMenuAdapter redraws the same
            // highlight after scrolling.
            if (selectPositionNext != -1) dataNext.get(selectPositionNext).enabled = false;
            dataNext.get(position).enabled = true;
            selectPositionNext = position;
            sendMessageEvent();
        }
    }

    /**
     * Runs on the main thread, so it can touch view properties directly.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(OrientationEvent event) {
        uiRotation = event.getRotation();
        setDirection();
    }

    /**
     * In portrait the panel is not shifted. In landscape the rotated w×h panel is moved by w/2 −
     * h/2 on X and the negative on Y. Example: w=1080, h=1920 gives space −420, so translationX
     * −420 and translationY 420. It then rotates, records the angle and resizes.
     */
    public void setDirection() {
        float uiRotation = this.uiRotation;
        float angleOld = this.angleOld;
        int space = 0;
        if (!Args.isLandscapeRotation(uiRotation)) {
            setTranslationX(space);
            space = 0;
        } else {
            // Shift the rotated view so it stays centred on screen
            space = w / 2 - h / 2;
            setTranslationX(space);
            space = -space;
        }
        setTranslationY(space);
        setRotateProAnimation(angleOld, uiRotation);
        // Stored so the next call knows the angle it starts from.
        this.angleOld = this.uiRotation;
        setTabWidth();
    }

    /**
     * Sets the target angle directly, with no animation between the two angles.
     */
    public void setRotateProAnimation(float from, float to) {
        setRotation(to);
    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }


    /**
     * Does nothing until w is measured, and needs layout params from a parent. In landscape the
     * longer side becomes the width: w=1080, h=1920 gives 1920×1080. In portrait the size stays
     * w×h when w ≤ h, and becomes a w×w square otherwise.
     */
    public void setTabWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (w != 0) {
            if (Args.isLandscapeRotation(uiRotation)) {
                if (h >= w) {
                    params.width = h;
                    params.height = w;
                } else {
                    params.width = w;
                    params.height = h;
                }
            } else {
                if (w <= h) {
                    params.width = w;
                    params.height = h;
                } else {
                    params.width = w;
                    params.height = w;
                }
            }

            setLayoutParams(params);
        }

    }

    /**
     * Acts only when visible, so the listener hears false once per opening.
     */
    public void dismiss() {
        if (getVisibility() == VISIBLE) {
            setVisibility(View.GONE);
            if (onDialogClick != null) {
                onDialogClick.onVisibilityChanged(false);
            }
        }
    }


    /**
     * Forces initData on the next show() and drops the main highlight.
     */
    public void clear() {
        isInit = false;
        stirPosition = -1;
    }


    public void setOnDialogClick(DialogClickListener onDialogClick) {
        this.onDialogClick = onDialogClick;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
    }

    // Consume all touches so they do not reach the views underneath
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Moves the highlight down, wrapping from the last row (or from none) to row 0. With six rows,
     * 5 becomes 0 and 2 becomes 3. Hidden rows are then skipped; initData marks every row visible,
     * so the loop stops at once for those rows.
     */
    public void selectedNextTab() {
        int count = listview.getAdapter().getCount();
        if (stirPosition == -1 || stirPosition == count - 1) {
            stirPosition = 0;
        } else {
            stirPosition++;
        }
        for (int i = stirPosition; i < count; i++) {
            MenuItem2 temp = (MenuItem2) listview.getAdapter().getItem(i);
            if (temp.visible) {
                break;
            }

            stirPosition++;
        }

        // The redraw moves the highlighted background, and the list scrolls so the row sits at the
        // top.
        cameraItem = (MenuItem2) listview.getAdapter().getItem(stirPosition);
        if (cameraItem == null) return;
        if (adapter != null) adapter.notifyDataSetChanged();

        listview.setSelectionFromTop(stirPosition, 0);
    }

    /**
     * Same wrapping as selectedNextTab but with no visibility skip. It then selects the item as a
     * tap would, using the row view SecondMenuAdapter last stored in SettingItem.view.
     */
    public void selectedNextTabNext() {

        int count = listviewNext.getAdapter().getCount();
        if (stirPositionNext == -1 || stirPositionNext == count - 1) {
            stirPositionNext = 0;
        } else {
            stirPositionNext++;
        }

        if (adapterNext != null) adapterNext.notifyDataSetChanged();

        listviewNext.setSelectionFromTop(stirPositionNext, 0);
        setItemNextClick(((SettingItem) listviewNext.getAdapter().getItem(stirPositionNext)).view, stirPositionNext);
    }
    /**
     * Moves the highlight up, wrapping from row 0 (or none) to the last row. The skip loop stops
     * at i > 0, so row 0 is never checked or skipped.
     */
    public void selectedPrevTab() {
        int count = listview.getAdapter().getCount();
        if (stirPosition == 0 || stirPosition == -1) {
            stirPosition = count - 1;
        } else {
            stirPosition--;
        }
        for (int i = stirPosition; i > 0; i--) {
            MenuItem2 temp = (MenuItem2) listview.getAdapter().getItem(i);
            if (temp.visible) {
                break;
            }
            stirPosition--;
        }

        cameraItem = (MenuItem2) listview.getAdapter().getItem(stirPosition);
        if (cameraItem == null) return;
        if (adapter != null) adapter.notifyDataSetChanged();

        listview.setSelectionFromTop(stirPosition, 0);

    }

    public void selectedPrevTabNext() {
        int count = listviewNext.getAdapter().getCount();
        if (stirPositionNext == 0 || stirPositionNext == -1) {
            stirPositionNext = count - 1;
        } else {
            stirPositionNext--;
        }

        if (adapterNext != null) adapterNext.notifyDataSetChanged();

        listviewNext.setSelectionFromTop(stirPositionNext, 0);
        setItemNextClick(((SettingItem) listviewNext.getAdapter().getItem(stirPositionNext)).view, stirPositionNext);
    }

    public boolean isPopNextShow() {
        return false;
    }

    /**
     * Rows without a bound switch are opened as a tap would. For switch rows the button is flipped
     * with setCheckedNoEvent so its listener stays silent, then checkedChanged runs once. Example:
     * checked true becomes false and calls checkedChanged(pos, false).
     */
    public void affirmMenu() {
        if (cameraItem == null || stirPosition == -1) return;
        if (cameraItem.switchButton == null) {
            itemClick(data.get(stirPosition).titleRes, stirPosition, false);
        } else {
            boolean isClick = cameraItem.switchButton.isChecked();
            cameraItem.switchButton.setCheckedNoEvent(!isClick);
            checkedChanged(stirPosition, !isClick);
        }
    }

    public void popNextSelectedPrevTab() {
    }

    public void popNextSelectedNextTab() {
    }

    public void popNextDismiss() {
    }

    /**
     * type 0 is a link with an arrow, type 1 a value row that shows subtitle, and type 2 a switch
     * row.
     */
    public final class MenuItem2 {

        public int titleRes;
        public int type;
        public String subtitle;
        public boolean visible;
        /**
         * Button of the row view that last drew this item, set in MenuAdapter.getView for type 2
         * rows; it stays null until such a row is drawn.
         */
        public com.aldetro.photo.widget.SwitchButton switchButton;

        /**
         * Marks the row visible; the no-argument constructor leaves visible false and subtitle
         * null, so its caller must set them, as initData does for the version row.
         */
        public MenuItem2(int id, int type) {
            this.titleRes = id;
            this.type = type;
            this.visible = true;

        }

        public MenuItem2() {
        }
    }

    public final class MenuAdapter extends BaseAdapter {
        public final Context context;
        public List<MenuItem2> items;
        /**
         * A single holder field is reassigned on every getView call, so it refers to the row bound
         * last.
         */
        public MenuViewHolder reusableHolder = new MenuViewHolder();
        public final LayoutInflater inflater;

        public MenuAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            items = new ArrayList<MenuItem2>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            synchronized (OtherSettingView.this) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.layout_camera_item00, null);
                    reusableHolder = new MenuViewHolder();
                    reusableHolder.titleText = (TextView) convertView.findViewById(R.id.text);
                    reusableHolder.selectedText = (TextView) convertView.findViewById(R.id.tv_selected_text);
                    reusableHolder.subtitleText = (TextView) convertView.findViewById(R.id.text2);
                    reusableHolder.switchButton = (SwitchButton) convertView.findViewById(R.id.switchButton);
                    reusableHolder.listLayout = (LinearLayout) convertView.findViewById(R.id.layout_camera_item_list);
                    reusableHolder.switchLayout = (LinearLayout) convertView.findViewById(R.id.layout_camera_item_switch);
                    reusableHolder.rootLayout = (LinearLayout) convertView.findViewById(R.id.layout_camera_item_relative_all);
                    reusableHolder.nextIcon = (ImageView) convertView.findViewById(R.id.iv_next);
                    convertView.setTag(reusableHolder);
                } else {
                    reusableHolder = (MenuViewHolder) convertView.getTag();
                }

                // The background follows stirPosition, which is why the navigation methods call
                // notifyDataSetChanged after moving it.
                convertView.setBackgroundColor(position == stirPosition ? ContextCompat.getColor(context, R.color.app_basis) : ContextCompat.getColor(context, R.color.transparent));
                // Recycled views may come from a row of another type, so every section is made
                // visible before the item's type hides what it doesn't use.
                reusableHolder.rootLayout.setVisibility(View.VISIBLE);
                reusableHolder.listLayout.setVisibility(View.VISIBLE);
                reusableHolder.switchLayout.setVisibility(View.VISIBLE);

                OtherSettingView.MenuItem2 item = items.get(position);
                if (item != null) {
                    // A hidden item collapses its whole row rather than leaving a gap.
                    reusableHolder.rootLayout.setVisibility(item.visible ? View.VISIBLE : View.GONE);
                    reusableHolder.titleText.setText(item.titleRes);
                    reusableHolder.selectedText.setText(item.subtitle);
                    reusableHolder.subtitleText.setText(item.titleRes);
                    if (item.type == 0) {
                        reusableHolder.listLayout.setVisibility(View.VISIBLE);
                        reusableHolder.switchLayout.setVisibility(View.GONE);
                        reusableHolder.nextIcon.setVisibility(View.VISIBLE);
                    } else if (item.type == 1) {
                        reusableHolder.listLayout.setVisibility(View.VISIBLE);
                        reusableHolder.switchLayout.setVisibility(View.GONE);
                        reusableHolder.nextIcon.setVisibility(View.GONE);
                    } else if (item.type == 2) {
                        reusableHolder.listLayout.setVisibility(View.GONE);
                        reusableHolder.switchLayout.setVisibility(View.VISIBLE);
                        // Each bind re-reads the stored state and sets it with setCheckedNoEvent,
                        // so drawing a row never triggers checkedChanged.
                        if (item.titleRes == R.string.super_face_track) {
                            if (!AppPreferences.isSuperFaceTrackEnabled(getContext()))
                                reusableHolder.switchButton.setCheckedNoEvent(false);
                            else reusableHolder.switchButton.setCheckedNoEvent(true);
                        } else if (item.titleRes == R.string.compatibility_mode) {
                            PrefsHelper.getInstance(mContext).getClass();
                            // Inverse mapping, matching onCompatibilityConfirmed: camera2 off
                            // shows the switch on.
                            if (PrefsHelper.preferences.getBoolean("preference_use_camera2", false))
                                reusableHolder.switchButton.setCheckedNoEvent(false);
                            else reusableHolder.switchButton.setCheckedNoEvent(true);
                        } else if (item.titleRes == R.string.auto_connect_ble) {
                            if (!AppPreferences.isAutoConnectBleEnabled(mContext)) {
                                reusableHolder.switchButton.setCheckedNoEvent(false);
                            } else {
                                reusableHolder.switchButton.setCheckedNoEvent(true);
                            }
                        } else if (item.titleRes == R.string.auto_follow) {
                            PrefsHelper.getInstance(mContext).getClass();
                            if (!PrefsHelper.preferences.getBoolean("AutoFollowKey", true)) {
                                reusableHolder.switchButton.setCheckedNoEvent(false);
                            } else {
                                reusableHolder.switchButton.setCheckedNoEvent(true);
                            }
                        }
                        // The listener is replaced on each bind with the current position, so a
                        // recycled button reports the row it now shows, and affirmMenu can reach
                        // the button through the item.
                        item.switchButton = reusableHolder.switchButton;
                        item.switchButton.setOnCheckedChangeListener(
                                (buttonView, isChecked) -> checkedChanged(position, isChecked));
                    }
                }

                return convertView;
            }
        }

        public final class MenuViewHolder {
            public TextView titleText;
            public TextView selectedText;
            public TextView subtitleText;
            public ImageView nextIcon;
            public LinearLayout listLayout;
            public LinearLayout switchLayout;
            public LinearLayout rootLayout;
            public com.aldetro.photo.widget.SwitchButton switchButton;
        }
    }

    /**
     * Clears isInit so the next show() rebuilds the main rows, and looks up the row that opened
     * the detail list.
     */
    private void sendMessageEvent() {
        isInit = false;
        MenuItem2 menuItem2 = data.get(mPositionNext);
        int id = menuItem2.titleRes;

    }

    /**
     * Reads dataNext directly, so it must be set before this adapter is attached, as initNext
     * does.
     */
    public final class SecondMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataNext.size();
        }

        @Override
        public Object getItem(int position) {
            return dataNext.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // mode picks the layout: 0 is a text or icon row, 1 an icon with a name; other modes
            // fall through and return convertView unchanged.
            SettingItem temp = dataNext.get(position);
            int mode = temp.mode;
            String name = temp.name;
            switch (mode) {
                case 0: {
                    SecondMenuViewHolder reusableHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_seccond_item, null);
                        reusableHolder = new SecondMenuViewHolder();
                        convertView.setTag(reusableHolder);

                    } else {
                        reusableHolder = (SecondMenuViewHolder) convertView.getTag();
                    }
                    // The row view is kept on the item so selectedNextTabNext and
                    // selectedPrevTabNext can pass it to setItemNextClick.
                    temp.view = convertView;
                    RelativeLayout theme_select_item = (RelativeLayout) convertView.findViewById(R.id.layout_camera_second_item_relative);
                    // layoutType 1 binds name and detail text; any other value shows the icon with
                    // its image cleared and leaves nameText unbound on a new holder.
                    if (temp.layoutType == 1) {
                        reusableHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                        reusableHolder.detailText = (TextView) convertView.findViewById(R.id.tv_text);
                        reusableHolder.nameText.setText(name);
                        if (!TextUtils.isEmpty(temp.subtitle))
                            reusableHolder.detailText.setText(temp.subtitle);
                        reusableHolder.nameText.setVisibility(View.VISIBLE);
                        reusableHolder.detailText.setVisibility(View.VISIBLE);
                    } else {
                        reusableHolder.icon = (ImageView) convertView.findViewById(R.id.image);
                        reusableHolder.icon.setImageResource(0);
                        reusableHolder.icon.setVisibility(View.VISIBLE);
                    }
                    ImageView select_icon = (ImageView) convertView.findViewById(R.id.btn_select);
                    // Drawing an enabled item also syncs both detail indices, so navigation and
                    // taps continue from it.
                    if (temp.enabled) {
                        CommonHelpers.setColorFromRes(mContext, R.color.app_basis, reusableHolder.nameText);
                        reusableHolder.nameText.getPaint().setFakeBoldText(true);
                        selectPositionNext = position;
                        stirPositionNext = position;
                    } else {
                        // Icon-only rows have no name text; they return here without styling.
                        if (reusableHolder.nameText != null) {
                            CommonHelpers.setColorFromRes(mContext, com.just.agentweb.R.color.white, reusableHolder.nameText);
                            reusableHolder.nameText.getPaint().setFakeBoldText(false);
                        } else {
                            return convertView;
                        }
                    }
                    break;
                }
                case 1: {
                    SecondMenuViewHolder reusableHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_camera_seccond_item2, null);
                        reusableHolder = new SecondMenuViewHolder();
                        convertView.setTag(reusableHolder);
                    } else {
                        reusableHolder = (SecondMenuViewHolder) convertView.getTag();
                    }
                    temp.view = convertView;
                    RelativeLayout theme_select_item = (RelativeLayout) convertView.findViewById(R.id.layout_camera_second_item_relative);
                    reusableHolder.nameText = (TextView) convertView.findViewById(R.id.text);
                    reusableHolder.nameText.setText(name);
                    // Name text is 14dp in a Chinese locale and 12dp otherwise.
                    if(ScreenUtils2.isChineseLocale(mContext)) reusableHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                    else reusableHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                    reusableHolder.nameText.setVisibility(View.VISIBLE);

                    reusableHolder.icon = (ImageView) convertView.findViewById(R.id.image);
                    // index is used as a drawable resource id for the row icon.
                    reusableHolder.icon.setImageResource(temp.index);
                    reusableHolder.icon.setVisibility(View.VISIBLE);
                    ImageView select_icon = (ImageView) convertView.findViewById(R.id.btn_select);
                    if (temp.enabled) {
                        CommonHelpers.setColorFromRes(mContext, R.color.app_basis, reusableHolder.nameText);
                        reusableHolder.nameText.getPaint().setFakeBoldText(true);
                        selectPositionNext = position;
                        stirPositionNext = position;
                    } else {
                        CommonHelpers.setColorFromRes(mContext, com.just.agentweb.R.color.white, reusableHolder.nameText);
                        reusableHolder.nameText.getPaint().setFakeBoldText(false);
                    }
                    break;
                }
            }
            return convertView;
        }

        public final class SecondMenuViewHolder {
            public TextView detailText;
            public TextView nameText;
            public ImageView icon;
        }
    }


}
