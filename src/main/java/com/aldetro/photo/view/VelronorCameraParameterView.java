/*
 * A RelativeLayout panel for four manual camera settings: EV, ISO, white balance and lens, coded
 * as types 1 to 4. Each row opens its own scroll picker, and only one row is selected at a time.
 * The calls run in order: onFinishInflate binds the child views and wires the click handlers,
 * setData stores the camera's ranges and current values, and show() builds the picker lists,
 * restores their positions and makes the panel visible. A pick updates the row's label and field,
 * then goes to the camera activity through onValueChange, which must be a CameraParamListener.
 * dismiss() hides the panel and clears the tint on the controller's parameter button.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.dialog.DialogCameraRVAdapter;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import app.media.CameraDialogClickBinder;
import app.media.CameraControls;
import app.media.CameraParams;
import app.media.CameraParamListener;
import app.media.CommonHelpers;
import app.media.CallbackAdapter;
import app.media.ViewCallbackAdapter;
import app.media.Slot;
import app.media.ScoredItem;

/**
 * The view must be inflated from a layout that holds every id looked up in initView, and its
 * context must be a CameraActivity, because show() casts mContext to that type.
 */
public class VelronorCameraParameterView extends RelativeLayout {
    private String TAG = getClass().getName();

    private Context mContext;
    private TextView ev_title, ev_value, iso_title, iso_value, wb_title, wb_value, focus_title, lens_value;
    private LinearLayout ll_value_list, ll_ev, ll_iso, ll_wb, ll_lens;
    private ImageView iv_switch;
    private DialogCameraRVAdapter adapter;
    /**
     * Only the adapter built in initView reads this list. Nothing in this class ever adds to it.
     */
    private ArrayList<Slot> data = new ArrayList<>();//数据集合
    /**
     * Starts true and is cleared after the first show() that finds an adapter, so the adapter is
     * refreshed only once.
     */
    private boolean isNeedNotifyData = true;

    // ev value
    private int exposureMin, exposureMax, current_ev;
    /**
     * Holds the same integers as ev_list, in the same order, so indexOf(current_ev) gives the EV
     * picker position.
     */
    private List<Integer> evValueList;
    // ev position
    private int evIndex;
    private boolean evSelected = false;
    // iso
    private List<String> supported_isos;
    private String current_iso;
    private int isoIndex;
    private boolean isoSelected = false;
    // wb
    private List<String> wbNameList;
    private List<String> wbValueList;
    private int wbIndex;
    private String current_wb;
    private boolean wbSelected = false;
    // exposure lock and focus
    private boolean supportsExposureLock;
    private boolean exposureLocked;
    private int lensIndex;
    private String current_focus;
    private boolean lensSelected = false;

    /**
     * Toggled by iv_switch. When true the panel is at full width, and when false it shrinks to the
     * width of the switch icon.
     */
    private boolean isShow = true;
    /**
     * The four enabled flags change only through setDisabled. They decide which pickers show()
     * repositions and which rows switchSetting repaints white.
     */
    private boolean evEnabled = true;
    private boolean isoEnabled = true;
    private boolean wbEnabled = true;
    private boolean lensEnabled = true;

    private List<Slot> ev_list;
    private List<Slot> iso_list;
    private List<Slot> wb_list;
    private List<Slot> lens_list;

    private DialogScrollPicker dsp_ev;
    private DialogScrollPicker dsp_iso;
    private DialogScrollPicker dsp_wb;
    private DialogScrollPicker dsp_lens;

    /**
     * Stays 0 while no row is selected, because switchSetting writes 0 whenever it deselects a
     * type.
     */
    private int current_type = 0;//当前类型：ev、iso、wb、lens.1、2、3、4


    public VelronorCameraParameterView(Context context) {
        super(context);
        mContext = context;
    }

