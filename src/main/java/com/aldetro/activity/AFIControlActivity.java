/*
 * Runs a touch control screen for a gimbal-style device. onCreate finds the views, sizes a square
 * joystick box from the display height, puts a DrawView knob in it, builds two ViewPagers and five
 * dialogs, then creates the BleCommandSender and registers for bus events, which onDestroy
 * unregisters. JoystickTouchListener moves the knob and turns its offset into horizontalValue and
 * verticalValue from -100 to 100. onClick switches the highlighted follow mode through
 * highlightMode or steps the camera panel through its layouts, with setRecordingMode opening the
 * panel and clearing its point pages on close. The joystickActive flag links the two listeners: a
 * tap during a drag disables that view until the finger lifts.
 */
package com.aldetro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velronor.miniGimbal.DrawView;
import com.aldetro.photo.velronorGimbal.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.media.BleCommandSender;
import app.media.BleEvent;
import app.media.AppConfig;
import app.media.CameraCommands;
import app.media.CameraModule;
import app.media.ConfigurableHelper;
import app.media.ConnectState;
import app.media.DeferredAction;
import app.media.DeviceMessageEvent;
import app.media.DismissFlagClickListener;
import app.media.DismissMenuClickListener;
import app.media.DismissPopupClickListener;
import app.media.DismissSecondaryPopupClickListener;
import app.media.EventBusSubscribe;
import app.media.GimbalDebugClickListener;
import app.media.MediaUtils;
import app.media.SettingSeekBarListener;
import app.media.SureClickListener;
import app.media.StatusEvent;
import app.media.ToastThrottle;
import app.media.TouchForwardListener;

/**
 * onCreate registers this activity as the click listener for the mode buttons, the camera panel
 * texts and the capture buttons, so each of their taps arrives at onClick below.
 */
public class AFIControlActivity extends Activity implements View.OnClickListener{
	public final String logTag = "GimbalControlMTActivity";
	/**
	 * Set to this in onCreate before endDialog and nowDialog are built, because those dialogs and
	 * the inflater use it as their Context.
	 */
	public AFIControlActivity currentActivity = null;

	/**
	 * Null until the end of onCreate, so setRecordingMode(true) and the add_point tap, which both
	 * send through it, need onCreate to have finished.
	 */
	public BleCommandSender motionLapseController;
	
	public ImageView stateImage;
	public ImageView batteryImage;
	public TextView pitchText;
	public TextView rollText;
	public TextView yawText;
	public TextView rollDataText;
	public SeekBar rollSeekBar;
	public Button allLockButton;
	public Button pitchFollowButton;
	public Button yawFollowButton;
	public Button allFollowButton;
	public Button zoomInButton;
	public Button zoomOutButton;
	public TextView cameraFunText;
	public TextView returnText;
	public TextView reverseText;
	public TextView pointCancelText;
	public TextView pointNextText;
	public TextView timeBackText;
	public TextView timeStartText;
	public String degreeString;

	public ImageButton addPointButton;
	public Button takePhotoButton;
	public Button takeVideoButton;
	public RelativeLayout rockerLayout;
	public RelativeLayout batteryLayout;
	public RelativeLayout motionLapseLayout;
	public RelativeLayout viewPagerContainer;
	public LinearLayout cameraLayout;
	public LinearLayout cameraTimeLayout;
	/**
	 * Toggled by the camera_fun tap, and cleared by point_cancel, onResume and onDestroy.
	 */
	public boolean cameraOpen = false;
	public boolean recording;

	public DrawView drawView;
	/**
	 * Measured with an EXACTLY spec of boxsize in onCreate, so in the usual case width and height
	 * are equal and the box is square.
	 */
	public int measuredWidth;
	public int measuredHeight;

