/*
 * Runs a gimbal control screen: live pitch, roll and yaw readouts with a battery icon, a touch
 * joystick, follow-mode buttons, and a keyframe motion-lapse flow of adding points, picking an
 * interval and starting. Device replies reach onEvent3MainThread, which posts them to handler
 * keyed by their command code. Each onResume bumps pollRound and starts two threads:
 * SensorPollTask pokes RockerSendHandler every 50 ms, and HeartbeatTask sends a point or status
 * request every 500 ms. Both threads end when onStop or onBackPressed clears their flags.
 * RockerTouchListener writes the static myx and myy, which RockerSendHandler reads and sends.
 */
package com.velronor.miniGimbal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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

import com.velronor.VelronorBaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AttitudeData;
import app.media.AppConfig;
import app.media.BleUuids;
import app.media.ConfirmEndListener;
import app.media.ConfigurableHelper;
import app.media.ControlDismissListener;
import app.media.DeviceModel;
import app.media.DismissClickListener4;
import app.media.DismissClickListener5;
import app.media.DismissClickListener6;
import app.media.DispatchRunnable2;
import app.media.EventBusSubscribe;
import app.media.GimbalSeekBarListener;
import app.media.ReturnToMainListener;
import app.media.ToastThrottle;
import app.media.ViewPagerTouchListener;

public class ControlActivity extends VelronorBaseActivity implements BleUuids, View.OnClickListener{
	public final String logTag = "ll/ControlActivity--";
	/**
	 * Set to this in onCreate and used as the Context for addPointRow and two of the dialogs, so
	 * neither may run before onCreate.
	 */
	public ControlActivity instance = null;
	public static RelativeLayout viewPagerContainer;
	public RelativeLayout rockerLayout;
	public RelativeLayout batteryLayout;
	public RelativeLayout timeLapseLayout;
	public LinearLayout cameraLayout;
	public LinearLayout cameraTimeLayout;
	public LinearLayout buttonRow1;
	public LinearLayout buttonRow2;
	/**
	 * Measured pixel width of the joystick area, set in onCreate after the layout is forced to a
	 * square; all ball positions and joystick values scale from it.
	 */
	public int rockerSize;
	public int rockerHeight;
	public float rockerDistance;
	public DrawView rockerView;
	public static ViewPager pointPager;
	public static ImageButton addPointButton;
	public Button allFollow2Button;
	public Button allLock2Button;
	public Button pitchFollow2Button;
	public Button yawFollow2Button;
	public Button allFollowButton;
	public Button allLockButton;
	public Button pitchFollowButton;
	public Button yawFollowButton;
	public TextView cameraFunButton;
	public TextView inReturnButton;
	public TextView reverseButton;
	public TextView sonyFunButton;
	public static TextView pointCancelButton;
	public static TextView pointNextButton;
	public static TextView rollDataText;
	public TextView rollText;
	public TextView yawText;
	public TextView pitchText;
	public ImageView batteryImage;
	public ImageView connectionIcon;
	public static SeekBar rollSeekBar;
	/**
	 * Set in onCreate from DeviceModel.getProductCode() and read only there, to decide which
	 * optional buttons become visible.
	 */
	public boolean isModelA=false;
	public boolean isModelB=false;
	public boolean isModelC=false;
	/**
	 * Keeps SensorPollTask looping; onStop and onBackPressed clear it and onResume sets it again.
	 */
	public boolean isAlive = false;
	/**
	 * Keeps HeartbeatTask looping; that loop reads it inside sensorLock.
	 */
	public boolean sensorRunningFlag = false;
	// each resume starts a new round of the two loops; a loop from an earlier round ends at its next tick
	public volatile int pollRound;
	/**
	 * Monitor HeartbeatTask holds while it decides whether to keep running.
	 */
	public final Object sensorLock = new Object();
	/**
	 * True while a finger drags the joystick; RockerSendHandler only sends while it is set, and
	 * onClick disables any button pressed meanwhile until ACTION_UP re-enables it.
	 */
	public static  boolean rockerFlag = false;
	/**
	 * Per-move joystick value, about -100 to 100 after the dead zone; only the smoothed myx and
	 * myy are sent.
	 */
	public static double rockerX = 0;
	public static double rockerY = 0;
	/**
	 * Field initializers run before onCreate sets rockerSize, so these start at 0; ACTION_DOWN and
	 * ACTION_UP give them real values.
	 */
	public float touchStartX = rockerSize / 2;
	public float touchStartY = rockerHeight / 2;
	public boolean cameraModeOn = false;
	/**
	 * Counts status replies to skip while awaitingResponse is set; the first 19 replies after a
	 * mode click are ignored and the 20th applies the device's mode and resets it to 20.
	 */
	public static int retryCountdown = 20;
	/**
	 * When set, the next setCameraMode(false) skips its exit packet and clears the flag instead.
	 */
	public boolean showTogle;
	/**
	 * True from time_start until a double mark ends the lapse or setCameraMode(false) runs; while
	 * set, Back asks for confirmation instead of leaving.
	 */
	public static boolean isInMotionLapse;
	/**
	 * Number the next keyframe will get; starting at 1, a value of n means n-1 points are
	 * recorded. HeartbeatTask sends it with each point request and handler only accepts a reply
	 * that echoes it.
	 */
	public static int pointCount = 1;
	/**
	 * Static lists that the two pointAdpter instances hold directly, so adding or removing views
	 * here changes the pagers after notifyDataSetChanged.
	 */
	public static final ArrayList pointViews = new ArrayList<View>();
	public static final ArrayList timeViews = new ArrayList<View>();
	public static pointAdpter pointAdapter;
	public static ViewPager timePager;
	public static pointAdpter timeAdapter;
	public static TextView timeBack;
	public static TextView timeStart;
	public static Dialog dialog2;
	public static Dialog dialogZeroPoint;
	public static Dialog dialogFinished;
	public static Dialog dialogConfirmEnd;
	public static Dialog dialogLapsing;
	/**
	 * Set when the user picks a follow mode so the button just highlighted is not overwritten by
	 * the device's older reported mode; see retryCountdown.
	 */
	public static boolean awaitingResponse = false;
	/**
	 * -1 means no reading yet, so the first reply seeds the running average.
	 */
	public static int battery = -1;
	/**
	 * Time of the last first mark in handler case 74; 0 means none yet.
	 */
	public static long markTime = 0L;
	public static String degree_str;
	/**
	 * Smoothed joystick values that RockerSendHandler sends every 50 ms while dragging; ACTION_UP
	 * resets both to 0.
	 */
	public static double myx;
	public static double myy;

