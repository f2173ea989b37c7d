/*
 * Builds the hardware settings screen from the one parameter set in AppState.node.params. onCreate
 * works in two passes. The first pass copies each parameter into its control: spinner selections,
 * text fields, and toggle states read one bit at a time through BitFlagProperty. The second pass
 * creates a SpinnerBinder, ToggleBinding, NumericFieldBinder or ButtonClickBinder per control,
 * keyed by view id, and passes each to registerSetting, which supplies the setting view and this
 * activity. The activity is registered with EventBus in onCreate and unregistered in onDestroy,
 * and FlagHolder events received in between are handed to the UI thread.
 */
package com.aldetro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.aldetro.basecambgc32.widget.EditTextProgressTable;
import com.aldetro.basecambgc32.widget.FocusAwaredEditText;
import com.aldetro.basecambgc32.widget.WellSpinner;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;

import app.media.ActivityBridge;
import app.media.AppState;
import app.media.BitFlagProperty;
import app.media.ButtonClickBinder;
import app.media.ButtonClickListener;
import app.media.CallbackDispatcher;
import app.media.CommandPacket;
import app.media.CommandParser;
import app.media.DeferredAction;
import app.media.EventBusSubscribe;
import app.media.EventBus;
import app.media.FlagHolder;
import app.media.IndexedItem;
import app.media.InputHandler;
import app.media.MediaUtils;
import app.media.NumberFormatter;
import app.media.NumericFieldBinder;
import app.media.ObservableValue;
import app.media.ParamSet;
import app.media.RedirectInterceptor;
import app.media.ResultConsumer;
import app.media.SpinnerBinder;
import app.media.ToggleBinding;

/**
 * Hardware settings screen. onCreate first fills every control from AppState.node.params. It
 * then hands each control a binding through registerSetting. Spinners therefore get an item list
 * twice: once directly and once in their SpinnerBinder.
 */
public class AFI_D3_HardwareSettingActivity extends BaseActivity implements InputHandler {
    /**
     * Passed as the second constructor argument to the ButtonClickListener and CallbackDispatcher
     * created here, so both get index 0.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Assigned in onCreate before any registerSetting call, because registerSetting copies it into
     * every interceptor it builds; a call made before assignment would hand bindings a null view.
     */
    public View settingView;

    // Hands a setting control binding the setting view and this activity
    public final void registerSetting(ResultConsumer binding) {
        // A new interceptor is built on each call, so no two bindings share one; each gets the
        // same view and activity but its own ActivityBridge logger built with null.
        final RedirectInterceptor finalBinding = new RedirectInterceptor();
        finalBinding.requestDirector = settingView;
        finalBinding.redirectStrategy = this;
        finalBinding.nextHandler = null;
        finalBinding.logger = new ActivityBridge(null);
        // The binding receives the interceptor only after all four fields are set, so it never
        // sees a partly filled object.
        binding.accept(finalBinding);
    }
    /**
     * One instance is given to both the roll and the pitch output spinners, so user selections on
     * either reach the same dispatcher.
     */
    public final CallbackDispatcher userSelectedListener = new CallbackDispatcher(this, DEFAULT_INDEX);