    public VelronorCameraParameterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }


    /**
     * 初始化数据
     */
    private void initData() {
        // evValueList is only ever created here, so show() must call initData before it uses
        // evValueList.indexOf.
        if (ev_list == null) {
            ev_list = new ArrayList<>();
            evValueList = new ArrayList<>();
        }
        ev_list.clear();
        evValueList.clear();
        // The range includes both ends. For example, min -2 and max 2 give five entries labelled
        // "-2" to "2", each with size equal to its value. If min is greater than max, both lists
        // stay empty.
        for (int i = exposureMin; i <= exposureMax; i++) {
            evValueList.add(i);
            Slot entity = new Slot();
            entity.size = i;
            entity.label = String.valueOf(i);
            ev_list.add(entity);
        }

        if (iso_list == null) {
            iso_list = new ArrayList<>();
        }
        iso_list.clear();
        // A null ISO list greys out the ISO row through setDisabled(2, false). Passing true
        // re-enables a row that an earlier show() disabled.
        if (supported_isos != null) {
            if (!isoEnabled) {
                setDisabled(2, true);
            }
            for (int i = 0; i < supported_isos.size(); i++) {
                String value = supported_isos.get(i);
                Slot entity = new Slot();
                entity.text = value;
                entity.label = value;
                iso_list.add(entity);
            }
        } else {
            //disable iso setting
            setDisabled(2, false);
        }

        if (wb_list == null) {
            wb_list = new ArrayList<>();
        }
        wb_list.clear();
        if (wbNameList != null && wbValueList != null) {
            if (!wbEnabled) {
                setDisabled(3, true);
            }
            // Names and values are read at the same index, so wbValueList must be at least as long
            // as wbNameList. Each entry shows the name and carries the value in text.
            for (int i = 0; i < wbNameList.size(); i++) {
                String name = wbNameList.get(i);
                String value = wbValueList.get(i);
                Slot entity = new Slot();
                entity.text = value;
                entity.label = name;
                wb_list.add(entity);
            }
        } else {
            //disable wb setting
            setDisabled(3, false);
        }

        dsp_ev.setData(ev_list);
        dsp_iso.setData(iso_list);
        dsp_wb.setData(wb_list);

        // On the first show() this list may still be null, because show() builds it only after
        // initData returns.
        dsp_lens.setData(lens_list);
    }

    /**
     * initialize layout
     */
    private void initView() {
        // Runs from onFinishInflate, so the child views exist by the time these lookups happen.
        dsp_ev = findViewById(R.id.dsp_ev);
        dsp_iso = findViewById(R.id.dsp_iso);
        dsp_wb = findViewById(R.id.dsp_wb);
        dsp_lens = findViewById(R.id.dsp_lens);

        ll_ev = findViewById(R.id.ll_ev);
        ll_iso = findViewById(R.id.ll_iso);
        ll_wb = findViewById(R.id.ll_wb);
        ll_lens = findViewById(R.id.ll_lens);
        // Official builds hide the lens row completely, although its picker is still filled in
        // show().
        if (MyApplication.instance.isOfficialBuild()) {
            ll_lens.setVisibility(View.GONE);
        }
        ev_title = findViewById(R.id.ev_title);
        ev_value = findViewById(R.id.ev_value);
        iso_title = findViewById(R.id.iso_title);
        iso_value = findViewById(R.id.iso_value);
        wb_title = findViewById(R.id.wb_title);
        wb_value = findViewById(R.id.wb_value);
        focus_title = findViewById(R.id.lens_title);
        lens_value = findViewById(R.id.lens_value);

        ll_value_list = findViewById(R.id.ll_value_list);
        iv_switch = findViewById(R.id.iv_switch);
        // The adapter wraps the unused data list, and its item-click callback does nothing.
        adapter = new DialogCameraRVAdapter(data, R.layout.view_dialog_camera_item);
        adapter.onItemClickListener = new DialogCameraRVAdapter.ClickListener() {

            @Override
            public void onItemClick() {
            }
        };
        //设置监听
        initEvent();
    }

    /**
     * initialize click event
     */
    private void initEvent() {

        // All four row handlers follow the same pattern. Each toggles its own flag, turns off and
        // repaints any other selected row, and then applies its own state last. That final
        // switchSetting call decides which picker is visible and what current_type becomes.
        // Tapping the open row again closes it.
        ll_ev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                evSelected = !evSelected;
                if (isoSelected) {
                    isoSelected = false;
                    switchSetting(2, isoSelected);
                }
                if (wbSelected) {
                    wbSelected = false;
                    switchSetting(3, wbSelected);
                }
                if (lensSelected) {
                    lensSelected = false;
                    switchSetting(4, lensSelected);
                }


                switchSetting(1, evSelected);
            }
        });

        ll_iso.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isoSelected = !isoSelected;
                if (evSelected) {
                    evSelected = false;
                    switchSetting(1, evSelected);
                }
                if (wbSelected) {
                    wbSelected = false;
                    switchSetting(3, wbSelected);
                }
                if (lensSelected) {
                    lensSelected = false;
                    switchSetting(4, lensSelected);
                }

                switchSetting(2, isoSelected);
            }
        });

        ll_wb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                wbSelected = !wbSelected;
                if (evSelected) {
                    evSelected = false;
                    switchSetting(1, evSelected);
                }
                if (isoSelected) {
                    isoSelected = false;
                    switchSetting(2, isoSelected);
                }
                if (lensSelected) {
                    lensSelected = false;
                    switchSetting(4, lensSelected);
                }
                switchSetting(3, wbSelected);
            }
        });

        ll_lens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                lensSelected = !lensSelected;
                if (evSelected) {
                    evSelected = false;
                    switchSetting(1, evSelected);
                }
                if (isoSelected) {
                    isoSelected = false;
                    switchSetting(2, isoSelected);
                }
                if (wbSelected) {
                    wbSelected = false;
                    switchSetting(3, wbSelected);
                }

                switchSetting(4, lensSelected);
            }
        });

        // The selected index comes from the picker and is used in ev_list, the list that was
        // passed to it. A listener set through setOnValueChange must be a CameraParamListener,
        // or this cast throws.
        dsp_ev.setOnSelectedListener(new CallbackAdapter(this, 6));

        dsp_iso.setOnSelectedListener(new ViewCallbackAdapter(this, 8));

        // The index points into wb_list. The row shows the entry's name and sends its value text
        // to setWhiteBalance, but only when onValueChange is set.
        dsp_wb.setOnSelectedListener((scrollPickerView, index) -> {
            Slot entity = wb_list.get(index);
            wb_value.setText(entity.label);
            String wb = entity.text;
            current_wb = wb;
            wbIndex = index;
            if (onValueChange != null) {
                ((CameraParamListener) onValueChange).controller.activityRef.get().setWhiteBalance(wb);
            }
        });

        // Lens entries carry the ScoredItem priority in intValue, and that number is the camera
        // switchCamera opens.
        dsp_lens.setOnSelectedListener((scrollPickerView, index) -> {
            Slot entity = lens_list.get(index);
            lens_value.setText(entity.label);
            String focus = entity.text;
            current_focus = focus;
            // Stored so that the next show() can restore this position without firing the listener
            // again.
            lensIndex = index;
            if (onValueChange != null) {
                ((CameraParamListener) onValueChange).controller.activityRef.get()
                        .cameraController.switchCamera(entity.size);
            }
        });

        // The panel container keeps its current height and copies the switch's top margin, so only
        // its width changes. It becomes MATCH_PARENT when expanded and the icon's width when
        // collapsed.
        iv_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击关闭或者打开左侧滑块
                isShow = !isShow;
                LinearLayout ll = (LinearLayout) findViewById(R.id.view_no_dismiss1);
                LayoutParams layoutParams = null;
                if (isShow) {
                    layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ll.getHeight());
                } else {
                    // Collapsing clears all four flags, but current_type is left as it was. The
                    // call at the end then deselects that type, which repaints it, hides the value
                    // list and resets current_type to 0. On the next expand, switchSetting(0,
                    // true) matches no branch, so only the width comes back and no picker reopens.
                    evSelected = isoSelected = wbSelected = lensSelected = false;
                    layoutParams = new LayoutParams(iv_switch.getWidth(), ll.getHeight());
                }
                ImageView switchView = iv_switch;
                layoutParams.topMargin = ((MarginLayoutParams) switchView.getLayoutParams()).topMargin;
                ll.setLayoutParams(layoutParams);

                switchSetting(current_type, isShow);
            }
        });
    }

    /** The EV picker's selection (CallbackAdapter hands it here). */
    public static void onEvPicked(VelronorCameraParameterView view, ScrollPickerView scrollPickerView, int index) {
        view.selectEv(index);
    }

    private void selectEv(int index) {
            // The index points into ev_list, and the entry's size is the EV step. For example,
            // with a range of -2 to 2, index 1 gives EV -1, which is sent to setExposureEv on the
            // controller's session.
            Slot entity = ev_list.get(index);
            ev_value.setText(entity.label);
            int ev = entity.size;
            current_ev = ev;
            evIndex = index;
            if (onValueChange != null) {
                ((CameraParamListener) onValueChange).controller.activityRef.get()
                        .cameraController.session.setExposureEv(ev);
            }
    }

    /** The ISO picker's selection (ViewCallbackAdapter hands it here). */
    public static void onIsoPicked(VelronorCameraParameterView view, ScrollPickerView scrollPickerView, int index) {
        // A static hook that forwards the ISO picker's index to the instance method.
        view.selectIso(index);
    }

    private void selectIso(int index) {
            // The index points into iso_list, and the entry's text is the ISO string passed to
            // setIsoValue.
            Slot entity = iso_list.get(index);
            iso_value.setText(entity.label);
            String iso = entity.text;
            current_iso = iso;
            isoIndex = index;
            if (onValueChange != null) {
                ((CameraParamListener) onValueChange).controller.activityRef.get().setIsoValue(iso);
            }
    }

    /**
     * Colours the chosen row's title and value in app_basis when selected and white when not.
     * Other rows are reset to white only if they are enabled, so disabled rows keep their grey.
     * Only the chosen type's picker can be visible afterwards.
     */
    private void switchSetting(int type, boolean selected) {
        if (type == 1) {
            ev_title.setTextColor(mContext.getResources().getColor(selected ? R.color.app_basis : R.color.white));
            ev_value.setTextColor(mContext.getResources().getColor(selected ? R.color.app_basis : R.color.white));
            if (isoEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, iso_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, iso_value);
            }

            if (wbEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, wb_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, wb_value);
            }
            if (lensEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, focus_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, lens_value);
            }

            dsp_ev.setVisibility(selected ? VISIBLE : GONE);
            dsp_iso.setVisibility(GONE);
            dsp_wb.setVisibility(GONE);

            dsp_lens.setVisibility(GONE);
        } else if (type == 2) {
            iso_title.setTextColor(mContext.getResources().getColor(selected ? R.color.app_basis : R.color.white));
            iso_value.setTextColor(mContext.getResources().getColor(selected ? R.color.app_basis : R.color.white));
            if (evEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, ev_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, ev_value);
            }
            if (wbEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, wb_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, wb_value);
            }
            if (lensEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, focus_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, lens_value);
            }

            dsp_ev.setVisibility(GONE);
            dsp_iso.setVisibility(selected ? VISIBLE : GONE);
            dsp_wb.setVisibility(GONE);

            dsp_lens.setVisibility(GONE);
        } else if (type == 3) {
            wb_title.setTextColor(mContext.getResources().getColor(selected ? R.color.app_basis : R.color.white));
            wb_value.setTextColor(mContext.getResources().getColor(selected ? R.color.app_basis : R.color.white));
            if (evEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, ev_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, ev_value);
            }
            if (isoEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, iso_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, iso_value);
            }

            if (lensEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, focus_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, lens_value);
            }

            dsp_ev.setVisibility(GONE);
            dsp_iso.setVisibility(GONE);
            dsp_lens.setVisibility(GONE);
            dsp_wb.setVisibility(selected ? VISIBLE : GONE);
        } else if (type == 4) {
            focus_title.setTextColor(mContext.getResources().getColor(selected ? R.color.app_basis : R.color.white));
            lens_value.setTextColor(mContext.getResources().getColor(selected ? R.color.app_basis : R.color.white));
            if (evEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, ev_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, ev_value);
            }
            if (isoEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, iso_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, iso_value);
            }

            if (wbEnabled) {
                CommonHelpers.setColorFromRes(mContext, R.color.white, wb_title);
                CommonHelpers.setColorFromRes(mContext, R.color.white, wb_value);
            }

            dsp_ev.setVisibility(GONE);
            dsp_iso.setVisibility(GONE);
            dsp_wb.setVisibility(GONE);
            dsp_lens.setVisibility(selected ? VISIBLE : GONE);
        }

        // Type 0, which iv_switch sends when no row is selected, matches none of the branches and
        // leaves everything unchanged.
        if (type > 0) {
            ll_value_list.setVisibility(selected ? VISIBLE : View.INVISIBLE);
            current_type = selected ? type : 0;
        }
    }

    /**
     * Called from show() just before the one adapter refresh. Its body is empty.
     */
    public void updateShowData() {
    }

    /**
     * 点击监听，相当于onClick方法
     */
    protected DialogClickListener onDialogClick;


    /**
     * 返回事件
     */
    public interface DialogClickListener {


    }

    /**
     * The listener must be a CameraDialogClickBinder, because show() and dismiss() cast it to
     * reach the parameter button.
     */
    public void setOnDialogClick(DialogClickListener listener) {
        this.onDialogClick = listener;
    }

    /**
     * 显示菜单
     */
    public void show() {
        // While the panel is visible, values passed to setData only take effect after a dismiss()
        // followed by another show().
        if (isShowing()) {
            return;
        }

        initData();

        if (adapter != null && isNeedNotifyData) {
            updateShowData();
            adapter.notifyDataSetChanged();

            isNeedNotifyData = false;

        }

        // indexOf returns -1 when current_ev is outside the stored range. For example, a range of
        // -2 to 2 with current_ev 3 gives evIndex -1, and that is what gets passed to the picker
        // below.
        evIndex = evValueList.indexOf(current_ev);
        if (supported_isos != null) {
            isoIndex = supported_isos.indexOf(current_iso);
        }
        ev_value.setText(String.valueOf(current_ev));
        // Requires current_iso to be non-null. The label is always uppercased, even when ISO is
        // disabled.
        iso_value.setText(current_iso.toUpperCase());

        // Pickers for disabled rows keep whatever position they had before.
        if (evEnabled) {
            dsp_ev.setSelectedPosition(evIndex);
        }
        if (isoEnabled) {
            dsp_iso.setSelectedPosition(isoIndex);
        }
        if (wbEnabled) {
            dsp_wb.setSelectedPosition(wbIndex);
        }
        if (lensEnabled) {
            // Uses the no-notify call, so restoring the lens position does not trigger
            // switchCamera.
            dsp_lens.setSelectedPositionNoNotify(lensIndex);
        }

        // The lens list is built only while it is null or empty, from CameraParams.listeners. The
        // starting position is the first item whose priority equals the open camera's id, or 0 if
        // none matches. For example, priorities 0, 2, 5 with fpsIndex 2 give position 1.
        if (lens_list == null || lens_list.size() == 0) {
            List<ScoredItem> list = CameraParams.listeners;
            if (list != null && list.size() > 0) {
                // The open camera's id comes from the activity's controller session and is
                // compared with each item's priority.
                int index = ((CameraActivity) mContext).cameraController.session.cameraId;
                int focusIndex = 0;
                for (ScoredItem scoredItem : list) {
                    if (scoredItem.priority == index) {
                        focusIndex = list.indexOf(scoredItem);
                        break;
                    }
                }
                if (lens_list == null) {
                    lens_list = new ArrayList<>();
                } else {
                    // Reached only when an empty list is rebuilt. A lens selection that is still
                    // open is closed first, so its highlight and picker do not outlive the old
                    // entries.
                    lens_list.clear();
                    if (lensSelected) {
                        lensSelected = false;
                        switchSetting(4, lensSelected);
                    }
                }
                if (lens_list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        String name = list.get(i).label;
                        int value = list.get(i).priority;
                        Slot entity = new Slot();
                        // The priority is stored in size, and the lens listener passes it on to
                        // switchCamera.
                        entity.size = value;
                        entity.label = name;
                        lens_list.add(entity);
                    }
                    lens_value.setText(list.get(focusIndex).label);
                    dsp_lens.setData(lens_list);
                    dsp_lens.setSelectedPositionNoNotify(focusIndex);
                    // Passing true enables the lens row now that it has entries.
                    setDisabled(4, true);
                } else {
                    setDisabled(4, false);
                }
            } else {
                // With no camera entries in CameraParams.listeners, the lens row is greyed out.
                setDisabled(4, false);
            }
        } else {
            // Once built, the lens list is reused across show() calls and is never rebuilt from
            // the listeners.
            if (!lensEnabled) {
                setDisabled(4, true);
            }
        }

        // After the panel becomes visible, the controller's parameter button is tinted app_basis
        // to show that the panel is open.
        setVisibility(View.VISIBLE);
        if (onDialogClick != null) {
            CameraControls controller = ((CameraDialogClickBinder) onDialogClick).controller;
            controller.parameterButton.setColorFilter(
                    ContextCompat.getColor(controller.activityRef.get(), R.color.app_basis));
        }
    }

    /**
     * 获取布局里面控件的id
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Despite the method name, a true argument enables the row and paints it white, and false
     * greys it out. Disabling also makes the value list invisible, but it leaves the row's
     * selection flag as it was.
     */
    private void setDisabled(int type, boolean enabled) {
        if (type == 1) {
            ev_title.setTextColor(mContext.getResources().getColor(enabled ? R.color.white : R.color.gw_manual_disabled));
            ev_value.setTextColor(mContext.getResources().getColor(enabled ? R.color.white : R.color.gw_manual_disabled));
            ll_ev.setEnabled(enabled);
            evEnabled = enabled;
        } else if (type == 2) {
            iso_title.setTextColor(mContext.getResources().getColor(enabled ? R.color.white : R.color.gw_manual_disabled));
            iso_value.setTextColor(mContext.getResources().getColor(enabled ? R.color.white : R.color.gw_manual_disabled));
            ll_iso.setEnabled(enabled);
            isoEnabled = enabled;
        } else if (type == 3) {
            wb_title.setTextColor(mContext.getResources().getColor(enabled ? R.color.white : R.color.gw_manual_disabled));
            wb_value.setTextColor(mContext.getResources().getColor(enabled ? R.color.white : R.color.gw_manual_disabled));
            ll_wb.setEnabled(enabled);
            wbEnabled = enabled;
        } else if (type == 4) {
            focus_title.setTextColor(mContext.getResources().getColor(enabled ? R.color.white : R.color.gw_manual_disabled));
            lens_value.setTextColor(mContext.getResources().getColor(enabled ? R.color.white : R.color.gw_manual_disabled));
            ll_lens.setEnabled(enabled);
            lensEnabled = enabled;
        }

        if (!enabled) {
            ll_value_list.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismiss() {
        // Does nothing unless the panel is visible. Otherwise it hides the panel and clears the
        // button tint that show() applied.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (onDialogClick != null) {
                ((CameraDialogClickBinder) onDialogClick).controller.parameterButton.setColorFilter(0);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 是否显示
     */
    public boolean isShowing() {
        // Counts only VISIBLE as showing. INVISIBLE and GONE both return false.
        return getVisibility() == RelativeLayout.VISIBLE;
    }

    /**
     * Only stores the values and draws nothing. The lists are kept by reference. When both
     * white-balance lists are given, wbIndex must be a valid index into wbNameList, or the lookup
     * below throws.
     */
    public void setData(List<String> supported_isos, String current_iso, int exposureMin, int exposureMax, int current_ev,
                        boolean supportsExposureLock, boolean exposureLocked, List<String> wbNameList, List<String> wbValueList, int wbIndex) {
        this.exposureMin = exposureMin;
        this.exposureMax = exposureMax;
        this.current_ev = current_ev;
        this.supportsExposureLock = supportsExposureLock;
        this.exposureLocked = exposureLocked;

        this.supported_isos = supported_isos;
        this.current_iso = current_iso;

        this.wbNameList = wbNameList;
        this.wbValueList = wbValueList;
        this.wbIndex = wbIndex;

        if (wbNameList != null && wbValueList != null) {
            // current_wb is set from the display name here, while a later white-balance pick
            // stores the value text instead.
            current_wb = wbNameList.get(wbIndex);
        }
    }

    /**
     * 参数变化回调
     */
    public interface ValueChangeListener {
    }

    private ValueChangeListener onValueChange;

    /**
     * The listener must be a CameraParamListener, because the white-balance, lens, EV and ISO pick
     * handlers all cast it.
     */
    public void setOnValueChange(ValueChangeListener listener) {
        this.onValueChange = listener;
    }


    /**
     * 消费所有触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps taps on the panel's background from reaching the views
        // behind it.
        return true;
    }
}