	public static final int SECONDS_PER_MINUTE = 60;
	public static final int SECONDS_PER_HOUR = 3600;
	/**
	 * Indexed by timePager page plus 2 in onPageSelected, so page 0 gives 30 s, page 1 gives 60 s
	 * and page 5 gives one hour.
	 */
	public final int[] quickTimeSeconds = new int[]{0, 0, 30, SECONDS_PER_MINUTE,
			SECONDS_PER_MINUTE * 5, SECONDS_PER_MINUTE * 10, SECONDS_PER_MINUTE * 30,
			SECONDS_PER_HOUR, SECONDS_PER_HOUR * 2, SECONDS_PER_HOUR * 3, SECONDS_PER_HOUR * 4,
			SECONDS_PER_HOUR * 5, SECONDS_PER_HOUR * 6, 0, 0};

	/**
	 * Default of 30 s matches page 0 of timePager before any page is selected.
	 */
	public int selectedInterval = 30;
	public String[] timeOptions;

	/**
	 * Latest angles from a -124 reply: data0 is shown as pitch, data1 as roll (it also drives the
	 * seek bar), data2 as yaw.
	 */
	public double data0;
	public double data1;
	public double data2;
	/**
	 * Angles of the last accepted keyframe, kept for the 5-degree spacing check in handler case
	 * 72.
	 */
	public double pointPitch;
	public double pointRoll;
	public double pointYaw;
	public int mode;
	public int batteryValue;
	public long lastDrawTime;
	/**
	 * While set, replies stop moving the roll seek bar and roll label; message 1000 restores the
	 * bar and clears it.
	 */
	public boolean inmark;
	/**
	 * Set by sony_fun; while set, pitch-follow clicks are ignored and highlightFollowMode(3) greys
	 * out the pitch buttons.
	 */
	public boolean pitchFollowLocked;
	public TextView tv_shutter;
	public TextView tv_mode_switch;

	/**
	 * One-shot request consumed by the heartbeat handler, which sends a point request in place of
	 * that tick's status request.
	 */
	public boolean addPoint;

	public long clickTime;

	/**
	 * Last AttitudeData received; the handler's switch cases read it, and messages carrying no
	 * AttitudeData leave it unchanged.
	 */
	public AttitudeData SensorData;