	public boolean ready = false;
	/**
	 * True from the first ACTION_MOVE until ACTION_UP or ACTION_CANCEL; while it is set, onClick
	 * disables whichever view was tapped.
	 */
	public boolean joystickActive;
	/** Set while highlightMode shows mode 4, so releasing the joystick leaves pitch disabled. */
	public boolean pitchGreyed;
	public double horizontalValue;
	public double verticalValue;
	/**
	 * Starts at 0 because measuredWidth is still 0 when field initializers run; ACTION_DOWN moves
	 * it to the touch point and ACTION_UP resets it to the box centre.
	 */
	public float centerX = measuredWidth / 2;
	public float centerY = measuredHeight / 2;
	/**
	 * Distance of the latest touch from centerX and centerY, written on every touch event.
	 */
	public float touchDistance;

	public ViewPager pointPager;
	public pointAdpter pointAdapter;
	/**
	 * Shared by reference as pointAdapter.views, so removing entries here removes pages from
	 * pointPager.
	 */
	public final ArrayList pointList = new ArrayList();
	/**
	 * Starts at 1 and is reset to 1 when the camera panel closes; add_point stops once it passes
	 * 10, and point_next needs it above 2.
	 */
	public int pointCount = 1;
	public boolean timeLapseStarted;

	public ViewPager timePager;
	public pointAdpter timeAdapter;
	public String[] timeOptions;
	public final ArrayList timeList = new ArrayList();
	/**
	 * Holds 15 entries; onPageSelected reads index position + 2, so only page positions 0 to 12
	 * are in range, and page 0 reads 30.
	 */
	public final int[] timeValues = { 0, 0, 30, 60, 300, 600, 1800, 3600, 7200, 10800, 14400, 18000, 21600, 0, 0 };

	public Dialog successDialog;
	public Dialog noPointDialog;
	public Dialog tooNearDialog;
	public Dialog endDialog;
	public Dialog nowDialog;
	/**
	 * Passed into DeferredAction by RefreshTask.
	 */
	public static final int DEFAULT_FLAG = 0;