    @Override
    public final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_hardware_setting);
        // Looked up right after setContentView, since findViewById returns views only from the
        // inflated layout and every later registerSetting call reads this field.
        settingView = findViewById(R.id.setting_view);
        // Paired with the unregister call in onDestroy, so the bus stops delivering to
        // onExecuteCommandEvent once the activity is destroyed.
        EventBus.getDefault().register(this);

        findViewById(R.id.iv_bar_left).setOnClickListener(new ButtonClickListener(this, DEFAULT_INDEX));
        // Built once from the motor_ouputs string array; the same list instance is given to the
        // roll, pitch and yaw output spinners below.
        ArrayList<IndexedItem> items = WellSpinner.getListOfString(getApplicationContext().getResources().getStringArray(R.array.motor_ouputs));
        // Every value read in the first pass comes from this set and is cast to Integer; a
        // parameter holding another type throws ClassCastException, and a null one throws
        // NullPointerException where toString is called on it.
        ParamSet params = AppState.node.params;

        //Roll output
        WellSpinner roll = (WellSpinner) findViewById(R.id.spRollOut);
        // val is reused for every spinner, and each spinner receives its list before its
        // selection, an order kept for all spinners in this method.
        Integer val = (Integer) params.rollMotor.output.value;
        roll.setList(items);
        roll.setSelectedId(val);

        //pitch output
        WellSpinner pitch = (WellSpinner) findViewById(R.id.spPitchOut);
        val = (Integer) params.pitchMotor.output.value;
        pitch.setList(items);
        pitch.setSelectedId(val);

        //yaw output
        WellSpinner yaw = (WellSpinner) findViewById(R.id.spYawOut);
        val = (Integer) params.yawMotor.output.value;
        yaw.setList(items);
        yaw.setSelectedId(val);


        WellSpinner wsPwmFreq = findViewById(R.id.wsPwmFreq);
        val = (Integer) params.pwmFreq.value;
        // Reassigning items leaves the three output spinners on the earlier list, since they
        // already hold that reference.
        items = WellSpinner.getListOfString(getApplicationContext().getResources().getStringArray(R.array.motor_pwm_freq));
        wsPwmFreq.setList(items);
        wsPwmFreq.setSelectedId(val);

        //impulse
        TextView imRoll = (EditTextProgressTable) findViewById(R.id.rollPoles);
        TextView imPitch = (EditTextProgressTable) findViewById(R.id.pitchPoles);
        TextView imYaw = (EditTextProgressTable) findViewById(R.id.yawPoles);

        // Integer.toString gives plain decimal text, so a stored pole count of 14 shows as "14".
        imRoll.setText(((Integer) params.rollMotor.poles.value).toString());
        imPitch.setText(((Integer) params.pitchMotor.poles.value).toString());
        imYaw.setText(((Integer) params.yawMotor.poles.value).toString());


        //axis orientation - Order of Axes
        roll.setOnUserSelectedListeners(userSelectedListener);
        pitch.setOnUserSelectedListeners(userSelectedListener);
        WellSpinner orderOfAxes = (WellSpinner) findViewById(R.id.wsOrderOfAxes);
        // This list comes straight from a resource id through setListResource, not from an
        // IndexedItem list as the output spinners' do.
        orderOfAxes.setListResource(R.array.order_of_axes);
        orderOfAxes.setSelectedId((Integer) params.orderOfAxes.value);

        //orientation
        WellSpinner orientation = findViewById(R.id.spSensorPosition);
        orientation.setListResource(R.array.imu_sensor_position);
        orientation.setSelectedId((Integer) params.sensorPosition.value);


        // Motor power
        TextView rCurr = (EditTextProgressTable) findViewById(R.id.rollPower);
        TextView rPlusCurr = (EditTextProgressTable) findViewById(R.id.rollPowerPlus);
        TextView pCurr = (EditTextProgressTable) findViewById(R.id.pitchPower);
        TextView pPlusCurr = (EditTextProgressTable) findViewById(R.id.pitchPowerPlus);
        TextView yCurr = (EditTextProgressTable) findViewById(R.id.yawPower);
        TextView yPlusCurr = (EditTextProgressTable) findViewById(R.id.yawPowerPlus);

        NumberFormatter resistanceFormatter = new NumberFormatter(0, 255);

        rCurr.setText(((Integer) params.rollMotor.power.value).toString());
        rPlusCurr.setText(((Integer) params.rollMotor.powerPlus.value).toString());
        pCurr.setText(((Integer) params.pitchMotor.power.value).toString());
        pPlusCurr.setText(((Integer) params.pitchMotor.powerPlus.value).toString());
        yCurr.setText(((Integer) params.yawMotor.power.value).toString());
        yPlusCurr.setText(((Integer) params.yawMotor.powerPlus.value).toString());

        //Magnetic Linkage
        TextView magLinkRoll = (FocusAwaredEditText) findViewById(R.id.etMagneticLinkageOfMotorRoll);
        TextView magLinkPitch = (FocusAwaredEditText) findViewById(R.id.etMagneticLinkageOfMotorPitch);
        TextView magLinkYaw = (FocusAwaredEditText) findViewById(R.id.etMagneticLinkageOfMotorYaw);

        magLinkRoll.setText(((Integer) params.rollMotor.magneticLinkage.value).toString());
        magLinkPitch.setText(((Integer) params.pitchMotor.magneticLinkage.value).toString());
        magLinkYaw.setText(((Integer) params.yawMotor.magneticLinkage.value).toString());


        /*
         * For Swap Frame and Main
         *
         * */
        ArrayList<IndexedItem> arrayList = MediaUtils.createAxisList();
        WellSpinner topMain = findViewById(R.id.spAxisTop_main);
        topMain.setList(arrayList);
        topMain.setSelectedId((Integer) params.mainAxisTop.value);

        WellSpinner rightMain = findViewById(R.id.spAxisRight_main);
        rightMain.setList(arrayList);
        rightMain.setSelectedId((Integer) params.mainAxisRight.value);

        /*
         * For IMU
         *
         * */
        arrayList = MediaUtils.createAxisList();
        //orientation
        orientation = findViewById(R.id.spSensorPosition);
        orientation.setList(WellSpinner.getListOfString(getApplicationContext().getResources().getStringArray(R.array.imu_sensor_position)));
        orientation.setSelectedId((Integer) params.sensorPosition.value);

        //TOP
        WellSpinner top = findViewById(R.id.spAxisTop);
        top.setList(arrayList);
        top.setSelectedId((Integer) params.axisTop.value);

        //RIGHT
        WellSpinner right = findViewById(R.id.spAxisRight);
        right.setList(arrayList);
        right.setSelectedId((Integer) params.axisRight.value);

        ToggleButton swap = findViewById(R.id.tbSwapFrameAndMain);
        ToggleButton estimate = findViewById(R.id.tbEstimate);
        ToggleButton feed_forward = findViewById(R.id.tbGyroAsFF);

        // Each BitFlagProperty reads a single bit of a parameter: bit 2 of configFlags for swap,
        // bit 0 of estimate, bit 6 of configFlags for gyro feed-forward. The ToggleBinding calls
        // later use the same parameter and bit pairs, so changing a bit here means changing it
        // there too.
        swap.setChecked(new BitFlagProperty(params.configFlags, 2).readBit());
        estimate.setChecked(new BitFlagProperty(params.estimate, 0).readBit());
        feed_forward.setChecked(new BitFlagProperty(params.configFlags, 6).readBit());

        FocusAwaredEditText lp_filter_freq = findViewById(R.id.etLPFFreqHZ);
        lp_filter_freq.setText(((Integer) params.lpfFreq.value).toString());


        ToggleButton skip_gyro_cal = findViewById(R.id.tbSkipGyroCalibrationAtStartup);
        FocusAwaredEditText gyro_trust = findViewById(R.id.etGyroTrust);
        FocusAwaredEditText acc_trust = findViewById(R.id.etACCLowPassFilter);
        FocusAwaredEditText gyro_dead_band = findViewById(R.id.etGyroDeadband);
        ToggleButton acc_compens = findViewById(R.id.tbAccCompens);

        skip_gyro_cal.setChecked(new BitFlagProperty(params.skipGyroCalibration, 0).readBit());
        gyro_trust.setText(((Integer) params.gyroTrust.value).toString());
        acc_trust.setText(((Integer) params.accLowPassFilter.value).toString());
        gyro_dead_band.setText(((Integer) params.gyroDeadband.value).toString());
        acc_compens.setChecked(new BitFlagProperty(params.accCompensation, 0).readBit());

        WellSpinner serialSpeed = (WellSpinner) findViewById(R.id.spSerialSpeed);
        serialSpeed.setListResource(R.array.serial_port_speed);
        serialSpeed.setSelectedId((Integer) params.serialSpeed.value);

        ToggleButton swapRcAuxSerial = (ToggleButton) findViewById(R.id.tbSwapRCSerialUart);
        ToggleButton enableBgcAuxSerial = (ToggleButton) findViewById(R.id.tbEnableUART2);
        // configFlags backs five toggles in this method, at bits 2, 4, 6, 9 and 10; these two read
        // bits 9 and 10.
        swapRcAuxSerial.setChecked(new BitFlagProperty(params.configFlags, 9).readBit());
        enableBgcAuxSerial.setChecked(new BitFlagProperty(params.configFlags, 10).readBit());

        ToggleButton hispeed_i2c = findViewById(R.id.tbI2CHighSpeed);
        ToggleButton enableEStop = findViewById(R.id.tbEmergencyStop);

        hispeed_i2c.setChecked(new BitFlagProperty(params.i2cHighSpeed, 0).readBit());
        // The emergency-stop toggle reads bit 4 of configFlags, while the high-speed I2C toggle
        // reads bit 0 of its own parameter.
        enableEStop.setChecked(new BitFlagProperty(params.configFlags, 4).readBit());

        // Second pass: each binding is created from the control's view id, a freshly built item
        // list and the same ObservableValue the first pass read, then passed through
        // registerSetting.
        ArrayList<IndexedItem> arrayItem = WellSpinner.getListOfString(getResources().getStringArray(R.array.imu_sensor_position));
        ObservableValue spintValue = AppState.node.params.sensorPosition;
        SpinnerBinder spinnerBinder = new SpinnerBinder(R.id.spSensorPosition, arrayItem, spintValue);
        registerSetting(spinnerBinder);

        arrayList = MediaUtils.createAxisList();
        // axisTop and axisRight share one fresh axis list, as the IMU spinners did in the first
        // pass.
        spintValue = AppState.node.params.axisTop;
        spinnerBinder = new SpinnerBinder(R.id.spAxisTop, arrayList, spintValue);
        registerSetting(spinnerBinder);

        spintValue = AppState.node.params.axisRight;
        spinnerBinder = new SpinnerBinder(R.id.spAxisRight, arrayList, spintValue);
        registerSetting(spinnerBinder);

        ToggleBinding toggleBinding;
        ObservableValue observableValue = AppState.node.params.configFlags;
        toggleBinding = new ToggleBinding(R.id.tbSwapFrameAndMain, observableValue, 2);
        registerSetting(toggleBinding);

        observableValue = AppState.node.params.estimate;
        toggleBinding = new ToggleBinding(R.id.tbEstimate, observableValue, 0);
        registerSetting(toggleBinding);

        observableValue = AppState.node.params.configFlags;
        toggleBinding = new ToggleBinding(R.id.tbGyroAsFF, observableValue, 6);
        registerSetting(toggleBinding);

        ObservableValue observableValue1 = AppState.node.params.lpfFreq;
        // The LPF frequency field is bounded 1 to 200, unlike the 0 to 255 range used for the gyro
        // trust, pole and power fields.
        NumberFormatter numberFormatter = new NumberFormatter(1,200);
        NumericFieldBinder fieldBinder = new NumericFieldBinder(R.id.etLPFFreqHZ, observableValue1, numberFormatter);
        registerSetting(fieldBinder);


        // Runtime Calibration (command 65 calibrates the accelerometer, 103 the gyro)
        byte[] bb = new byte[0];
        // An empty payload with command 65 goes to the accelerometer calibration button.
        CommandPacket commandPacket = new CommandPacket(bb, (byte) 65);
        ButtonClickBinder buttonClickBinder = new ButtonClickBinder(R.id.btnCalibAcc, commandPacket);
        registerSetting(buttonClickBinder);

         CommandParser.CommandCode[] ccd = CommandParser.commands;
         // Java zero-fills a new array, so of these 12 bytes only the first two, 2 and 1, are
         // non-zero; the frame calibration button sends this payload with the same command code
         // 65.
         bb = new byte[12];
         bb[0] = 2;
         bb[1] = 1;
        commandPacket = new CommandPacket(bb, (byte) 65);
        buttonClickBinder = new ButtonClickBinder(R.id.btnCalibFrameAcc, commandPacket);
        registerSetting(buttonClickBinder);

        // A fresh empty array replaces the 12-byte one, so the gyro command 103 carries no
        // payload.
        bb = new byte[0];
        commandPacket = new CommandPacket(bb, (byte) 103);
        buttonClickBinder = new ButtonClickBinder(R.id.btnCalibGyro, commandPacket);
        registerSetting(buttonClickBinder);
        // Runtime Calibration : DONE

        // IMU
        observableValue = AppState.node.params.skipGyroCalibration;
        toggleBinding = new ToggleBinding(R.id.tbSkipGyroCalibrationAtStartup, observableValue, 0);
        registerSetting(toggleBinding);

        observableValue1 = AppState.node.params.gyroTrust;
        numberFormatter = new NumberFormatter(0, 255);
        fieldBinder = new NumericFieldBinder(R.id.etGyroTrust, observableValue1, numberFormatter);
        registerSetting(fieldBinder);

        observableValue1 = AppState.node.params.accLowPassFilter;
         // Built with the single argument 1000, unlike the two-bound formatters around it.
         numberFormatter = new NumberFormatter(1000);
        fieldBinder = new NumericFieldBinder(R.id.etACCLowPassFilter, observableValue1, numberFormatter);
        registerSetting(fieldBinder);

        observableValue1 = AppState.node.params.gyroDeadband;
         // The gyro deadband field accepts 0 through 5.
         numberFormatter = new NumberFormatter(0, 5);
        fieldBinder = new NumericFieldBinder(R.id.etGyroDeadband, observableValue1, numberFormatter);
        registerSetting(fieldBinder);

         observableValue = AppState.node.params.accCompensation;
         toggleBinding = new ToggleBinding(R.id.tbAccCompens, observableValue, 0);
        registerSetting(toggleBinding);
        // IMU : DONE

        // Magneto
        numberFormatter = new NumberFormatter(65000);
        ObservableValue bitFlagProperty = AppState.node.params.rollMotor.magneticLinkage;
        observableValue1 = bitFlagProperty;
        NumericFieldBinder numericFieldBinder = new NumericFieldBinder(R.id.etMagneticLinkageOfMotorRoll, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        bitFlagProperty = AppState.node.params.pitchMotor.magneticLinkage;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.etMagneticLinkageOfMotorPitch, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        bitFlagProperty = AppState.node.params.yawMotor.magneticLinkage;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.etMagneticLinkageOfMotorYaw, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);
        // Magneto : DONE

        // Swap Main And Frame
        arrayList = MediaUtils.createAxisList();
        observableValue1 = AppState.node.params.mainAxisTop;
        spinnerBinder = new SpinnerBinder(R.id.spAxisTop_main, arrayList, observableValue1);
        registerSetting(spinnerBinder);

        observableValue1 = AppState.node.params.mainAxisRight;
        spinnerBinder = new SpinnerBinder(R.id.spAxisRight_main, arrayList, observableValue1);

        registerSetting(spinnerBinder);
        // Swap Main And Frame : DONE

        // I2C
        observableValue = AppState.node.params.i2cHighSpeed;
        // Bit 0 of i2cHighSpeed and, below, bit 4 of configFlags match the bits the first pass
        // read for these two toggles.
        toggleBinding = new ToggleBinding(R.id.tbI2CHighSpeed, observableValue, 0);
        registerSetting(toggleBinding);

        observableValue = AppState.node.params.configFlags;
        toggleBinding = new ToggleBinding(R.id.tbEmergencyStop, observableValue, 4);
        registerSetting(toggleBinding);
        // I2C : DONE

        // Impulse Parameters
        numberFormatter = new NumberFormatter(0, 255);
        bitFlagProperty = AppState.node.params.rollMotor.poles;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.rollPoles, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        bitFlagProperty = AppState.node.params.pitchMotor.poles;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.pitchPoles, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        bitFlagProperty = AppState.node.params.yawMotor.poles;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.yawPoles, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        // The three invert toggles are set up only here; the first pass does not read or set them.
        observableValue = AppState.node.params.rollMotor.invert;
        toggleBinding = new ToggleBinding(R.id.tbRollInvert, observableValue, 0);
        registerSetting(toggleBinding);

        observableValue = AppState.node.params.pitchMotor.invert;
        toggleBinding = new ToggleBinding(R.id.tbPitchInvert, observableValue, 0);
        registerSetting(toggleBinding);

        observableValue = AppState.node.params.yawMotor.invert;
        toggleBinding = new ToggleBinding(R.id.tbYawInvert, observableValue, 0);
        registerSetting(toggleBinding);

        // The output spinners receive a newly read motor_ouputs list here, a different instance
        // from the one the first pass gave them.
        arrayItem = WellSpinner.getListOfString(getResources().getStringArray(R.array.motor_ouputs));
        observableValue1 = AppState.node.params.rollMotor.output;
        spinnerBinder = new SpinnerBinder(R.id.spRollOut, arrayItem, observableValue1);
        registerSetting(spinnerBinder);

        observableValue1 = AppState.node.params.pitchMotor.output;
        spinnerBinder = new SpinnerBinder(R.id.spPitchOut, arrayItem, observableValue1);
        registerSetting(spinnerBinder);

        observableValue1 = AppState.node.params.yawMotor.output;
        spinnerBinder = new SpinnerBinder(R.id.spYawOut, arrayItem, observableValue1);
        registerSetting(spinnerBinder);

        arrayItem = WellSpinner.getListOfString(getResources().getStringArray(R.array.motor_pwm_freq));
        observableValue1 = AppState.node.params.pwmFreq;
        spinnerBinder = new SpinnerBinder(R.id.wsPwmFreq, arrayItem, observableValue1);
        registerSetting(spinnerBinder);

        // A fresh 0 to 255 formatter is shared by the power and powerPlus fields of all three
        // motors.
        numberFormatter = new NumberFormatter(0, 255);
        bitFlagProperty = AppState.node.params.rollMotor.power;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.rollPower, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        bitFlagProperty = AppState.node.params.pitchMotor.power;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.pitchPower, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        bitFlagProperty = AppState.node.params.yawMotor.power;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.yawPower, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        bitFlagProperty = AppState.node.params.rollMotor.powerPlus;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.rollPowerPlus, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        bitFlagProperty = AppState.node.params.pitchMotor.powerPlus;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.pitchPowerPlus, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);

        bitFlagProperty = AppState.node.params.yawMotor.powerPlus;
        observableValue1 = bitFlagProperty;
        numericFieldBinder = new NumericFieldBinder(R.id.yawPowerPlus, observableValue1, numberFormatter);
        registerSetting(numericFieldBinder);
        // Impulse Parameters : DONE
    }

    /**
     * Receives FlagHolder events from the EventBus this activity registered with in onCreate.
     */
    @EventBusSubscribe
    public void onExecuteCommandEvent(FlagHolder s) {
        // runOnUiThread moves the work onto the UI thread whichever thread the bus delivers on;
        // DeferredAction is built from the event and the constant 4.
        runOnUiThread(new DeferredAction(s, 4));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes the register call made in onCreate, after super.onDestroy has run.
        EventBus.getDefault().unregister(this);
    }
}