	/**
	 * Created with the activity on the main thread, so every case runs on the UI thread; msg.what
	 * is the reply's command code from onEvent3MainThread and msg.obj the AttitudeData.
	 */
	public final Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.obj instanceof AttitudeData) {
				SensorData = (AttitudeData) msg.obj;
			}
			switch (msg.what) {
			case -104:
				System.out.println(logTag + "get data");
				break;
			case -124:
				mode = SensorData.angleStatus;
				batteryValue = SensorData.angleFlags;
				data0 = SensorData.angleX;
				data1 = SensorData.angleY;
				data2 = SensorData.angleZ;
				if(!inmark){
					// Roll is offset by 30 for the seek bar, so roll 12.4 gives progress 42 and
					// the 30 set in onCreate stands for 0 degrees.
					rollSeekBar.setProgress((int) (data1+30));
					ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", data1)), degree_str, rollDataText);
				}
				ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", data0)), degree_str, pitchText);
				ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", data1)), degree_str, rollText);
				ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", data2)), degree_str, yawText);

				// The first reading seeds the average; afterwards each reply moves it a sixteenth
				// toward the new value in integer math, e.g. 80 and a reading of 64 give
				// (1200+64)/16 = 79.
				if (battery == -1) {
					battery = batteryValue;
				}

				// smoothed battery level
				battery = (battery * 15 + batteryValue) / 16;
				// Five bands of 20, upper bound inclusive: 81 shows battery_05, 80 and 61 show
				// battery_04, 20 and below show battery_01.
				if (battery > 80) {
					batteryImage.setImageResource(R.drawable.battery_05);
				} else if (battery > 60 && battery <= 80) {
					batteryImage.setImageResource(R.drawable.battery_04);
				} else if (battery > 40 && battery <= 60) {
					batteryImage.setImageResource(R.drawable.battery_03);
				} else if (battery > 20 && battery <= 40) {
					batteryImage.setImageResource(R.drawable.battery_02);
				} else if (battery <= 20) {
					batteryImage.setImageResource(R.drawable.battery_01);
				}

				if (batteryImage.getVisibility() == View.INVISIBLE) {
					batteryImage.setVisibility(View.VISIBLE);
				}

				// After a mode click, replies only count down here and skip the mode highlighting
				// until the countdown reaches 0.
				if (awaitingResponse) {
					retryCountdown--;
					if (retryCountdown > 0) {
						break;
					}
				}

				retryCountdown = 20;

				// Each mode arrives either as 0 to 4 or with 128 added, and both forms give the
				// same highlight; any other value leaves awaitingResponse set and the buttons
				// unchanged.
				switch (mode) {
				case 129:
				case 1:
					awaitingResponse = false;
					highlightFollowMode(1);
					break;
				case 128:
				case 0:
					awaitingResponse = false;
					highlightFollowMode(0);
					break;
				case 130:
				case 2:
					awaitingResponse = false;
					highlightFollowMode(2);
					break;
				case 131:
				case 3:
					awaitingResponse = false;
					highlightFollowMode(3);
					break;
				case 132:
				case 4:
					awaitingResponse = false;
					highlightFollowMode(4);
					break;
				}
				break;
			case 72:  //增加打点的点数
				// trackAngles is read as pitch, roll and yaw of the current pose, and arg1 as the
				// point number echoed from the heartbeat's request.
				double data[] = SensorData.trackAngles;
				int flag = SensorData.arg1;

				long now_time = System.currentTimeMillis();
				// A reply within 50 ms of the last accepted one is dropped, so a burst of replies
				// is handled once.
				if (now_time-lastDrawTime>=50) {
					lastDrawTime = now_time;
				} else {
					break;
				}
				// Only a reply echoing the current pointCount counts; once a row is added
				// pointCount moves on, so later echoes of the same number are ignored.
				if(flag != pointCount){
					break;
				}
				// From the second point on, a pose within 5 degrees of the previous point on every
				// axis shows dialogZeroPoint instead: after (10,0,90), (12,1,93) is rejected and
				// (16,1,93) is added.
				if (pointCount>1) {
					if(Math.abs(pointPitch-data[0])>=5||Math.abs(pointRoll-data[1])>=5||Math.abs(pointYaw-data[2])>=5){
						pointPitch = data[0];
						pointRoll = data[1];
						pointYaw = data[2];
						addPointRow(pointCount, pointPitch, pointRoll, pointYaw);
						pointPager.setCurrentItem(pointCount);
						pointAdapter.notifyDataSetChanged();
						pointCount++;
					}else{
						dialogZeroPoint.show();
					}
				} else {
					pointPitch = data[0];
					pointRoll = data[1];
					pointYaw = data[2];
					addPointRow(pointCount, pointPitch, pointRoll, pointYaw);
					pointPager.setCurrentItem(pointCount);
					pointAdapter.notifyDataSetChanged();
					pointCount++;
				}
				break;
			case 74://mark in motion lapse
				// A reply with arg1 of 1 is ignored. Otherwise a first mark, or one arriving 20 s
				// or more after the last first mark, only records its time; a second mark inside
				// 20 s ends a running lapse and shows dialog2.
				if(SensorData.arg1 == 1){
					break;
				}
				long now = System.currentTimeMillis();
				if (markTime <= 0 || now - markTime >= 20 * 1000) {
					markTime = now;
					break;
				}
				if (!isInMotionLapse) {
					break;
				}
				isInMotionLapse = false;
				timeLapseLayout.setVisibility(View.GONE);
				dialog2.show();
				break;
			case 999:
				Bundle b = msg.getData();
				final String s = b.getString("data");
				System.out.println(logTag + "get " + s);
				break;
			case 1000:
				// Only when a seek-bar mark is in progress does this snap the bar back to the last
				// reported roll and clear inmark.
				if (!inmark){
					break;
				}
				rollSeekBar.setProgress((int) (data1+30));
				inmark = false;
				System.out.println(""+data1);
				break;

			}
		}
	};

	/**
	 * Pager adapter over a list owned by the caller; POSITION_NONE makes each notifyDataSetChanged
	 * rebuild every page, and pageWidthRatio lets several pages share the screen (0.5 shows two
	 * point rows, 0.2 shows five time options).
	 */
	public class pointAdpter extends PagerAdapter {
		public List<View> pageViews;
		public final float pageWidthRatio;

		/**
		 * Keeps the list object itself, so pointViews and timeViews remain the adapter's backing
		 * lists.
		 */
		public pointAdpter(ArrayList pageViews, float pageWidthRatio) {
			this.pageViews = pageViews;
			this.pageWidthRatio = pageWidthRatio;
		}
		@Override
		public final void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		@Override
		public final int getCount() {
			return this.pageViews.size();
		}
		@Override
		public final int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		@Override
		public final Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}
		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public final float getPageWidth(int position) {
			return pageWidthRatio;
		}
	}

	/**
	 * Inflates one row with the point number and its three angles, appends it to pointViews and
	 * refreshes the pager; needs instance and pointAdapter, both set in onCreate.
	 */
	public final void addPointRow(int position,double data0,double data1,double data2){
		View point = LayoutInflater.from(instance).inflate(R.layout.point_list,
				null);
		TextView imageIndex = (TextView) point.findViewById(R.id.number);
		imageIndex.setText(position+"");
		TextView data_pitch = (TextView) point.findViewById(R.id.data_pitch);
		TextView data_roll = (TextView) point.findViewById(R.id.data_roll);
		TextView data_yaw = (TextView) point.findViewById(R.id.data_yaw);
		data_pitch.setText(String.format("%.1f", data0)+degree_str);
		data_roll.setText(String.format("%.1f", data1)+degree_str);
		ConfigurableHelper.appendAndShow(new StringBuilder(String.format("%.1f", data2)),degree_str, data_yaw);
		pointViews.add(point);
		pointAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onStop() {
		super.onStop();
		sensorRunningFlag = false;
		isAlive = false;
	}

	/**
	 * Every 500 ms while sensorRunningFlag holds and its round is current, posts to
	 * heartbeatHandler, which sends either the pending point request (code 72, as handled by
	 * handler case 72) or a request carrying -124, the code handler uses for angle and battery
	 * updates.
	 */
	public final class HeartbeatTask implements Runnable {
		public final int round = pollRound;

		/**
		 * Built when the task is constructed in onResume on the main thread, so its messages run
		 * on the UI thread, the same thread where onClick sets addPoint.
		 */
		public final Handler heartbeatHandler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {

				if (addPoint) {
					DeviceModel.sendPacket3(-125, (byte) 72,(byte) pointCount);
					addPoint = false;
				} else {
					DeviceModel.sendPacket2(3,(byte)-124);
				}
				super.handleMessage(msg);
			}
		};

		@Override
		public final void run() {
			// An interrupt is only logged and the loop resumes; the thread ends only through the
			// flag or round check.
			while (true) {
				try {
					while (true) {
						synchronized (sensorLock) {
							if (!sensorRunningFlag || round != pollRound) {
								return;
							}
						}
						Message msg = new Message();
						msg.what = 1;
						heartbeatHandler.sendMessage(msg);
						TimeUnit.MILLISECONDS.sleep(500L);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Every 50 ms while isAlive holds and its round is current, pokes RockerSendHandler, which
	 * sends joystick values only while rockerFlag is set; an interrupt logs and re-enters the
	 * loop.
	 */
	public final class SensorPollTask implements Runnable {

		/**
		 * Constructed in onResume on the main thread, so joystick packets are sent from the UI
		 * thread.
		 */
		public final RockerSendHandler rockerHandler = new RockerSendHandler();
		public final int round = pollRound;

		@Override
		public final void run() {
			while (true) {
				try {
					while (isAlive && round == pollRound) {
						Message msg = new Message();
						msg.what = 1;
						rockerHandler.sendMessage(msg);
						TimeUnit.MILLISECONDS.sleep(50L);
					}
					return;
				} catch (InterruptedException iexception) {
					System.out.println("handler");
				}
			}
		}

	}

	@Override
	public final void onResume() {
		awaitingResponse = false;
		isAlive = true;
		sensorRunningFlag = true;
		cameraModeOn = false;
		inmark = false;
		refreshConnectionState();
		pollRound++;
		new Thread(new SensorPollTask()).start();
		new Thread(new HeartbeatTask()).start();
		super.onResume();
	}

	@Override
	public final void refreshConnectionState() {
		if (AppConfig.getInstance().scanFlag) {
			connectionIcon.setImageResource(R.drawable.ble_connect);

		} else {
			connectionIcon.setImageResource(R.drawable.ble_noconnect);
		}
	}

	public final class RockerTouchListener implements View.OnTouchListener {

		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			// On the exact start point rockerDistance is 0 and the orbit offsets become NaN, but
			// those offsets are only used once the finger reaches the rim.
			double touchMoveX = event.getX() - touchStartX;
			double touchMoveY = event.getY() - touchStartY;
			rockerDistance = (float) Math.sqrt(touchMoveY * touchMoveY + touchMoveX * touchMoveX);
			// The ball's radius is a tenth of the size, so its centre can travel size/2 minus that
			// radius from the middle: 256 px for a 640 px pad.
			int ballRadius = rockerSize / 10;
			double ballOrbitOffsetX = (rockerSize / 2 - ballRadius) * touchMoveX
					/ rockerDistance;
			double ballOrbitOffsetY = (rockerHeight / 2 - ballRadius) * touchMoveY
					/ rockerDistance;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = event.getX();
				touchStartY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				rockerFlag = true;
				double dd = 0.4;
				// Inside the rim the ball follows the finger; beyond it the ball is projected onto
				// the rim, so on a 640 px pad a 300 px drag right puts it at 320+256 = 576.
				if (rockerDistance < rockerSize / 2 - rockerSize / 10) {
					rockerView.currentX = event.getX() - touchStartX + rockerSize / 2;
					rockerView.currentY = event.getY() - touchStartY + rockerHeight / 2;
				} else {
					rockerView.currentX = (float) (rockerSize / 2) + (float) ballOrbitOffsetX;
					rockerView.currentY = (float) (rockerHeight / 2) + (float) ballOrbitOffsetY;
				}
				rockerView.invalidate();
				// The ball's travel of 0.4 of the pad each side is mapped to 100 down to -100: on
				// a 640 px pad the centre (320) gives 0, the right rim (576) gives -100 and the
				// left rim (64) gives 100.
				rockerX = (int) -((rockerView.currentX - rockerHeight / 10) * 100
						/ (rockerHeight * dd) - 100);
				rockerY = (int) -((rockerView.currentY - rockerHeight / 10) * 100
						/ (rockerHeight * dd) - 100);
				// Both axes under 10 count as zero; both under 50 snap to the larger axis only;
				// otherwise each axis beyond ±10 is rescaled from 10..100 to 0..100. For example,
				// (30,20) becomes (22.2,0), while (62,20) becomes (57.8,11.1).
				if (Math.abs(rockerX) < 10 && Math.abs(rockerY) < 10) {
					rockerX = 0;
					rockerY = 0;
				}else if(Math.abs(rockerX)<50 && Math.abs(rockerY)<50){
					if (Math.abs(rockerX) >= Math.abs(rockerY)){
						if (rockerX>0) {
							rockerX = rockerX-10;
						}else{
							rockerX = rockerX+10;
						}
						rockerX = (rockerX/90)*100;
						rockerY = 0;
					} else {
						if (rockerY>0) {
							rockerY = rockerY-10;
						}else{
							rockerY = rockerY+10;
						}
						rockerY = (rockerY/90)*100;
						rockerX = 0;
					}
				}else {
					if(rockerX>=10){
						rockerX = rockerX-10;
						rockerX = (rockerX/90)*100;
					}else if (rockerX<=-10) {
						rockerX = rockerX + 10;
						rockerX = (rockerX/90)*100;
					}else{
						rockerX = 0;
					}
					if (rockerY>=10) {
						rockerY = rockerY - 10;
						rockerY = (rockerY/90)*100;
					}else if (rockerY<=-10) {
						rockerY = rockerY + 10;
						rockerY = (rockerY/90)*100;
					}else{
						rockerY = 0;
					}
				}
				// 平滑叠加，消除抖动
				myx = (2 * myx + rockerX) / 3;
				myy = (2 * myy + rockerY) / 3;
				break;

			// Sleeps 100 ms on the UI thread, then re-enables every button onClick may have
			// disabled during the drag, recentres the ball, zeros the smoothed values and sends
			// one zero command itself, since RockerSendHandler stops sending once rockerFlag is
			// false.
			case MotionEvent.ACTION_UP:
				try {
					TimeUnit.MILLISECONDS.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
					allLockButton.setEnabled(true);
					pitchFollowButton.setEnabled(true);
					yawFollowButton.setEnabled(true);
					sonyFunButton.setEnabled(true);
					cameraFunButton.setEnabled(true);
					inReturnButton.setEnabled(true);
					reverseButton.setEnabled(true);
					allLock2Button.setEnabled(true);
					pitchFollow2Button.setEnabled(true);
					yawFollow2Button.setEnabled(true);					
					allFollowButton.setEnabled(true);
					allFollow2Button.setEnabled(true);
					addPointButton.setEnabled(true);
					pointCancelButton.setEnabled(true);
					pointNextButton.setEnabled(true);
					tv_shutter.setEnabled(true);
					tv_mode_switch.setEnabled(true);
					timeBack.setEnabled(true);
					timeStart.setEnabled(true);
					touchStartX = rockerSize / 2;
					touchStartY = rockerHeight / 2;
					rockerView.currentX = touchStartX;
					rockerView.currentY = touchStartY;
					rockerView.invalidate();
					rockerX = (int) (125 - rockerView.currentX / 2.55);
					rockerY = (int) (125 - rockerView.currentY / 2.55);
					myx = 0;
					myy = 0;
					DeviceModel.sendPacket4(0, (byte) 100, 0, 0);
					rockerFlag = false;				

				break;
			// Stops the 50 ms stream and sends one zero command.
			case MotionEvent.ACTION_CANCEL:
				rockerFlag = false;
				DeviceModel.sendPacket4(0, (byte) 100, 0, 0);
				Toast.makeText(ControlActivity.this, "writting..", Toast.LENGTH_SHORT).show();
				break;
			}
			return true;
		}
	}

	/**
	 * Turning camera mode on shows the point panel and sends code 72 with 0. Turning it off ends
	 * any lapse, hides both camera panels, empties the point list, resets pointCount to 1, shows
	 * the battery panel and sends the exit packet unless showTogle suppresses it once.
	 */
	public final void setCameraMode(boolean bl) {
		if(bl){
			batteryLayout.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.VISIBLE);
			DeviceModel.sendPacket3(-125, (byte) 72, 0);
		}else{
			if (isInMotionLapse) {
				isInMotionLapse = false;
				timeLapseLayout.setVisibility(View.GONE);
			}
			if (cameraTimeLayout.getVisibility()==View.VISIBLE) {
				cameraTimeLayout.setVisibility(View.GONE);
			}
			// pageViews is the same list as pointViews, so each pass drops its last row and
			// rebuilds the pager until none remain.
			while (pointAdapter.pageViews.size() > 0) {
				int last = pointAdapter.pageViews.size() - 1;
				pointViews.remove(last);
				pointAdapter.pageViews = pointViews;
				pointPager.removeAllViews();
				pointAdapter.notifyDataSetChanged();
			}
			pointCount=1;
			if(cameraLayout.getVisibility()==View.VISIBLE){
				cameraLayout.setVisibility(View.GONE);
			}
			batteryLayout.setVisibility(View.VISIBLE);
			if (!showTogle) {
				DeviceModel.sendPacket3(-128, (byte) 74, 0);
			}else{
				showTogle = false;
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (rockerFlag) {
			v.setEnabled(false);
		}
		if(!ToastThrottle.isDuplicate(id, 500L)) {

			switch (id) {
				case R.id.add_point:
					// Only raises addPoint, at most once per 600 ms; the heartbeat sends the
					// request and handler case 72 adds the row. Once pointCount is 11 (ten
					// points), the click hides the button instead.
					if (pointCount <= 10) {
						long added_time = System.currentTimeMillis();
						if (!addPoint && (added_time - clickTime) >= 600) {
							clickTime = System.currentTimeMillis();
							addPoint = true;
						}
					} else {
						addPointButton.setVisibility(View.INVISIBLE);
					}
					break;
				case R.id.camera_fun:
					if (!cameraModeOn) {
						cameraModeOn = true;
						addPointButton.setVisibility(View.VISIBLE);
						setCameraMode(cameraModeOn);
					} else {
						cameraModeOn = false;
						setCameraMode(cameraModeOn);
					}
					break;
				case R.id.sony_fun:
					// Highlights mode 4 at once and sets awaitingResponse so the next reported
					// modes do not overwrite it before the device catches up.
					awaitingResponse = true;
					pitchFollowLocked = true;
					DeviceModel.sendPacket3(0, (byte) 32, -124);
					highlightFollowMode(4);
					break;
				case R.id.inreturn:
					DeviceModel.sendPacket2(0, (byte) 71);
					break;
				case R.id.reverse:
					DeviceModel.sendPacket2(0, (byte) 78);
					break;
				// Each follow button sends its highlight number minus 128 (pitch -126 gives 2, yaw
				// -128 gives 0), matching the 128 to 132 forms that handler accepts; pitch follow
				// is ignored while pitchFollowLocked is set.
				case R.id.pitch_follow:
				case R.id.pitch_follow2:
					if (pitchFollowLocked)
						break;
					awaitingResponse = true;
					DeviceModel.sendPacket3(0, (byte) 32,-126);
					highlightFollowMode(2);
					break;
				case R.id.yaw_follow:
				case R.id.yaw_follow2:
					pitchFollowLocked = false;
					awaitingResponse = true;
					DeviceModel.sendPacket3(0, (byte) 32, -128);
					highlightFollowMode(0);
					break;
				case R.id.all_lock:
				case R.id.all_lock2:
					pitchFollowLocked = false;
					awaitingResponse = true;
					DeviceModel.sendPacket3(0, (byte) 32, -127);
					highlightFollowMode(1);
					break;
				case R.id.all_follow:
				case R.id.all_follow2:
					awaitingResponse = true;
					pitchFollowLocked = false;
					DeviceModel.sendPacket3(0, (byte) 32, -125);
					highlightFollowMode(3);
					break;

				case R.id.point_cancel://cancel lapse mode
					cameraModeOn = false;
					setCameraMode(cameraModeOn);
					break;
				case R.id.point_next://next
					// Needs pointCount above 2, that is at least two recorded points, before the
					// interval panel opens.
					if (pointCount >2) {
						cameraLayout.setVisibility(View.GONE);
						cameraTimeLayout.setVisibility(View.VISIBLE);
					}else{
						dialogFinished.show();
					}
					break;
				case R.id.time_back:
					cameraLayout.setVisibility(View.VISIBLE);					
					cameraTimeLayout.setVisibility(View.GONE);
					break;
				case R.id.time_start://开启延时模式
					isInMotionLapse = true;
					timeLapseLayout.setVisibility(View.VISIBLE);					
					new Thread(new DispatchRunnable2(this, 4)).start();
					break;
				case R.id.tv_shutter:
					DeviceModel.writeBytes(new byte[]{});					
					break;
				case R.id.tv_mode_switch:
					DeviceModel.writeBytes( new byte[] {});
					break;
			}
		}
	}

	/**
	 * Styles both button rows alike: focuscolor marks the chosen mode and logoColor the others.
	 * Modes 0 to 2 re-enable the pitch buttons, mode 4 greys and disables them, and mode 3 does so
	 * only while pitchFollowLocked is set; other values change nothing.
	 */
	public final void highlightFollowMode(int followMode) {
		switch (followMode) {
			case 0:
				pitchFollowButton.setEnabled(true);
				yawFollowButton.setBackgroundResource(R.color.focuscolor);
				pitchFollowButton.setBackgroundResource(R.color.logoColor);
				allLockButton.setBackgroundResource(R.color.logoColor);
				allFollowButton.setBackgroundResource(R.color.logoColor);
				pitchFollow2Button.setEnabled(true);
				yawFollow2Button.setBackgroundResource(R.color.focuscolor);
				pitchFollow2Button.setBackgroundResource(R.color.logoColor);
				allLock2Button.setBackgroundResource(R.color.logoColor);
				allFollow2Button.setBackgroundResource(R.color.logoColor);
				break;

			case 1:
				pitchFollowButton.setEnabled(true);
				allLockButton.setBackgroundResource(R.color.focuscolor);
				yawFollowButton.setBackgroundResource(R.color.logoColor);
				allFollowButton.setBackgroundResource(R.color.logoColor);
				pitchFollowButton.setBackgroundResource(R.color.logoColor);
				pitchFollow2Button.setEnabled(true);
				allLock2Button.setBackgroundResource(R.color.focuscolor);
				yawFollow2Button.setBackgroundResource(R.color.logoColor);
				allFollow2Button.setBackgroundResource(R.color.logoColor);
				pitchFollow2Button.setBackgroundResource(R.color.logoColor);
				break;				
			case 2:
				pitchFollowButton.setEnabled(true);
				pitchFollowButton.setBackgroundResource(R.color.focuscolor);
				yawFollowButton.setBackgroundResource(R.color.logoColor);
				allFollowButton.setBackgroundResource(R.color.logoColor);
				allLockButton.setBackgroundResource(R.color.logoColor);
				pitchFollow2Button.setEnabled(true);
				pitchFollow2Button.setBackgroundResource(R.color.focuscolor);
				allLock2Button.setBackgroundResource(R.color.logoColor);
				yawFollow2Button.setBackgroundResource(R.color.logoColor);
				allFollow2Button.setBackgroundResource(R.color.logoColor);
				break;
			case 3:
				allFollowButton.setBackgroundResource(R.color.focuscolor);
				yawFollowButton.setBackgroundResource(R.color.logoColor);
				allLockButton.setBackgroundResource(R.color.logoColor);
				allFollow2Button.setBackgroundResource(R.color.focuscolor);
				yawFollow2Button.setBackgroundResource(R.color.logoColor);
				allLock2Button.setBackgroundResource(R.color.logoColor);
				if(pitchFollowLocked){
					pitchFollowButton.setEnabled(false);
					pitchFollowButton.setBackgroundResource(R.color.grey);
					pitchFollow2Button.setEnabled(false);
					pitchFollow2Button.setBackgroundResource(R.color.grey);
				}else{
					pitchFollowButton.setBackgroundResource(R.color.logoColor);
					pitchFollowButton.setEnabled(true);
					pitchFollow2Button.setBackgroundResource(R.color.logoColor);
					pitchFollow2Button.setEnabled(true);
				}
				break;
			case 4:
				allFollowButton.setBackgroundResource(R.color.focuscolor);
				yawFollowButton.setBackgroundResource(R.color.logoColor);
				pitchFollowButton.setBackgroundResource(R.color.grey);
				pitchFollowButton.setEnabled(false);
				allLockButton.setBackgroundResource(R.color.logoColor);
				
				allFollow2Button.setBackgroundResource(R.color.focuscolor);
				yawFollow2Button.setBackgroundResource(R.color.logoColor);
				pitchFollow2Button.setBackgroundResource(R.color.grey);
				pitchFollow2Button.setEnabled(false);
				allLock2Button.setBackgroundResource(R.color.logoColor);
				break;
		}
	}

	@EventBusSubscribe(threadMode = ThreadMode.MAIN)
	public void onEvent3MainThread(final AttitudeData data) {
		handler.sendMessage(handler.obtainMessage(data.command, data));
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public final void onPageScrollStateChanged(int state) {

		}

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public final void onPageSelected(int position) {
			// Skips the first two entries of quickTimeSeconds, so page 0 gives 30 s and page 2
			// gives 300 s.
			selectedInterval = quickTimeSeconds[position + 2];
		}
	}

	@Override
	public final void onBackPressed() {
		if(ControlActivity.isInMotionLapse){
			dialogConfirmEnd.show();
		}else{
			if (cameraModeOn){
				cameraModeOn =false;
				setCameraMode(cameraModeOn);
			}
			isAlive = false;
			sensorRunningFlag = false;
			Intent i = new Intent(this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
			finish();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control2);
		instance = this;
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(DeviceModel.getProductCode()!=null){
			if(DeviceModel.getProductCode().equals("")){
				isModelA = true;
				isModelB = true;
			}
			if(DeviceModel.getProductCode().equals("")||DeviceModel.getProductCode().equals("")||DeviceModel.getProductCode().equals("")){
				isModelA = false;
				isModelB = true;
				isModelC = true;
			}
			if(DeviceModel.getProductCode().equals("")){
				isModelC = true;
				isModelA = false;
				isModelB = true;
			}
		}
		connectionIcon = (ImageView) findViewById(R.id.imgState);
		degree_str = getResources().getString(R.string.degree_str);
		batteryImage = (ImageView) findViewById(R.id.imgBattery);
		pitchText = (TextView) findViewById(R.id.txtPitch);
		rollText = (TextView) findViewById(R.id.txtRoll);
		yawText = (TextView) findViewById(R.id.txtYaw);
		rollSeekBar = (SeekBar) findViewById(R.id.sbarRoll);
		rollDataText = (TextView) findViewById(R.id.dataRoll);
		ConfigurableHelper.appendAndShow(new StringBuilder("0"), degree_str, rollDataText);
		rollSeekBar.setProgress(30);
		pitchFollowButton = (Button) findViewById(R.id.pitch_follow);
		yawFollowButton = (Button) findViewById(R.id.yaw_follow);
		allLockButton = (Button) findViewById(R.id.all_lock);
		allFollowButton = (Button) findViewById(R.id.all_follow);
		pitchFollow2Button = (Button) findViewById(R.id.pitch_follow2);
		yawFollow2Button = (Button) findViewById(R.id.yaw_follow2);
		allLock2Button = (Button) findViewById(R.id.all_lock2);
		allFollow2Button = (Button) findViewById(R.id.all_follow2);
		cameraFunButton = (TextView) findViewById(R.id.camera_fun);
		inReturnButton = (TextView) findViewById(R.id.inreturn);
		sonyFunButton = (TextView) findViewById(R.id.sony_fun);
		reverseButton = (TextView) findViewById(R.id.reverse);
		pointCancelButton = (TextView) findViewById(R.id.point_cancel);
		pointNextButton = (TextView) findViewById(R.id.point_next);
		addPointButton = (ImageButton) findViewById(R.id.add_point);
		tv_shutter = (TextView) findViewById(R.id.tv_shutter);
		String tv = tv_shutter.getText().toString();
		tv = tv.replace(":", "").replace("", "");
		tv_shutter.setText(tv);
		tv_mode_switch = (TextView) findViewById(R.id.tv_mode_switch);
		addPointButton.setOnClickListener(this);
		pitchFollowButton.setOnClickListener(this);
		yawFollowButton.setOnClickListener(this);
		allLockButton.setOnClickListener(this);
		allFollowButton.setOnClickListener(this);
		pitchFollow2Button.setOnClickListener(this);
		yawFollow2Button.setOnClickListener(this);
		allLock2Button.setOnClickListener(this);
		allFollow2Button.setOnClickListener(this);
		cameraFunButton.setOnClickListener(this);
		inReturnButton.setOnClickListener(this);
		sonyFunButton.setOnClickListener(this);
		reverseButton.setOnClickListener(this);
		pointCancelButton.setOnClickListener(this);
		pointNextButton.setOnClickListener(this);
		tv_shutter.setOnClickListener(this);
		tv_mode_switch.setOnClickListener(this);
		rockerLayout = (RelativeLayout) findViewById(R.id.rLayoutRocker);
		batteryLayout = (RelativeLayout) findViewById(R.id.layout_battery);
		timeLapseLayout = (RelativeLayout) findViewById(R.id.inmotionlapse_ly);		
		cameraLayout = (LinearLayout) findViewById(R.id.layout_camera);
		cameraTimeLayout = (LinearLayout) findViewById(R.id.layout_camera_time);
		if(isModelA){
			sonyFunButton.setVisibility(View.VISIBLE);
		}
		if(isModelC){
			cameraFunButton.setVisibility(View.VISIBLE);
			reverseButton.setVisibility(View.INVISIBLE);
		}
		if(isModelB){
			allFollowButton.setVisibility(View.VISIBLE);
		}
		if (DeviceModel.getProductCode().equals("")) {
			reverseButton.setVisibility(View.INVISIBLE);
		}

		View imageView = findViewById(R.id.imgLogo);
		imageView.setOnClickListener(new ReturnToMainListener(this));
		// rocker size from the display height, snapped to common resolutions
		int width = getWindowManager().getDefaultDisplay().getHeight();
		// Heights are snapped to the next common size: 1080 becomes 1280 and 720 becomes 960,
		// while heights under 700 are kept as they are.
		if(width>=3000&&width<4500){
			width = 3840;
		}
		if(width>=2000&&width<3000){
			width = 2560;
		}
		if(width>=1500&&width<2000){
			width = 1920;
		}
		if(width>=1000&&width<1500){
			width = 1280;
		}
		if(width>=700&&width<1000){
			width = 960;
		}

		int rolkerW;
		// Heights of 1280 and up get a third of the height (2560 gives 853); smaller ones get
		// (height-200)/2, so 960 gives 380 and an unsnapped 600 gives 200.
		if (width > 1000) {
			rolkerW = width / 3;
		} else {
			rolkerW = (width - 200) / 2;
		}
		rockerLayout.getLayoutParams().height = rolkerW;
		rockerLayout.getLayoutParams().width = rolkerW;

		// Forcing an exact square measure makes rockerSize and rockerHeight known before the first
		// layout pass, since the ball's start position and the touch math need them.
		int w = View.MeasureSpec.makeMeasureSpec(rolkerW,View.MeasureSpec.EXACTLY);
		int h = View.MeasureSpec.makeMeasureSpec(rolkerW,View.MeasureSpec.EXACTLY);
		rockerLayout.measure(w, h);
		rockerSize = rockerLayout.getMeasuredWidth();
		rockerHeight = rockerLayout.getMeasuredHeight();
		rockerView = new DrawView(this);
		rockerView.setOnTouchListener(new RockerTouchListener());
		rockerView.currentX = rockerSize / 2;
		rockerView.currentY = rockerHeight / 2;
		rockerView.currentL = rockerSize / 10;
		rockerView.paintStyle = Paint.Style.FILL;
		rockerView.strokeWidth = 3;
		rockerLayout.addView(rockerView);

		// Point rows take half the pager width each, with a 5 px margin between pages.
		pointAdapter = new pointAdpter(pointViews, (float) 0.5);
		pointPager = (ViewPager) findViewById(R.id.vPager);
		pointPager.setAdapter(pointAdapter);
		pointPager.setPageMargin(5);

		rollSeekBar.setOnSeekBarChangeListener(new GimbalSeekBarListener(this));

		viewPagerContainer = (RelativeLayout) findViewById(R.id.viewPager_container);
		timePager = (ViewPager) findViewById(R.id.time_Pager);
		timeBack = (TextView) findViewById(R.id.time_back);
		timeStart = (TextView) findViewById(R.id.time_start);
		timeBack.setOnClickListener(this);
		timeStart.setOnClickListener(this);
		viewPagerContainer.setOnTouchListener(new ViewPagerTouchListener());

		timeAdapter = new pointAdpter(timeViews, (float) 0.2);
		timePager.setAdapter(timeAdapter);
		timeOptions = getResources().getStringArray(R.array.get_time);
		// timeViews is static, so it is cleared before filling; otherwise a recreated activity
		// would list the options twice.
		timeViews.clear();
		for (int i = 0; i < timeOptions.length; i++) {
			String string = timeOptions[i];
			View item = getLayoutInflater().inflate(R.layout.text_list,
					null);
			TextView text = (TextView) item.findViewById(R.id.text);
			text.setText(string);
			timeViews.add(item);
			timeAdapter.notifyDataSetChanged();
		}
		timePager.setOnPageChangeListener(new MyOnPageChangeListener());
		buttonRow1 = (LinearLayout) findViewById(R.id.layout_btn);
		buttonRow2 = (LinearLayout) findViewById(R.id.layout_btn2);
		if(DeviceModel.getProductCode().equals("")||DeviceModel.getProductCode().equals("")){
			buttonRow1.setVisibility(View.GONE);
			buttonRow2.setVisibility(View.VISIBLE);
			if(DeviceModel.getProductCode().equals("")){
				tv_shutter.setVisibility(View.VISIBLE);
				tv_mode_switch.setVisibility(View.VISIBLE);
			}
		}else{
			buttonRow1.setVisibility(View.VISIBLE);
			buttonRow2.setVisibility(View.GONE);
		}

		// Shown by handler case 74 when a double mark ends the motion lapse.
		dialog2 = new Dialog(this, R.style.style_dialog);
		dialog2.setContentView(R.layout.dialog_finished);
		dialog2.setCancelable(false);
		Window window2 = dialog2.getWindow();
		TextView tTitle = (TextView) window2.findViewById(R.id.title);
		tTitle.setText(R.string.prompt);
		TextView tInfo = (TextView) window2.findViewById(R.id.textinfo);
		tInfo.setText(R.string.motionlapse_sucess);
		window2.findViewById(R.id.btnfinish).setOnClickListener(new ControlDismissListener(this));

		// Shown when Next is pressed with fewer than two recorded points.
		dialogFinished = new Dialog(this, R.style.style_dialog);
		dialogFinished.setContentView(R.layout.dialog_finished);
		dialogFinished.setCancelable(false);
		Window windowFinished = dialogFinished.getWindow();
		TextView titleFinished = (TextView) windowFinished.findViewById(R.id.title);
		titleFinished.setText(R.string.prompt);
		TextView infoFinished = (TextView) windowFinished.findViewById(R.id.textinfo);
		infoFinished.setText(R.string.no_point);
		windowFinished.findViewById(R.id.btnfinish).setOnClickListener(new DismissClickListener4());

		// Shown when a new point lies within 5 degrees of the previous one on every axis.
		dialogZeroPoint = new Dialog(this, R.style.style_dialog);
		dialogZeroPoint.setContentView(R.layout.dialog_finished);
		dialogZeroPoint.setCancelable(false);
		Window windowZero = dialogZeroPoint.getWindow();
		TextView titleZero = (TextView) windowZero.findViewById(R.id.title);
		titleZero.setText(R.string.prompt);
		TextView infoZero = (TextView)  windowZero.findViewById(R.id.textinfo);
		infoZero.setText(R.string.point_toonear);
		windowZero.findViewById(R.id.btnfinish).setOnClickListener(new DismissClickListener5());

		// Shown when Back is pressed during a motion lapse.
		dialogConfirmEnd = new Dialog(instance, R.style.calib_dialog);
		dialogConfirmEnd.setContentView(R.layout.dialog_choose);
		dialogConfirmEnd.setCanceledOnTouchOutside(false);
		Window window1=dialogConfirmEnd.getWindow();
		TextView title = (TextView) window1.findViewById(R.id.title);
		title.setText(R.string.warn);
		TextView txtInfo = (TextView) window1.findViewById(R.id.txtInfo);
		txtInfo.setText(R.string.motionlapse_end);
		TextView teText = (TextView) window1.findViewById(R.id.btnCancel);
		teText.setOnClickListener(new DismissClickListener6());
		TextView txtSure = (TextView) window1.findViewById(R.id.btnSure);
		txtSure.setOnClickListener(new ConfirmEndListener(this));

		View view = LayoutInflater.from(instance).inflate( R.layout.dialog_now,
				null);
		TextView txtCountMsg = (TextView) view.findViewById(R.id.textinfo);
		txtCountMsg.setText(R.string.motionlapsing);
		dialogLapsing = new Dialog(instance);
		dialogLapsing.setContentView(view);
		Window dialogWindow = dialogLapsing.getWindow();
		dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
		dialogLapsing.setCanceledOnTouchOutside(false);
		isAlive = true;
		sensorRunningFlag = true;
	}
}