	/**
	 * A final true, so the initialCameraMode branch in onCreate always runs.
	 */
	public final boolean initialCameraMode = true;

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity;
	 * it reacts only to what 999.
	 */
	public final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data;
			String value;
			switch (msg.what) {
			case 999:
				data = msg.getData();
				value = data.getString("data");
				// Prints the string stored under the key "data", prefixed with logTag.
				System.out.println(logTag + "get " + value);
				break;
			}
		}
	};

	/**
	 * onDestroy removes this Runnable from handler when the camera panel is open.
	 */
	public final Runnable refreshTask = new RefreshTask();

	public final class RefreshTask implements Runnable {
		public final AFIControlActivity activity = AFIControlActivity.this;

		public void run() {
			// Posts a DeferredAction built from this task and DEFAULT_FLAG onto the UI thread, so
			// the task itself may run on any thread.
			runOnUiThread(new DeferredAction(this, DEFAULT_FLAG));
		}
	}

	/**
	 * Shows a fixed list of views as pages; getPageWidth returns the fraction of the pager that
	 * each page fills.
	 */
	public class pointAdpter extends PagerAdapter {
		public List<View> views;

		public pointAdpter(ArrayList list, float width) {
			// Keeps the caller's list reference, so later changes to that list change what the
			// pager shows.
			views = list;
			pageWidth = width;
		}

		public float getPageWidth(int position) {
			return pageWidth;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public int getItemPosition(Object object) {

			// Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
			// notifyDataSetChanged, which setRecordingMode relies on when it empties the point
			// list.
			return POSITION_NONE;
		}

		public final float pageWidth;

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Marks one follow-mode button with focuscolor and the other three with logoColor. Mode 0
	 * marks yaw follow, 1 all lock, 2 pitch follow, and 3 and 4 all follow; any other value
	 * changes nothing.
	 */
	public final void highlightMode(int mode) {
		switch (mode) {
		case 0:
			pitchFollowButton.setEnabled(true);
			pitchGreyed = false;
			yawFollowButton.setBackgroundResource(R.color.focuscolor);
			pitchFollowButton.setBackgroundResource(R.color.logoColor);
			allLockButton.setBackgroundResource(R.color.logoColor);
			allFollowButton.setBackgroundResource(R.color.logoColor);
			break;
		case 1:
			pitchFollowButton.setEnabled(true);
			pitchGreyed = false;
			allLockButton.setBackgroundResource(R.color.focuscolor);
			yawFollowButton.setBackgroundResource(R.color.logoColor);
			pitchFollowButton.setBackgroundResource(R.color.logoColor);
			allFollowButton.setBackgroundResource(R.color.logoColor);
			break;
		case 2:
			pitchFollowButton.setEnabled(true);
			pitchGreyed = false;
			pitchFollowButton.setBackgroundResource(R.color.focuscolor);
			yawFollowButton.setBackgroundResource(R.color.logoColor);
			allFollowButton.setBackgroundResource(R.color.logoColor);
			allLockButton.setBackgroundResource(R.color.logoColor);
			break;
		case 3:
			allFollowButton.setBackgroundResource(R.color.focuscolor);
			yawFollowButton.setBackgroundResource(R.color.logoColor);
			allLockButton.setBackgroundResource(R.color.logoColor);
			pitchFollowButton.setBackgroundResource(R.color.logoColor);
			pitchFollowButton.setEnabled(true);
			pitchGreyed = false;
			break;
		// Mode 4 alone greys and disables pitch follow and sets pitchGreyed, so ACTION_UP does not
		// re-enable it.
		case 4:
			allFollowButton.setBackgroundResource(R.color.focuscolor);
			yawFollowButton.setBackgroundResource(R.color.logoColor);
			pitchFollowButton.setBackgroundResource(R.color.grey);
			pitchFollowButton.setEnabled(false);
			pitchGreyed = true;
			allLockButton.setBackgroundResource(R.color.logoColor);
			break;
		}
	}

	/**
	 * The icon follows AppConfig's scanFlag, not the event that triggered the refresh.
	 */
	public final void refreshBleIcon() {
		// Connected and not-connected are the only two icon states.
		if (AppConfig.getInstance().scanFlag) {
			stateImage.setImageResource(R.drawable.ble_connect);
		} else {
			stateImage.setImageResource(R.drawable.ble_noconnect);
		}

	}

	/**
	 * With true it shows the camera panel in place of the battery panel and sends
	 * init_MovingTimelapse. With false it hides every panel, empties the point pages, resets
	 * pointCount to 1 and clears recording.
	 */
	public final void setRecordingMode(boolean recording) {
		if (recording) {
			batteryLayout.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.VISIBLE);
			// This command goes out on each opening of the panel, whether or not any points exist.
			motionLapseController.broadcastData(CameraCommands.init_MovingTimelapse);

		} else {
			if (timeLapseStarted) {
				timeLapseStarted = false;
				motionLapseLayout.setVisibility(View.GONE);
			}
			if (cameraTimeLayout.getVisibility() == View.VISIBLE)
				cameraTimeLayout.setVisibility(View.GONE);
			// Each pass drops the last point view, rebinds the adapter to the same list, clears
			// the pager's children and notifies; for example, three pages take three passes to
			// reach an empty list.
			while (pointAdapter.views.size() > 0) {
				pointList.remove(pointAdapter.views.size() - 1);
				pointAdapter.views = pointList;
				pointPager.removeAllViews();
				pointAdapter.notifyDataSetChanged();
			}
			pointCount = 1;
			if (cameraLayout.getVisibility() == View.VISIBLE) {

				cameraLayout.setVisibility(View.GONE);
			}
			batteryLayout.setVisibility(View.VISIBLE);

			// Clearing recording here means every close path, including point_cancel and
			// onDestroy, leaves recording false.
			if (this.recording) {
				this.recording = false;
			}
		}

	}

	@EventBusSubscribe(threadMode = ThreadMode.MAIN)
	public void onBLEEvent(BleEvent event) {

	}

	/**
	 * Only ConnectSuccess and DisConnected refresh the icon; every other state returns without
	 * changing the screen.
	 */
	@EventBusSubscribe(threadMode = ThreadMode.MAIN)
	public void onBleMessageEvent(StatusEvent event) {
		ConnectState state = event.status;

		if (state.equals(ConnectState.Connect))
			return;
		if (state.equals(ConnectState.StartConnect))
			return;
		if (state.equals(ConnectState.ConnectSuccess)) {
			refreshBleIcon();
		} else if (state.equals(ConnectState.DisConnected)) {
			refreshBleIcon();
		} else if (state.equals(ConnectState.ConnectFail)) {
			return;
		} else if (state.equals(ConnectState.NotifyData)) {
			return;
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// During a drag the tapped view is disabled rather than acted on at once; ACTION_UP in
		// JoystickTouchListener turns it back on.
		if (joystickActive)
			view.setEnabled(false);
		// Taps that ToastThrottle.isDuplicate reports for this view id with a 500 ms argument stop
		// here before any action.
		if (ToastThrottle.isDuplicate(id, 500L)) {
			return;
		}
		switch (id) {
		case R.id.add_point: {
			// Above 10 points the add button is hidden and no command is sent.
			if (pointCount > 10) {
				addPointButton.setVisibility(view.INVISIBLE);
				break;
			}
			// Every accepted tap sends the same setPoint1_MovingTimelapse bytes, whatever
			// pointCount is.
			byte[] data = CameraCommands.setPoint1_MovingTimelapse;
			motionLapseController.broadcastData(data);
			break;
		}
		case R.id.yaw_follow: {
			highlightMode(0);
			break;
		}
		case R.id.camera_fun: {
			// The first tap opens the panel and shows the add button; the next tap closes it
			// through the same path as point_cancel.
			if (!cameraOpen) {
				cameraOpen = true;
				addPointButton.setVisibility(view.VISIBLE);
				setRecordingMode(cameraOpen);
			} else {
				// A second tap closes the camera panel again
				cameraOpen = false;
				setRecordingMode(false);
			}
			break;
		}
		case R.id.point_cancel: {
			cameraOpen = false;
			setRecordingMode(false);
			break;
		}
		case R.id.point_next: {
			// With pointCount starting at 1, moving on to the time panel needs a value of 3 or
			// more; lower values show noPointDialog.
			if (pointCount > 2) {
				cameraLayout.setVisibility(View.GONE);
				cameraTimeLayout.setVisibility(View.VISIBLE);
			} else {
				noPointDialog.show();
			}
			break;
		}
		case R.id.time_back: {
			cameraLayout.setVisibility(View.VISIBLE);
			cameraTimeLayout.setVisibility(View.GONE);
			break;
		}
		// Marks the time-lapse as running, which makes onBackPressed ask first, and runs a new
		// CameraModule on its own thread.
		case R.id.time_start: {
			timeLapseStarted = true;
			motionLapseLayout.setVisibility(view.VISIBLE);
			final CameraModule motionLapseUpperMachine = new CameraModule(this, 0);
			new Thread(motionLapseUpperMachine).start();
			break;
		}
		case R.id.pitch_follow: {
			highlightMode(2);
			break;
		}
		case R.id.all_lock: {
			highlightMode(1);
			break;
		}
		case R.id.all_follow: {
			highlightMode(3);
			break;
		}
		// Registered views without a case, such as the capture buttons, the return and reverse
		// texts, do nothing here.
		default: {
			return;
		}
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control_afi);
		currentActivity = this;
		// Keeps the screen on while this activity is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ready = true;
		stateImage = findViewById(R.id.imgState);
		degreeString = getResources().getString(R.string.degree_str);
		batteryImage = findViewById(R.id.imgBattery);
		batteryImage.setBackgroundResource(R.drawable.battery_05);
		batteryImage.setVisibility(View.VISIBLE);
		pitchText = findViewById(R.id.txtPitch);
		rollText = findViewById(R.id.txtRoll);
		yawText = findViewById(R.id.txtYaw);
		rollSeekBar = findViewById(R.id.sbarRoll);
		rollDataText = findViewById(R.id.dataRoll);
		ConfigurableHelper.appendAndShow(new StringBuilder("0"), degreeString, rollDataText);
		// 100 * 0.3 is 30.0, cast to a start progress of 30.
		rollSeekBar.setProgress((int) (100 * 0.3));
		pitchFollowButton = (Button) findViewById(R.id.pitch_follow);
		yawFollowButton = (Button) findViewById(R.id.yaw_follow);
		allLockButton = (Button) findViewById(R.id.all_lock);
		allFollowButton = (Button) findViewById(R.id.all_follow);
		cameraFunText = findViewById(R.id.camera_fun);
		returnText = findViewById(R.id.inreturn);
		takePhotoButton = findViewById(R.id.iv_take_photo);
		takeVideoButton = findViewById(R.id.iv_take_video);
		zoomInButton = findViewById(R.id.iv_zoom_in);
		zoomOutButton = findViewById(R.id.iv_zoom_out);
		// This uses the touchListener field, which is set when the activity is constructed; the
		// local touchListener declared further down shadows it only from that line on.
		zoomInButton.setOnTouchListener(touchListener);
		zoomOutButton.setOnTouchListener(touchListener);
		reverseText = findViewById(R.id.reverse);
		pointCancelText = findViewById(R.id.point_cancel);
		pointNextText = findViewById(R.id.point_next);
		addPointButton = (ImageButton) findViewById(R.id.add_point);
		addPointButton.setOnClickListener(this);
		pitchFollowButton.setOnClickListener(this);
		yawFollowButton.setOnClickListener(this);
		allLockButton.setOnClickListener(this);
		allFollowButton.setOnClickListener(this);
		cameraFunText.setOnClickListener(this);
		returnText.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		takeVideoButton.setOnClickListener(this);
		reverseText.setOnClickListener(this);
		pointCancelText.setOnClickListener(this);
		pointNextText.setOnClickListener(this);
		rockerLayout = (RelativeLayout) findViewById(R.id.rLayoutRocker);
		batteryLayout = (RelativeLayout) findViewById(R.id.layout_battery);
		motionLapseLayout = (RelativeLayout) findViewById(R.id.inmotionlapse_ly);
		cameraLayout = (LinearLayout) findViewById(R.id.layout_camera);
		cameraTimeLayout = (LinearLayout) findViewById(R.id.layout_camera_time);
		if (initialCameraMode) {
			cameraFunText.setVisibility(View.VISIBLE);
			reverseText.setVisibility(View.INVISIBLE);
		}
		if (ready) {
			allFollowButton.setVisibility(View.VISIBLE);
		}
		// The logo tap opens GimbalDebugClickListener with this activity.
		findViewById(R.id.imgLogo).setOnClickListener(new GimbalDebugClickListener(this));

		// Snap the screen height to a standard size and derive the joystick box size from it
		WindowManager manager = this.getWindowManager();
		// Example: a height of 2340 snaps to 2560 and 800 snaps to 960; heights under 700 or at
		// 4500 and above keep their raw value.
		int realheight = manager.getDefaultDisplay().getHeight();
		if (realheight >= 3000 && realheight < 4500)
			realheight = 3840;
		if (realheight >= 2000 && realheight < 3000)
			realheight = 2560;
		if (realheight >= 1500 && realheight < 2000)
			realheight = 1920;
		if (realheight >= 1000 && realheight < 1500)
			realheight = 1280;
		if (realheight >= 700 && realheight < 1000)
			realheight = 960;
		int boxsize;
		// Example: 1920 gives a box of 640; 960 gives (960 - 200) / 2 = 380; a raw 600 gives 200.
		if (realheight > 1000) {
			boxsize = realheight / 3;
		} else {
			boxsize = (realheight - 200) / 2;
		}
		rockerLayout.getLayoutParams().height = boxsize;
		rockerLayout.getLayoutParams().width = boxsize;
		// Measuring at the box size gives measured sizes now, before any layout pass, so the knob
		// can be placed at the centre right away.
		int w = View.MeasureSpec.makeMeasureSpec(boxsize, View.MeasureSpec.EXACTLY);
		int h = View.MeasureSpec.makeMeasureSpec(boxsize, View.MeasureSpec.EXACTLY);
		rockerLayout.measure(w, h);
		measuredWidth = rockerLayout.getMeasuredWidth();
		measuredHeight = rockerLayout.getMeasuredHeight();
		drawView = new DrawView(this);
		JoystickTouchListener touchListener = new JoystickTouchListener();
		drawView.setOnTouchListener(touchListener);
		// The knob starts at the box centre with a radius of a tenth of the width, so 64 for a 640
		// box.
		drawView.currentX = measuredWidth / 2;
		drawView.currentY = measuredHeight / 2;
		drawView.currentL = measuredWidth / 10;
		drawView.paintStyle = Paint.Style.FILL;
		drawView.strokeWidth = 3;
		rockerLayout.addView(drawView);
		// A page width of 0.5 shows two point pages across the pager.
		pointAdapter = new pointAdpter(pointList, (float) 0.5);
		pointPager = (ViewPager) findViewById(R.id.vPager);
		pointPager.setAdapter(pointAdapter);
		pointPager.setPageMargin(5);
		rollSeekBar.setOnSeekBarChangeListener(new SettingSeekBarListener(this));
		viewPagerContainer = (RelativeLayout) findViewById(R.id.viewPager_container);
		timePager = (ViewPager) findViewById(R.id.time_Pager);
		timeBackText = (TextView) findViewById(R.id.time_back);
		timeStartText = (TextView) findViewById(R.id.time_start);
		timeBackText.setOnClickListener(this);
		timeStartText.setOnClickListener(this);
		viewPagerContainer.setOnTouchListener(new TouchForwardListener(this));
		// A page width of 0.2 shows five time options across the pager.
		timeAdapter = new pointAdpter(timeList, (float) 0.2);
		timePager.setAdapter(timeAdapter);
		timeOptions = getResources().getStringArray(R.array.get_time);
		// Inflates one text_list view per string in the get_time array, so the page count matches
		// that array; a larger array would also need more timeValues entries.
		for (int i = 0; i < timeOptions.length; i++) {
			String timeString = timeOptions[i];
			View view = this.getLayoutInflater().inflate(R.layout.text_list, null);
			TextView textView = view.findViewById(R.id.text);
			textView.setText(timeString);
			timeList.add(view);
			timeAdapter.notifyDataSetChanged();
		}
		// Page selection is handled by MyOnPageChangeListener.
		timePager.setOnPageChangeListener(new MyOnPageChangeListener());
		// successDialog, noPointDialog and tooNearDialog share the dialog_finished layout and
		// cannot be cancelled with the back key; only their texts and button listeners differ.
		successDialog = new Dialog(this, R.style.style_dialog);
		successDialog.setContentView(R.layout.dialog_finished);
		successDialog.setCancelable(false);

		Window win = successDialog.getWindow();
		((TextView) win.findViewById(R.id.title)).setText(R.string.prompt);
		((TextView) win.findViewById(R.id.textinfo)).setText(R.string.motionlapse_sucess);
		View okBtn = win.findViewById(R.id.btnfinish);
		okBtn.setOnClickListener(new DismissFlagClickListener(this));
		noPointDialog = new Dialog(this, R.style.style_dialog);
		noPointDialog.setContentView(R.layout.dialog_finished);
		noPointDialog.setCancelable(false);
		win = noPointDialog.getWindow();
		((TextView) win.findViewById(R.id.title)).setText(R.string.prompt);
		((TextView) win.findViewById(R.id.textinfo)).setText(R.string.no_point);
		View sureBtn = win.findViewById(R.id.btnfinish);
		sureBtn.setOnClickListener(new DismissSecondaryPopupClickListener(this));
		tooNearDialog = new Dialog(this, R.style.style_dialog);
		tooNearDialog.setContentView(R.layout.dialog_finished);
		tooNearDialog.setCancelable(false);
		win = tooNearDialog.getWindow();
		((TextView) win.findViewById(R.id.title)).setText(R.string.prompt);
		((TextView) win.findViewById(R.id.textinfo)).setText(R.string.point_toonear);
		View okBtn2 = win.findViewById(R.id.btnfinish);
		okBtn2.setOnClickListener(new DismissPopupClickListener(this));
		// endDialog is the confirmation that onBackPressed shows while a time-lapse is running.
		endDialog = new Dialog(currentActivity, R.style.calib_dialog);
		endDialog.setContentView(R.layout.dialog_choose);
		endDialog.setCanceledOnTouchOutside(false);
		win = endDialog.getWindow();
		((TextView) win.findViewById(R.id.title)).setText(R.string.warn);
		((TextView) win.findViewById(R.id.txtInfo)).setText(R.string.motionlapse_end);
		TextView btnCancel = (TextView) win.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new DismissMenuClickListener(this));
		TextView btnSure = (TextView) win.findViewById(R.id.btnSure);
		btnSure.setOnClickListener(new SureClickListener(this));
		LayoutInflater inflater = LayoutInflater.from(currentActivity);
		View nowView = inflater.inflate(R.layout.dialog_now, null);
		((TextView) nowView.findViewById(R.id.textinfo)).setText(R.string.motionlapsing);
		// nowDialog uses dialog_now with a transparent window background and ignores taps outside
		// it.
		nowDialog = new Dialog(currentActivity);
		nowDialog.setContentView(nowView);
		nowDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		nowDialog.setCanceledOnTouchOutside(false);
		motionLapseController = new BleCommandSender(this);
		// Registered last, so bus events only arrive once every view they touch exists; onDestroy
		// unregisters.
		MediaUtils.registerBus(this);
	}

	@EventBusSubscribe(threadMode = ThreadMode.MAIN)
	public void onDeviceMessageEvent(DeviceMessageEvent event) {
	}

	@Override
	public final void onBackPressed() {
		// While a time-lapse runs, asks before leaving.
		if (timeLapseStarted) {
			endDialog.show();
			return;
		}
		// With no time-lapse running, back closes the screen right away.
		finish();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Closing the panel here clears the point pages and the recording flag before the activity
		// goes away.
		if (cameraOpen) {
			cameraOpen = false;
			setRecordingMode(false);
			handler.removeCallbacks(refreshTask);
		}
		MediaUtils.unregisterBus(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public final void onResume() {
		// Cleared before super.onResume, so the panel state always starts closed on return, and
		// the icon is refreshed from AppConfig.
		cameraOpen = false;
		this.refreshBleIcon();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
	/**
	 * The empty body makes any orientation request on this activity do nothing.
	 */
	@Override
	public final void setRequestedOrientation(int requestedOrientation) { }

	/**
	 * Turns drags on the DrawView into knob movement and joystick values; the drag is measured
	 * from where the finger first touched, not from the box centre.
	 */
	public final class JoystickTouchListener implements View.OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			double x = motionEvent.getX() - AFIControlActivity.this.centerX;
			double y = motionEvent.getY() - AFIControlActivity.this.centerY;

			// touchDistance is also kept in the field; sin and cos give the drag direction used
			// for clamping.
			touchDistance = (float) Math.sqrt(x * x + y * y);
			double sin = y / touchDistance;
			double cos = x / touchDistance;
			// The point on the allowed circle in the drag direction; it is used only when a move
			// goes past that circle.
			double xLimit = (measuredWidth / 2 - measuredWidth / 10) * cos;
			double yLimit = (measuredHeight / 2 - measuredWidth / 10) * sin;
			int event = motionEvent.getAction();
			switch (event) {
			case MotionEvent.ACTION_DOWN:
				// Later moves are measured from this point, so the knob starts at the box centre
				// wherever the finger lands.
				AFIControlActivity.this.centerX = motionEvent.getX();
				AFIControlActivity.this.centerY = motionEvent.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				joystickActive = true;
				
				// Example with a 640 box: the allowed radius is 320 - 64 = 256, so a drag 100 px
				// right puts the knob at 420, while 300 px right clamps it to 576.
				if (touchDistance < measuredWidth / 2 - measuredWidth / 10) {
					drawView.currentX = (motionEvent.getX() - centerX) + measuredWidth / 2;
					drawView.currentY = (motionEvent.getY() - centerY) + measuredHeight / 2;
				} else {
					drawView.currentX = (float) (measuredWidth / 2) + (float) xLimit;
					drawView.currentY = (float) (measuredHeight / 2) + (float) yLimit;
				}
				drawView.invalidate();
				// Convert the knob position into joystick values with a dead zone around the centre
				horizontalValue = (int) (-((drawView.currentX - measuredHeight / 10) * 100 / (measuredHeight * 0.4) - 100));
				verticalValue = (int) (-((drawView.currentY - measuredHeight / 10) * 100 / (measuredHeight * 0.4) - 100));
				// When both axes are under 10, both become 0, which forms a dead zone.
				if (Math.abs(horizontalValue) < 10 && Math.abs(verticalValue) < 10) {
					horizontalValue = 0;
					verticalValue = 0;
				} else if (Math.abs(horizontalValue) < 50 && Math.abs(verticalValue) < 50) {
					if (Math.abs(horizontalValue) >= Math.abs(verticalValue)) {
						horizontalValue = (horizontalValue > 0) ? horizontalValue - 10 : horizontalValue + 10;
						horizontalValue /= 90.0;
						horizontalValue *= 100;
						verticalValue = 0;
					} else {
						verticalValue = (verticalValue > 0) ? verticalValue - 10 : verticalValue + 10;
						verticalValue /= 90.0;
						verticalValue *= 100;
						horizontalValue = 0;
					}
				} else {
					if (horizontalValue >= 10) {
						horizontalValue = horizontalValue - 10;
						horizontalValue /= 90.0;
						horizontalValue *= 100;
					} else if (horizontalValue <= -10) {
						horizontalValue = horizontalValue + 10;
						horizontalValue /= 90.0;
						horizontalValue *= 100;
					} else {
						horizontalValue = 0;
					}
					if (verticalValue >= 10) {
						verticalValue = verticalValue - 10;
						verticalValue /= 90.0;
						verticalValue *= 100;
					} else if (verticalValue <= -10) {
						verticalValue = verticalValue + 10;
						verticalValue /= 90.0;
						verticalValue *= 100;
					} else {
						verticalValue = 0;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				joystickActive = false;
				// Undoes the disabling that onClick did during the drag. Pitch stays disabled in
				// mode 4.
				allLockButton.setEnabled(true);
				pitchFollowButton.setEnabled(!pitchGreyed);
				yawFollowButton.setEnabled(true);
				cameraFunText.setEnabled(true);
				returnText.setEnabled(true);
				reverseText.setEnabled(true);
				allFollowButton.setEnabled(true);
				takePhotoButton.setEnabled(true);
				takeVideoButton.setEnabled(true);
				addPointButton.setEnabled(true);
				pointCancelText.setEnabled(true);
				pointNextText.setEnabled(true);
				timeBackText.setEnabled(true);
				timeStartText.setEnabled(true);
				centerX = measuredWidth / 2;
				centerY = measuredHeight / 2;
				drawView.currentX = centerX;
				drawView.currentY = centerY;
				drawView.invalidate();
				// With the knob back at the centre of a 640 box, 125 - 320 / 2.55 is about -0.49,
				// which the int cast turns into 0.
				horizontalValue = (int) (125 - (drawView.currentX / 2.55));
				verticalValue = (int) (125 - (drawView.currentY / 2.55));
				break;
			// A cancelled gesture ends the drag flag but leaves the knob and values where they
			// were and does not re-enable the views.
			case MotionEvent.ACTION_CANCEL:
				joystickActive = false;
				Toast.makeText(AFIControlActivity.this, "writting..", Toast.LENGTH_SHORT).show();
				break;
			}
			// Returning true consumes every event, so this view keeps getting the MOVE and UP
			// events of the gesture.
			return true;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			// Looks up the entry two places past the selected page in timeValues.
			int value = timeValues[position + 2];

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Attached to the zoom in and zoom out buttons in onCreate.
	 */
	public final NoOpTouchListener touchListener = new NoOpTouchListener();

}
