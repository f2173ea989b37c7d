/*
 * Builds a pro-mode camera panel for ISO, exposure compensation, exposure lock and white balance,
 * and sends the user's choices back to the camera. onFinishInflate calls initView, which finds the
 * widgets and sets their listeners, then runs initProData to read the camera session and store its
 * values through setData, and then initData to push those stored fields into the widgets. User
 * changes flow the other way: the seek bar sets the session's exposure EV, the two pickers call
 * the activity's ISO and white balance setters, and the lock checkbox calls the session's lock.
 * The view joins the media event bus after inflation to follow orientation events, and leaves it
 * on detach.
 */
package com.aldetro.photo.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.CameraDevice2;
import app.media.CameraParams;
import app.media.CameraSession;
import app.media.EventBusSubscribe;
import app.media.MediaUtils;
import app.media.OrientationEvent;
import app.media.RotationAnimationUtil;

public class CameraProModeDialogView extends RelativeLayout implements View.OnClickListener {

    protected Context mContext;

    private CameraActivity mActivity;

    private StringScrollPicker ssp_iso;

    private TextView tv_exposure,tv_iso;

    private SeekBar exposure_seekbar;

    private View ll_exposure_lock;

    private CheckBox cb_exposure_lock;

    private List<String> dataIso = new ArrayList<>();
    private List<String> dataIsoShow = new ArrayList<>();

    private boolean loadSeekbar = false;
    private TextView tv_wb;
    private StringScrollPicker ssp_wb;

    private int exposureMin,exposureMax;
    private int current_ev;
    private String current_iso;
    private boolean supportsExposureLock,exposureLocked;
    private int exposureProgress;
    private List<String> supported_white_balances = new ArrayList<>();
    private List<String> supported_white_balances_entries = new ArrayList<>();
    private String current_wb;
    int wb_index = 0;

    public CameraProModeDialogView( Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.mActivity = (CameraActivity) context;
    }

    /**
     * The ISO list is replaced only when newData is non-null, so a null keeps the previous lists.
     * Display labels drop the prefix, for example "ISO_400" becomes "400" and "ISO800" becomes
     * "800". "ISO_" is removed first because removing "ISO" first would leave "_400". The white
     * balance lists are kept by reference and may be null.
     */
    public void setData(List<String> newData,String currentValue,int min,int max,int exposure_value,boolean isLock,boolean cb_isLock,List<String> wbList,List<String> displayWbList,int indexWb){
        if (newData != null) {
            dataIso.clear();
            dataIsoShow.clear();
            dataIso.addAll(newData);
            for (String iso : newData) {
                iso = iso.replace("ISO_", "").replace("ISO", "");
                dataIsoShow.add(iso);
            }
        }
        current_iso = currentValue;
        exposureMin = min;
        exposureMax = max;
        current_ev = exposure_value;
        supportsExposureLock = isLock;
        exposureLocked = cb_isLock;
        supported_white_balances = wbList;
        supported_white_balances_entries = displayWbList;
        wb_index = indexWb;
    }

    /**
     * Only the stored fields change here. Nothing in this method writes them into the widgets.
     */
    public void updateValue(int value,String currentValue,String wbString){
        this.current_ev = value;
        this.current_iso = currentValue;
        this.current_wb = wbString;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        setRotation(CameraParams.jpegQuality);
        getVisibility();
    }

    /**
     * Runs on the main thread and rotates the panel toward the rotation carried by the event,
     * using the view's current rotation as the start.
     */
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onEvent3MainThread(OrientationEvent event) {
        int targetRotation = event.getRotation();
        RotationAnimationUtil.rotateIfChanged(getRotation(), targetRotation, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
        MediaUtils.registerBus(this);
        CameraDevice2 exposureState = mActivity.cameraController.session.cameraDevice;
        // With no camera device yet, the EV falls back to 0.
        int ev = exposureState==null?0:exposureState.getCurrentEv();
        updateValue(ev,mActivity.cameraController.settings.getIsoSetting(),mActivity.cameraController.settings.preferences.getString("preference_white_balance", "auto"));
    }

    private void initData() {
        if (tv_exposure != null){
            tv_exposure.setText(current_ev+"");
        }
        if (exposure_seekbar != null) {
            // The seek bar cannot go below zero, so it spans max minus min and progress is shifted
            // by min. For example, min -12 and max 12 give a range of 24, and an EV of 0 gives
            // progress 12.
            exposure_seekbar.setMax(exposureMax - exposureMin);
            int progress = current_ev - exposureMin;
            // The seek bar listener skips its first callback so that loading values does not send
            // an EV to the camera. setProgress fires no callback when the value is unchanged, so
            // in that case the flag is set here; otherwise the next user move would be swallowed.
            if (exposure_seekbar.getProgress() == progress) loadSeekbar = true;
            exposure_seekbar.setProgress(progress);
        }
        //iso
        if (ssp_iso != null){
            if (dataIso != null && dataIso.size()>0){
                tv_iso.setVisibility(VISIBLE);
                ssp_iso.setVisibility(VISIBLE);
                ssp_iso.setData(dataIsoShow);
                // dataIso and dataIsoShow are filled in the same order, so an index into the raw
                // values also selects the matching label.
                int index = dataIso.indexOf(current_iso);
                if (index!=-1)  ssp_iso.setSelectedPosition(index);
            }else{
                tv_iso.setVisibility(GONE);
                ssp_iso.setVisibility(GONE);
            }
        }
        if (ll_exposure_lock != null){
            ll_exposure_lock.setVisibility(supportsExposureLock?VISIBLE:GONE);
            if (supportsExposureLock){
                cb_exposure_lock.setChecked(exposureLocked);
            }
        }
        // When white balances exist, the label and picker keep their current visibility. Only an
        // empty or null list hides them.
        if (ssp_wb != null){
            if (supported_white_balances!=null && supported_white_balances.size()>0){
                if (supported_white_balances != null && supported_white_balances.size()>0){
                    ssp_wb.setData(supported_white_balances_entries);
                    ssp_wb.setSelectedPosition(wb_index);
                }
            }else{
                tv_wb.setVisibility(GONE);
                ssp_wb.setVisibility(GONE);
            }
        }
    }

    private void initView() {
        ll_exposure_lock = findViewById(R.id.ll_exposure_lock);
        cb_exposure_lock = findViewById(R.id.cb_exposure_lock);
        tv_exposure = findViewById(R.id.tv_exposure);
        tv_iso = findViewById(R.id.tv_iso);
        ssp_iso = findViewById(R.id.ssp_iso);
        exposure_seekbar = findViewById(R.id.exposure_seekbar);
        exposure_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The first callback after setup is ignored, and loadSeekbar is then set. Later
                // moves convert progress back to an EV: min -12 with progress 15 gives +3, which
                // is shown and applied to the session.
                if (loadSeekbar){
                    exposureProgress = progress;

                    int nValue = exposureMin + exposureProgress;
                    tv_exposure.setText(nValue+"");
                    mActivity.cameraController.session.setExposureEv(nValue);
                }
                loadSeekbar = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ssp_iso.setOnSelectedListener(CameraProModeDialogView.this::onIsoSelected);

        cb_exposure_lock.setOnClickListener(CameraProModeDialogView.this::onExposureLockClicked);

        tv_wb = findViewById(R.id.tv_wb);
        ssp_wb = findViewById(R.id.ssp_wb);

        ssp_wb.setOnSelectedListener(CameraProModeDialogView.this::onWbSelected);

        // initProData must run before initData, because initData only reads the fields that
        // setData fills.
        initProData();
        initEvent();
        initData();

    }

    private void initProData(){

        CameraSession cameraSession = mActivity.cameraController.session;
        if(cameraSession == null){
            return;
        }
        List<String> dataIsoList = null;
        // The manual list is "auto", "m", the minimum, the preset stops that lie strictly between
        // the minimum and maximum, and then the maximum. For example, min 40 and max 3200 give
        // auto, m, 40, 50, 100, 200, 400, 800, 1600, 3200. 3200 comes from max_iso, not from the
        // array, because of the strict comparison.
        if(cameraSession.manualIsoEnabled) {
            int min_iso = cameraSession.minIso;
            int max_iso = cameraSession.maxIso;
            dataIsoList = new ArrayList<>();
            dataIsoList.add("auto");
            dataIsoList.add("m");
            int [] array = {50,100,200,400,800,1600,3200,6400};
            dataIsoList.add(min_iso+"");
            for (int i=0;i < array.length;i++){
                int value = array[i];
                if (value>min_iso && value < max_iso){
                    dataIsoList.add(value+"");
                }
            }
            dataIsoList.add(max_iso+"");
        }
        else{
            dataIsoList = cameraSession.isoList;
        }
        String currentValue = mActivity.cameraController.settings.getIsoSetting();
        // A saved manual value that is not in the list maps to the "m" entry. For example, "250"
        // with the list above selects "m".
        if (!currentValue.equals("auto") && dataIsoList != null && dataIsoList.contains("m") && !dataIsoList.contains(currentValue)){
            currentValue = "m";
        }

        int min = cameraSession.minEv;
        int max = cameraSession.maxEv;
        CameraDevice2 exposureState = cameraSession.cameraDevice;
        int exposure_value = exposureState==null?0:exposureState.getCurrentEv();
        boolean isLock = false;
        if(cameraSession.exposureLockSupported) {
            isLock = true;
        }
        boolean cb_isLock = cameraSession.exposureLocked;


        List<String> wbList = cameraSession.whiteBalanceList;
        List<String> wbStringList = null;
        int indexWb = -1;
        // Display names are built in the same order as wbList, so picker positions index both
        // lists. If the saved preference is not found, the first entry is selected. With no list,
        // the index stays -1.
        if (wbList != null && wbList.size()>0){
            wbStringList = new ArrayList<>();
            for (String whiteBalance: wbList) {
                String strWb = mActivity.cameraController.displayNames.displayName(whiteBalance);
                wbStringList.add(strWb);
            }
            String wbValue = mActivity.cameraController.settings.preferences.getString("preference_white_balance", "auto");
            indexWb = wbList.indexOf(wbValue);
            if(indexWb == -1)
                indexWb = 0;
        }
        setData(dataIsoList,currentValue,min,max,exposure_value,isLock,cb_isLock,wbList,wbStringList,indexWb);

    }

    private void initEvent() {

    }

    private void onIsoSelected(ScrollPickerView scrollPickerView, int position){
        // Guards against -1 and against positions beyond the raw list before sending the value to
        // the activity.
        if (position != -1 && dataIso != null && dataIso.size() > position){
            current_iso = dataIso.get(position);
            mActivity.setIsoValue(current_iso);
        }
    }

    public void onWbSelected(ScrollPickerView scrollPickerView, int position){

        if (position != -1 && supported_white_balances != null && supported_white_balances.size() > position){
            current_wb = supported_white_balances.get(position);
            wb_index = position;
            mActivity.setWhiteBalance(current_wb);
        }
    }

    private void onExposureLockClicked(View view){

        // The checkbox state is recorded before the session's lock call, which takes no argument.
        exposureLocked = cb_exposure_lock.isChecked();
        mActivity.cameraController.session.lock();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }

    }


    /**
     * Unregisters from the event bus registered in onFinishInflate and drops the pending callbacks
     * posted with this view as their token on the view's handler, which the whole window shares.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaUtils.unregisterBus(this);
        Handler handler = getHandler();
        if(handler != null) {
            handler.removeCallbacksAndMessages(this);
        }
    }
}
