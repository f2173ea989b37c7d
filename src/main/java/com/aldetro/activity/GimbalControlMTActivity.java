/*
 * Drives a handheld gimbal over BLE from a touch stick, mode buttons and a moving time-lapse setup
 * panel. Stick drags become smoothed pitch and roll speeds; an AttitudeSender thread ticks a
 * main-thread handler every 100 ms, and that handler sends those speeds only while the stick is
 * touched. A StatusPoller thread ticks HeartbeatHandler once a second to request status. Events
 * from the bus are routed through MessageHandler, which refreshes the angle readouts, the battery
 * icon and the mode buttons, and runs the time-lapse steps. In camera mode the firmware data
 * callback reassembles 6-byte acknowledgement frames into event 151. The flags sending and isStop
 * are set in onResume and cleared in onStop and onDestroy, and they keep the two loops alive.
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
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActivityTaskRunnable;
import app.media.AppInitializer;
import app.media.AttitudeData;
import app.media.CameraCommandSet;
import app.media.BleCommandSender;
import app.media.AppConfig;
import app.media.BleUuids;
import app.media.BufferWriter;
import app.media.CameraCommands;
import app.media.ConfigurableHelper;
import app.media.DeviceType;
import app.media.DeviceModel;
import app.media.DispatchRunnable4;
import app.media.DispatchRunnable5;
import app.media.EventBusSubscribe;
import app.media.EventBus;
import app.media.ExtendedProtocol;
import app.media.FirmwareManager;
import app.media.GimbalBackClickListener;
import app.media.GimbalCancelClickListener;
import app.media.GimbalDismissClickListener;
import app.media.GimbalDismissClickListener2;
import app.media.GimbalDismissListener;
import app.media.GimbalDismissListener2;
import app.media.GimbalFrameParser;
import app.media.GimbalSeekListener;
import app.media.GimbalTouchListener;
import app.media.MediaUtils;
import app.media.ToastThrottle;

/**
 * One onClick serves every button registered with setOnClickListener(this) in onCreate,
 * dispatching on the view id.
 */
public class GimbalControlMTActivity extends Activity implements BleUuids, View.OnClickListener {

	public final String GIMBAL_PACKET_TAG = "GimbalControlMTActivity";
	/** 上次处理 74 消息的时间 */
	public static long lastPressTime;
	/**
	 * Set to this in onCreate and used as the Context for the dialogs and inflaters built there.
	 */
	public GimbalControlMTActivity instance = null;
	public boolean isCreate = false;
	public final boolean isShowCameraFunction = true;
	
	/** 最近收到的云台数据 */
	public AttitudeData gimbalEvent;
	public BleCommandSender mBleCmdSender;
	public static final int ZERO_VALUE = 0;
	public final MessageHandler myHanler = new MessageHandler();
	
	public final ArrayList<View> pointViews = new ArrayList<View>();
	public final ArrayList<View> timeViews = new ArrayList<View>();
	/**变量定义*/
	/** 上下摇杆速度数据*/
	public double pitchSpeed = ZERO_VALUE;
	/**左右摇杆速度数据*/
	public double rollSpeed = ZERO_VALUE;
	public int pointViewHeight;
	public int pointViewWidth;
	/**旋转摇杆图标的X轴 */
	public float flCenterX = pointViewWidth / 2;
	/**旋转摇杆图标的Y轴 */
	public float flCenterY = pointViewHeight / 2;

	/**
	 * Distance in pixels from the ACTION_DOWN point to the finger, recomputed on every touch
	 * event.
	 */
	public float touchDistance;
	/** 选定的延时结束后执行的任务 */
	public final Runnable timerTask = new TimerRunnable();

	/**
	 * Posted through myHanler by case 151 after the chosen interval. It hands DispatchRunnable4 to
	 * the UI thread.
	 */
	public final class TimerRunnable implements Runnable {
		public final GimbalControlMTActivity activity = GimbalControlMTActivity.this;

		@Override
		public void run() {
			runOnUiThread(new DispatchRunnable4(this, 20));
		}
	}
	/**
	 * One instance serves both zoom buttons and tells them apart by view id.
	 */
	public final ZoomTouchListener zoomTouchListener = new ZoomTouchListener();
	/** 俯仰数值 */
	public double pitchValue;
	/** 滚转数值 */
	public double rollValue;
	/** 航向数值 */
	public double yawValue;
	/**
	 * True while the time-lapse panel is open. It pauses the status requests and switches the data
	 * callback from GimbalFrameParser.parseFrame to 6-byte frame collection.
	 */
	public boolean isCamera = false;
	/** 摇杆是否处于触摸状态 */
	public boolean mIsTouch = false;
	/**
	 * 蓝牙连接状态图标
	 */
	public ImageView imgState;
	/**
	 * 俯仰数值显示
	 */
	public TextView pitchText;
	/**
	 * 横滚数值显示
	 */
	public TextView rollText;
	/**
	 * 航向数值显示
	 */
	public TextView yawText;
	/**
	 * 滚转滑动条
	 */
	public SeekBar rollSeekBar;
	/**
	 * 滚转滑动条数值显示
	 */
	public TextView dataRollText;
	/**
	 * 俯仰跟随模式
	 */
	public Button pitchFollowButton;
	/**
	 * 航向跟随模式
	 */
	public Button yawFollowButton;
	
	/**
	 * 全锁定模式
	 */
	public Button allLockButton;
	/**
	 * 全跟随模式
	 */
	public Button allFollowButton;
	/**
	 * 相机功能
	 */
	public TextView cameraFunText;
	/**
	 * 回中使能
	 */
	public TextView inReturnText;
	/**
	 * 拍照
	 */
	public Button takePhotoButton;
	/**
	 * 录像
	 */
	public Button takeVideoButton;
	/**
	 * 相机放大
	 */
	public Button zoomInButton;
	/**
	 * 相机缩小
	 */
	public Button zoomOutButton;
	/**
	 * 反转模式
	 */
	public TextView reverseText;
	/**
	 * 取消
	 */
	public TextView pointCancelText;
	/**
	 * 下一步
	 */
	public TextView pointNextText;
	/**
	 * 电池默认图标
	 */
	public ImageView batteryImage;
	public ImageButton buttonAddPoint;
	public RelativeLayout rLayoutRocker;
	/** 摇杆 */
	public DrawView dViewRocker;
	public pointAdpter myPagerAdapter;
	public ViewPager vPager;
	/** 电池电量参数 */
	public int batteryValue;
	/**
	 * 移动延时拍摄是否在运行中
	 */
	public boolean mIsMotionRun;
	public boolean created;
	
	/**延时时间显示条目*/
	public ViewPager time_Pager;
	public pointAdpter timePageradpter;
	
	public TextView time_back;
	public TextView time_start;
	public RelativeLayout viewPager_container;
	public RelativeLayout layout_battery;
	public RelativeLayout inmotionlapse_ly;
	public LinearLayout layout_camera_time;
	public LinearLayout layout_camera;
	
	public String degree_str;
	
	/** 忽略屏幕方向设置 */
	@Override
	public final void setRequestedOrientation(int requestedOrientation) {
	}
	
	/**设置手持事件监听线程 */
	public final class RockerTouchListener implements View.OnTouchListener {
		@Override
		public final boolean onTouch(View v, MotionEvent event) {
			// Allowed knob travel: half the pad minus the knob radius (width/10, the same value
			// given to currentL). Example: width 400 gives 200 - 40 = 160.
			int w = pointViewWidth / 2 - pointViewWidth / 10;
			int h = pointViewHeight / 2 - pointViewWidth / 10;
			// 点在x轴方向的坐标
			double x = event.getX() - flCenterX;
			// 点在y轴方向的坐标
			double y = event.getY() - flCenterY;
			touchDistance = (float) Math.sqrt((x * x + y * y));
			// 点到圆心距离大于摇杆盘面半径时处理
			x = x * w / touchDistance;
			y = y * h / touchDistance;

			switch (event.getAction()) {
			// 松开事件
			case MotionEvent.ACTION_UP:
				// 标识为非触屏状态
				mIsTouch = false;
				// mIsTouch is already false, and the speed handler runs on this same main thread.
				// Any speed message handled after this touch event returns therefore sends
				// nothing, and the zero packet below is the last stick packet.
				try {
					TimeUnit.MILLISECONDS.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 回复加锁恢复按钮按下效果
				allLockButton.setEnabled(true);
				pitchFollowButton.setEnabled(true);
				yawFollowButton.setEnabled(true);
				cameraFunText.setEnabled(true);
				inReturnText.setEnabled(true);
				reverseText.setEnabled(true);
				allFollowButton.setEnabled(true);
				takePhotoButton.setEnabled(true);
				takeVideoButton.setEnabled(true);
				buttonAddPoint.setEnabled(true);
				pointCancelText.setEnabled(true);
				pointNextText.setEnabled(true);
				time_back.setEnabled(true);
				time_start.setEnabled(true);
				// 复原摇杆坐标
				flCenterX = pointViewWidth / 2;
				flCenterY = pointViewHeight / 2;
				/** 绘制摇杆模块平台默认坐标 */
				dViewRocker.currentX = flCenterX;
				dViewRocker.currentY = flCenterY;
				dViewRocker.invalidate();
				/** 摇杆速度数据 */
				pitchSpeed = (int) (125 - ((dViewRocker.currentX / 2.55)));
				rollSpeed = (int) (125 - ((dViewRocker.currentY / 2.55)));
				smoothPitchSpeed = 0;
				smoothRollSpeed = 0;
				DeviceModel.sendPacket4(ZERO_VALUE, (byte)0x64, ZERO_VALUE, ZERO_VALUE);
				break;
			case MotionEvent.ACTION_DOWN:// 触屏事件
				// The stick is relative: the knob moves by the offset from where the finger lands,
				// not to the absolute touch point. mIsTouch stays false until the first move.
				flCenterX = event.getX();
				flCenterY = event.getY();
				break;

			case MotionEvent.ACTION_MOVE:// 拖动事件
				// 标识为触屏状态
				mIsTouch = true;
				// Inside the limit the knob follows the drag offset; otherwise it sits on the rim.
				// Example: width 400 and limit 160, a drag of (200, 0) gives x = 200*160/200 =
				// 160, so the knob is at 200 + 160 = 360.
				if (touchDistance < pointViewWidth / 2 - pointViewWidth / 10) {
					dViewRocker.currentX = event.getX() - flCenterX + pointViewWidth / 2;
					dViewRocker.currentY = event.getY() - flCenterY + pointViewHeight / 2;
				} else {
					dViewRocker.currentX = (float) (pointViewWidth / 2) + (float) x;
					dViewRocker.currentY = (float) (pointViewHeight / 2) + (float) y;
				}
				dViewRocker.invalidate();
	
				// 实时监测小圆坐标及旋转状态并显示
				// 将摇杆坐标映射到【-100~100】范围内 
				pitchSpeed = (int) -((dViewRocker.currentX - pointViewHeight/10 ) * 100 / (pointViewHeight * 0.4 ) - 100);
				rollSpeed = (int) -((dViewRocker.currentY - pointViewHeight/10 ) * 100 / (pointViewHeight * 0.4 ) - 100);
				// There are three bands. If both axes are under 10, it is a dead zone. If either
				// axis is 50 or more, both axes are rescaled by (v-10)/90*100, which maps 10..100
				// onto 0..100. Otherwise only the dominant axis is kept. Example: pitch 60 and
				// roll -20 give 55.6 and -11.1. Pitch 30 and roll 15 give pitch 22.2 and roll 0.
				if (Math.abs(pitchSpeed) <10 && Math.abs(rollSpeed) <10){
					//死区
					pitchSpeed = 0.0;
					rollSpeed = 0.0;
				}else if(Math.abs(pitchSpeed) >= 50 || Math.abs(rollSpeed) >= 50){
					//缓冲
					if (pitchSpeed >= 10){
						pitchSpeed = (pitchSpeed - 10)/90*100;
					}else if(pitchSpeed <= -10){
						pitchSpeed = (pitchSpeed + 10)/90*100;
					}else{
						pitchSpeed = 0;
					}
					if (rollSpeed >= 10){
						rollSpeed = (rollSpeed - 10)/90*100;
					}else if(rollSpeed <= -10){
						rollSpeed = (rollSpeed + 10)/90*100;
					}else{
						rollSpeed = 0;
					}
				}else{
					//单轴摇杆
					if(Math.abs(pitchSpeed) >= Math.abs(rollSpeed)){
						pitchSpeed = pitchSpeed>0?pitchSpeed-10:pitchSpeed+10;
						pitchSpeed = (pitchSpeed)/90*100;
						rollSpeed = 0;
					}else{
						rollSpeed = rollSpeed>0?rollSpeed-10:rollSpeed+10;
						rollSpeed = (rollSpeed)/90*100;
						pitchSpeed = 0;
					}
				}//平滑摇杆
	
				// Exponential smoothing toward the new target, updated only on move events.
				// Example: a held target of 90 from 0 gives 30, then 50, then 63.3.
				smoothPitchSpeed = (2 * smoothPitchSpeed + pitchSpeed) / 3;
				smoothRollSpeed = (2 * smoothRollSpeed + rollSpeed) / 3;
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel clears the touch state, sends a stop packet and shows a short toast.
				mIsTouch = false;
				DeviceModel.sendPacket4(ZERO_VALUE, (byte)0x64, ZERO_VALUE, ZERO_VALUE);
				Toast.makeText(GimbalControlMTActivity.this, "writting..", Toast.LENGTH_SHORT).show();
			}
			// Returning true keeps the rest of the gesture coming to this listener after
			// ACTION_DOWN.
			return true;
		}
	};

	/**每秒发送状态请求包 */
	public final class StatusPoller implements Runnable {
		/**
		 * Created when StatusPoller is constructed in onResume on the main thread. Each message
		 * makes it send one status request packet.
		 */
		public final Handler handler = new HeartbeatHandler(); 
		@Override
		public final void run() {
			// isStop is true while polling should continue. Ticks are skipped while isCamera is
			// true but the loop keeps sleeping.
			while (isStop) {
				try {
					if(!isCamera){
						Message message = new Message();
						message.what = 1;
	 					handler.sendMessage(message);
					}
	 				TimeUnit.MILLISECONDS.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**每100毫秒发送一次摇杆速度 */
	public final class AttitudeSender implements Runnable {

		/**
		 * Bound to the main looper because onResume constructs AttitudeSender there. Packets
		 * therefore go out on the UI thread, in the order roll then pitch.
		 */
		public final Handler sendHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mIsTouch) {
					// Products PRO2, PRO3 and PRO4 take pitch as computed; every other product
					// code gets it negated.
					if(DeviceModel.getProductCode().equals("PRO2")||DeviceModel.getProductCode().equals("PRO3")||DeviceModel.getProductCode().equals("PRO4")){
						DeviceModel.sendPacket4(ZERO_VALUE, (byte)0x64, (int) smoothRollSpeed,(int) smoothPitchSpeed);
					}else{
						DeviceModel.sendPacket4(ZERO_VALUE, (byte)0x64, (int) smoothRollSpeed,(int) -smoothPitchSpeed);
					}
					super.handleMessage(msg);
				}
			}
			
		};

		@Override
		public final void run() {
			// sending is cleared in onStop and onDestroy, so this loop ends when the screen stops.
			// Nothing is sent while mIsTouch is false.
			while(sending) {
				try {
					Message mess = new Message();
					mess.what = 1;
					sendHandler.sendMessage(mess);
					// One tick every 100 ms gives about 10 stick packets a second while touched.
					TimeUnit.MILLISECONDS.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	// 数据的接收
	@EventBusSubscribe(threadMode = ThreadMode.MAIN)
	public void onEvent3MainThread(AttitudeData event) {
		// The event travels with its message, so the handler reads the event that queued it.
		myHanler.sendMessage(myHanler.obtainMessage(event.what != 0 ? event.what : event.command, event));
	}

	/** 自定义Handler */
	public final class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Keeps the latest AttitudeData. A message without one, such as 999, leaves the
			// previous event in gimbalEvent.
			if (msg.obj instanceof AttitudeData) {
				gimbalEvent = (AttitudeData) msg.obj;
			}
			switch (msg.what) {
			// A status report. Roll is shown on a seek bar offset by 30, so roll 0 is progress 30,
			// matching onCreate. While the user drags the bar (isSeekBarUsing) only the text
			// readouts change.
			case -124:
				gimbalMode = gimbalEvent.angleStatus;
				batteryValue = gimbalEvent.angleFlags;
				pitchValue = gimbalEvent.angleX;
				rollValue = gimbalEvent.angleY;
				yawValue = gimbalEvent.angleZ;
				if(!isSeekBarUsing){
					rollSeekBar.setProgress((int) (rollValue + 30));
					ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", rollValue)),degree_str,dataRollText);
				}
				ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", pitchValue)), degree_str, pitchText);
				ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", rollValue)), degree_str, rollText);
				ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", yawValue)), degree_str, yawText);
				// The first reading seeds the level. After that each reading moves it by one
				// sixteenth, using integer division. Example: level 80 and reading 40 give (1200 +
				// 40)/16 = 77.
				if(battery_level==-1){
					battery_level = batteryValue;
				}
				battery_level = (15*battery_level+batteryValue)/16;
				// The bands cover every int: above 80 shows battery_05, and 20 or less shows
				// battery_01.
				if (battery_level > 80) {
					batteryImage.setBackgroundResource(R.drawable.battery_05);
				} else if (battery_level > 60 && battery_level <= 80) {
					batteryImage.setBackgroundResource(R.drawable.battery_04);
				} else if (battery_level > 40 && battery_level <= 60) {
					batteryImage.setBackgroundResource(R.drawable.battery_03);
				} else if (battery_level > 20 && battery_level <= 40) {
					batteryImage.setBackgroundResource(R.drawable.battery_02);
				} else if (battery_level <= 20) {
					batteryImage.setBackgroundResource(R.drawable.battery_01);
				}
				 if(batteryImage.getVisibility() == View.INVISIBLE){
			        	batteryImage.setVisibility(View.VISIBLE);
				 }
				 // 根据不同模式更新界面显示
				 if (clickDelayFlag) {
					 count--;
					 if(count > 0){
					 	return;
					 }
				 }
				 count = 20;
				 // Each mode arrives as n or n+128, and both show the same buttons.
				 switch (gimbalMode) {
				 	case 0:
				 	case 128:
					clickDelayFlag = false;
					updateModeButtons(0);
					 break;
				 	case 1:
				case 129:
					clickDelayFlag = false;
					updateModeButtons(1);
					break;
				case 2:
				case 130:
					clickDelayFlag = false;
					updateModeButtons(2);
					break;
				case 3:
				case 131:
					clickDelayFlag = false;
					updateModeButtons(3);
					break;
				case 4:
				case 132:
					clickDelayFlag = false;
					updateModeButtons(4);
					break;
				}
		
				break;
			case 72:
				// The page is labelled with pointCount, which is then incremented. Pages are
				// numbered from 1, and pointCount stays one above the page count.
				int seq = pointCount;
				addPointView(seq, 0, 0, 0);
				if(seq>1){
					vPager.setCurrentItem(pointCount);
					myPagerAdapter.notifyDataSetChanged();
				}else{
					vPager.setCurrentItem(pointCount);
					myPagerAdapter.notifyDataSetChanged();
				}
				pointCount++;
				break;
			case 74:
				// When there is no run the press is only recorded. A second report within 20 s of
				// the recorded one ends a running time-lapse and shows the finished dialog. That
				// branch does not update lastPressTime, so the window counts from the first press.
				// Example: presses at 0 s and 5 s end the run; a press at 25 s records a new time.
				if (gimbalEvent.arg1 == 1) {
					break;
				}
				long now = System.currentTimeMillis();
 				if (lastPressTime > 0 && (now - lastPressTime < 20000)) {
					if (mIsMotionRun) {
						// 已开始了,但是未到结束
						 mIsMotionRun = false;
						inmotionlapse_ly.setVisibility(View.GONE);
						if (!finishedDialog.isShowing()&& !isFinishing()) {
							finishedDialog.show();
						}
					}
					break;
				}
				lastPressTime = now;
				break;
			case 151:
				byte[] bleData = gimbalEvent.data;
				BufferWriter.writeBuffer(bleData, true);
				// When the start-point acknowledgement arrives, sends the interval in milliseconds
				// and schedules timerTask after that same delay. Example: 30 s gives 30000 ms. The
				// largest interval, 21600 s, still fits in an int as 21600000.
				if (Arrays.equals(bleData, CameraCommands.toStartPointAck_MovingTimelapse)) {
					int millis = intervalSeconds * 1000;
					bleData = CameraCommands.movingTimelapseTime(millis);
					mBleCmdSender.broadcastData(bleData);
					myHanler.postDelayed(timerTask, millis);
				}
				break;
			case 1000:
				// Ends the seek-bar hold and snaps the bar back to the latest roll, so status
				// updates move it again.
				if(isSeekBarUsing){
					rollSeekBar.setProgress((int) (rollValue + 30));
					isSeekBarUsing = false;
					System.out.println("lllll---set data  "+rollValue);
				}
				break ;
			case 999:
				Bundle bd = msg.getData();
				String data = bd.getString("data");
				System.out.println(GIMBAL_PACKET_TAG+"get "+data);
				break ;
			case -104:
				System.out.println(GIMBAL_PACKET_TAG+"get data");
				break ;
			}
		}
	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control_mt);
		instance = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		isCreate = true;
		imgState = (ImageView) findViewById(R.id.imgState);
		degree_str = getResources().getString(R.string.degree_str);
		/** 系统界面初始化 */
		// 状态栏初始化
		batteryImage = (ImageView) findViewById(R.id.imgBattery);
		pitchText = (TextView) findViewById(R.id.txtPitch);
		rollText = (TextView) findViewById(R.id.txtRoll);
		yawText = (TextView) findViewById(R.id.txtYaw);
		rollSeekBar = (SeekBar) findViewById(R.id.sbarRoll);
		dataRollText = (TextView) findViewById(R.id.dataRoll);
		ConfigurableHelper.appendAndShow(new StringBuilder().append("0"),degree_str,dataRollText);
		// Progress 30 matches roll 0 under the +30 offset used by the status handler.
		rollSeekBar.setProgress(30);
		
		// 模式选择按钮初始化
		pitchFollowButton = (Button) findViewById(R.id.pitch_follow);
		yawFollowButton = (Button) findViewById(R.id.yaw_follow);
		allLockButton = (Button) findViewById(R.id.all_lock);
		allFollowButton = (Button) findViewById(R.id.all_follow);
		// 相机功能初始化
		cameraFunText = (TextView) findViewById(R.id.camera_fun);
		inReturnText = (TextView) findViewById(R.id.inreturn);

		takePhotoButton = (Button) findViewById(R.id.iv_take_photo);
		takeVideoButton = (Button) findViewById(R.id.iv_take_video);
		zoomInButton = (Button) findViewById(R.id.iv_zoom_in);
		zoomOutButton = (Button) findViewById(R.id.iv_zoom_out);
		zoomInButton.setOnTouchListener(zoomTouchListener);
		zoomOutButton.setOnTouchListener(zoomTouchListener);
		reverseText = (TextView) findViewById(R.id.reverse);
		pointCancelText = (TextView) findViewById(R.id.point_cancel);
		pointNextText = (TextView) findViewById(R.id.point_next);
		buttonAddPoint = (ImageButton) findViewById(R.id.add_point);

		/** 按钮监听事件注册 */
		// 模式选择按钮
		buttonAddPoint.setOnClickListener(this);
		pitchFollowButton.setOnClickListener(this);
		yawFollowButton.setOnClickListener(this);
		allLockButton.setOnClickListener(this);
		allFollowButton.setOnClickListener(this);
		// 相机功能
		cameraFunText.setOnClickListener(this);
		inReturnText.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		takeVideoButton.setOnClickListener(this);
		reverseText.setOnClickListener(this);
		pointCancelText.setOnClickListener(this);
		pointNextText.setOnClickListener(this);

		// 初始化摇杆模块布局
		rLayoutRocker = (RelativeLayout) findViewById(R.id.rLayoutRocker);
		layout_battery = (RelativeLayout) findViewById(R.id.layout_battery);
		inmotionlapse_ly = (RelativeLayout) findViewById(R.id.inmotionlapse_ly);
		layout_camera = (LinearLayout) findViewById(R.id.layout_camera);
		layout_camera_time = (LinearLayout) findViewById(R.id.layout_camera_time);
		
		// Both conditions are always true here: isShowCameraFunction is final true, and isCreate
		// was just set.
		if(isShowCameraFunction){
			cameraFunText.setVisibility(View.VISIBLE);
			reverseText.setVisibility(View.INVISIBLE);
		}
		if(isCreate){
			allFollowButton.setVisibility(View.VISIBLE);
		}
		
		findViewById(R.id.imgLogo).setOnClickListener(
				new GimbalBackClickListener(this));
		
		// Snaps the screen height to buckets, then sizes the square stick pad. The order runs from
		// high to low, so no output falls into a later range. Example: 1080 becomes 1280 and gives
		// a pad of 426. 800 becomes 960 and gives (960-200)/2 = 380. Heights below 700 or from
		// 4500 up stay as they are.
		int display_height = getWindowManager().getDefaultDisplay().getHeight();
		display_height=display_height>=3000&&display_height<4500?3840:display_height;
		display_height=display_height>=2000&&display_height<3000?2560:display_height;
		display_height=display_height>=1500&&display_height<2000?1920:display_height;
		display_height=display_height>=1000&&display_height<1500?1280:display_height;
		display_height=display_height>=700&&display_height<1000?960:display_height;
		int rocker_heig = 0;
		 if (display_height > 1000) {
			 rocker_heig = display_height/3;
			} else {
			 rocker_heig = (display_height-200)/2;
			}
		rLayoutRocker.getLayoutParams().height = rocker_heig;
		rLayoutRocker.getLayoutParams().width = rocker_heig;
		int w = View.MeasureSpec.makeMeasureSpec(rocker_heig,
				View.MeasureSpec.EXACTLY);
		int h = View.MeasureSpec.makeMeasureSpec(rocker_heig,
				View.MeasureSpec.EXACTLY);
		// Measuring exactly now makes pointViewWidth and pointViewHeight known before the first
		// layout. All the stick maths and the knob's start position depend on them.
		rLayoutRocker.measure(w, h);

		pointViewWidth = rLayoutRocker.getMeasuredWidth();
		pointViewHeight = rLayoutRocker.getMeasuredHeight();
		dViewRocker = new DrawView(this);
		// 设置DrawView的触摸事件监听
		dViewRocker.setOnTouchListener(new RockerTouchListener());
		// 设置rockerView的初始坐标
		dViewRocker.currentX = pointViewWidth / 2;
		dViewRocker.currentY = pointViewHeight / 2;
		// 设置rockerView的初始半径
		dViewRocker.currentL = pointViewWidth / 10;
		dViewRocker.paintStyle = Paint.Style.FILL;
		dViewRocker.strokeWidth = 3;
		// 把dViewRocker添加到rLayoutRocker布局中
		rLayoutRocker.addView(dViewRocker);
		
		
		// A page width of 0.5 shows two point pages per screen; the time pager uses 0.2, so it
		// shows five.
		myPagerAdapter = new pointAdpter(pointViews,0.5f);
        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(myPagerAdapter);
        vPager.setPageMargin(5);
        
        rollSeekBar.setOnSeekBarChangeListener(new GimbalSeekListener(this));
        
        // 添加延时时间选择内容事件
        viewPager_container = (RelativeLayout) findViewById(R.id.viewPager_container);
        time_Pager = (ViewPager) findViewById(R.id.time_Pager);
        time_back = (TextView) findViewById(R.id.time_back);
        time_start = (TextView) findViewById(R.id.time_start);
        time_back.setOnClickListener(this);
        time_start.setOnClickListener(this);
        
        viewPager_container.setOnTouchListener(new GimbalTouchListener(this));
        timePageradpter = new pointAdpter(timeViews,0.2f);
        time_Pager.setAdapter(timePageradpter);
        // Builds one time page per entry of the get_time array. MyOnPageChangeListener maps the
        // selected page to seconds.
        timeRes = getResources().getStringArray(R.array.get_time);
	    for (int i = 0; i < timeRes.length; i++)
	    {
	    	  View layoutView = getLayoutInflater().inflate(R.layout.text_list, null);
	    	  TextView num = (TextView) layoutView.findViewById(R.id.text);
	    	  num.setText(timeRes[i]);
	    	  timeViews.add(layoutView);
	            timePageradpter.notifyDataSetChanged();
	        }
	    time_Pager.setOnPageChangeListener(new MyOnPageChangeListener());
	    
	    //提示Dialog
	    finishedDialog = new Dialog(this, R.style.style_dialog);
		finishedDialog.setContentView(R.layout.dialog_finished);
		finishedDialog.setCancelable(false);
		Window finishedWindow = finishedDialog.getWindow();
		((TextView) finishedWindow.findViewById(R.id.title)).setText(R.string.prompt);
		((TextView)finishedWindow.findViewById(R.id.textinfo)).setText(R.string.motionlapse_sucess);
		finishedWindow.findViewById(R.id.btnfinish).setOnClickListener(new GimbalDismissListener(this));
		
		noPointDialog = new Dialog(this, R.style.style_dialog);
		noPointDialog.setContentView(R.layout.dialog_finished);
		noPointDialog.setCancelable(false);
		Window noPointWindow = noPointDialog.getWindow();
		((TextView) noPointWindow.findViewById(R.id.title)).setText(R.string.prompt);
		((TextView)noPointWindow.findViewById(R.id.textinfo)).setText(R.string.no_point);
		noPointWindow.findViewById(R.id.btnfinish).setOnClickListener(new GimbalDismissListener2(this));
		
		tooNearDialog = new Dialog(this, R.style.style_dialog);
		tooNearDialog.setContentView(R.layout.dialog_finished);
		tooNearDialog.setCancelable(false);
		Window tooNearWindow = tooNearDialog.getWindow();
		((TextView) tooNearWindow.findViewById(R.id.title)).setText(R.string.prompt);
		((TextView)tooNearWindow.findViewById(R.id.textinfo)).setText(R.string.point_toonear);
		tooNearWindow.findViewById(R.id.btnfinish).setOnClickListener(new GimbalDismissClickListener(this));
		//dialog 移动离开页面询问
		chooseDialog = new Dialog(instance, R.style.calib_dialog);
		chooseDialog.setContentView(R.layout.dialog_choose);
		chooseDialog.setCanceledOnTouchOutside(false);	
		Window chooseWindow = chooseDialog.getWindow();
		((TextView) chooseWindow.findViewById(R.id.title)).setText(R.string.warn);
		((TextView)chooseWindow.findViewById(R.id.txtInfo)).setText(R.string.motionlapse_end);
		((TextView)chooseWindow.findViewById(R.id.btnCancel)).setOnClickListener(new GimbalCancelClickListener(this));
		((TextView)chooseWindow.findViewById(R.id.btnSure)).setOnClickListener(new GimbalDismissClickListener2(this));
		
		//运行状态Dialog
		LayoutInflater inflater = LayoutInflater.from(instance);
		View view=inflater.inflate(R.layout.dialog_now, null);
		((TextView) view.findViewById(R.id.textinfo)).setText(R.string.motionlapsing);
		motionDialog = new Dialog(instance);
		motionDialog.setContentView(view);
		motionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		motionDialog.setCanceledOnTouchOutside(false);
		mBleCmdSender = new BleCommandSender(this);
		
		FirmwareManager.getInstance(GimbalControlMTActivity.this);
		// Installs the callback in a static slot and keeps a reference to it, so that onDestroy
		// clears the slot only if it still holds this activity's callback.
		FirmwareManager.dataCallback = ownDataCallback = new FirmwareManager.DataCallback() {
			
			@Override
			public void onData(byte[] receivedData) {
				if(!isCamera){
				GimbalFrameParser.parseFrame(receivedData);
				}else{
				// 移动延时模式：收集以 0x47 0x57 开头的6字节应答帧并以事件151发出
				synchronized (GimbalFrameParser.class) {
					synchronized (GimbalFrameParser.pendingFrames) {
						AttitudeData ackEvent = new AttitudeData();
						DeviceType connection = MyApplication.instance.dataStore;
						for (byte b : receivedData) {
							GimbalFrameParser.pendingFrames.add(b);
						}
						try {
							ArrayList<Byte> buffer = GimbalFrameParser.pendingFrames;
							if (!GimbalFrameParser.verbose) {
								// With one byte buffered it waits. Once two bytes are buffered, a
								// frame starts only if they match the header; otherwise everything
								// buffered is dropped.
								if (buffer.size() > 1) {
									if ((buffer.get(0).byteValue() & 0xff) == 71
											&& (buffer.get(1).byteValue() & 0xff) == 87) {
										GimbalFrameParser.verbose = true;
									} else {
										buffer.clear();
									}
								}
							}
							if (GimbalFrameParser.verbose) {
								// Chunks may split or join frames: 4 bytes followed by 8 give 12,
								// which become two frames. A total that is not a multiple of 6
								// waits for more data; a trailing partial frame must start with
								// the header byte.
								if (buffer.size() == 6) {
									byte[] frame = new byte[buffer.size()];
									for (int i = 0; i < buffer.size(); i++) {
										frame[i] = buffer.get(i);
									}
									buffer.clear();
									GimbalFrameParser.verbose = false;
									ackEvent.what = 151;
									ackEvent.data = frame;
									EventBus.getDefault().post(ackEvent);
								} else if (buffer.size() % 6 == 0) {
									for (int i = 0; i < buffer.size() / 6; i++) {
										List<Byte> part = buffer.subList(i * 6, (i + 1) * 6);
										byte[] frame = new byte[part.size()];
										for (int j = 0; j < part.size(); j++) {
											frame[j] = part.get(j);
										}
										GimbalFrameParser.verbose = false;
										// Each frame is posted as its own event object.
										ackEvent = new AttitudeData();
										ackEvent.what = 151;
										ackEvent.data = frame;
										EventBus.getDefault().post(ackEvent);
									}
									buffer.clear();
								} else if ((connection.getProtocol() instanceof ExtendedProtocol
										|| connection.getProtocol() instanceof CameraCommandSet)
										&& ((buffer.size() >= 2 && buffer.get(0).byteValue() != 71
										&& buffer.get(1).byteValue() != 87)
										|| (buffer.size() > 6
										&& buffer.get(buffer.size() / 6 * 6).byteValue() != 71))) {
									buffer.clear();
									GimbalFrameParser.verbose = false;
								}
							}
						} catch (Exception e) {
							// Any failure discards the partial buffer and resets the frame flag,
							// so collection restarts at the next header.
							GimbalFrameParser.pendingFrames.clear();
							GimbalFrameParser.verbose = false;
							e.printStackTrace();
						}
					}
				}
				}
			}
		};
		sending = true;
		isStop = true;
		MediaUtils.registerBus(this);// 注册
		// 指令解析类初始化
		byte cmd_config = GimbalFrameParser.command;
		AppInitializer.init();
	}
	
	
	/**
	 * Inflates one point page labelled seq, showing 0.0 for every angle, and appends it to
	 * pointViews, the list that myPagerAdapter shows.
	 */
	public final void addPointView(int seq,double pitch,double row,double yaw){
		LayoutInflater inflater = LayoutInflater.from(instance);
		View view =inflater.inflate(R.layout.point_list,null);
		TextView number = (TextView) view.findViewById(R.id.number);
		number.setText(seq+"");
		TextView pitchLabel = (TextView) view.findViewById(R.id.data_pitch);
		TextView rollLabel = (TextView) view.findViewById(R.id.data_roll);
		TextView yawLabel = (TextView) view.findViewById(R.id.data_yaw);
		pitchLabel.setText(String.format("%.1f", 0.0)+degree_str);
		rollLabel.setText(String.format("%.1f", 0.0)+degree_str);
		ConfigurableHelper.appendAndShow(new StringBuilder().append(String.format("%.1f", 0.0)),degree_str,yawLabel);
		pointViews.add(view);
		myPagerAdapter.notifyDataSetChanged();
	}
	
	public Dialog motionDialog;
	/**
	 * 进入或退出移动延时拍摄设置界面
	 */
	public final void setTimelapseMode(boolean mode) {
		if (mode) {
			layout_battery.setVisibility(View.GONE);
			layout_camera.setVisibility(View.VISIBLE);
			// 初始化设置
			byte[] bleData = CameraCommands.init_MovingTimelapse;
			mBleCmdSender.broadcastData(bleData);
		} else {
			if(mIsMotionRun){
				mIsMotionRun = false;
				inmotionlapse_ly.setVisibility(View.GONE);
			}
			if(layout_camera_time.getVisibility() == View.VISIBLE){
				layout_camera_time.setVisibility(View.GONE);
			}
			// Removes the last page until none remain. This ends only because myPagerAdapter.views
			// is the same list as pointViews.
			while(myPagerAdapter.views.size()>0){
				pointViews.remove(myPagerAdapter.views.size()-1);
				myPagerAdapter.views = pointViews;
				vPager.removeAllViews();
				myPagerAdapter.notifyDataSetChanged();
				
			}
			pointCount=1;
			if(layout_camera.getVisibility() == View.VISIBLE){
				layout_camera.setVisibility(View.GONE);
			}
			layout_battery.setVisibility(View.VISIBLE);
			
			if (created) {
				created = false;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// While the stick is held, the clicked view is disabled; the ACTION_UP branch re-enables
		// the listed views.
		if(mIsTouch){
			v.setEnabled(false);
		}
		// The click is dropped when ToastThrottle.isDuplicate returns true for this id and 500.
		if(ToastThrottle.isDuplicate(id, 500)){
			return ;
		}
		switch (id) {
		case R.id.add_point:
			// pointCount runs one above the page count, so the button hides on the click after 10
			// points. Each point sends two commands, the second 130 ms after the first through
			// ActivityTaskRunnable.
			if (pointCount > 10) {
				buttonAddPoint.setVisibility(View.INVISIBLE);
				break;
			}
			byte[] bleData = CameraCommands.setPoint1_MovingTimelapse;
			byte[] bleData2 = CameraCommands.setPoint2_MovingTimelapse;
			mBleCmdSender.broadcastData(bleData);
			myHanler.postDelayed(new ActivityTaskRunnable(6, this, bleData2), 130);
			break;
						
		// Each mode button sets the click hold, sends its mode command and highlights its button
		// at once. Status updates then wait before overriding the display.
		case R.id.pitch_follow:
			clickDelayFlag = true;
			DeviceModel.sendPacket3(ZERO_VALUE,(byte) 0x20,-126);
			updateModeButtons(2);
			break;
		case R.id.yaw_follow:
			clickDelayFlag = true;
			DeviceModel.sendPacket3(ZERO_VALUE, (byte)0x20,-128);
			updateModeButtons(0);
			break;
		case R.id.all_lock:
			clickDelayFlag = true;
			DeviceModel.sendPacket3(ZERO_VALUE, (byte)0x20,-127);
			updateModeButtons(1);
			break;
		case R.id.all_follow:
			clickDelayFlag = true;
			DeviceModel.sendPacket3(ZERO_VALUE, (byte)0x20,-125);
			updateModeButtons(3);
			break;
		case R.id.camera_fun:
			if(!isCamera){
				isCamera = true;
				buttonAddPoint.setVisibility(View.VISIBLE);
				setTimelapseMode(isCamera);
			}else{
				isCamera = false;
				setTimelapseMode(isCamera);
			}
			break;
		case R.id.inreturn:
			//IN Return
			DeviceModel.sendPacket2(ZERO_VALUE, (byte)0x47);
			break;
		case R.id.iv_take_photo:
			// 拍照
			DeviceModel.sendPacket3(0x01,(byte)0xA5, 0x01);
			break;
		case R.id.iv_take_video:
			// 录像
			DeviceModel.sendPacket3(0x01, (byte)0xA5, 0x02);
			break;
		case R.id.reverse:
			//Reverse
			DeviceModel.sendPacket2(ZERO_VALUE, (byte)0x4E);
			break;
		case R.id.point_cancel:
			isCamera = false;
			setTimelapseMode(isCamera);
			break;
		case R.id.point_next:
			// pointCount above 2 means at least two points have been recorded.
			if (pointCount > 2) {
				layout_camera.setVisibility(View.GONE);
				layout_camera_time.setVisibility(View.VISIBLE);
			} else {
				noPointDialog.show();
			}
	 		break;
		case R.id.time_back:
			layout_camera.setVisibility(View.VISIBLE);
			layout_camera_time.setVisibility(View.GONE);
	 		break;
		case R.id.time_start:
			// mIsMotionRun is set before the thread starts, so a back press from now on asks
			// before leaving.
			mIsMotionRun = true;
			inmotionlapse_ly.setVisibility(View.VISIBLE);
			Thread startThread = new Thread(new DispatchRunnable5(this, 6));
			startThread.start();
			break;
		default:
			break;
	}

	}

	/**
	 * Modes 0 to 3 highlight one button with focuscolor, set the other buttons to logoColor and
	 * enable pitch follow. Mode 4 highlights all-follow and greys out and disables pitch follow.
	 * Any other value changes nothing.
	 */
	public final void updateModeButtons(int mode) {
		switch (mode) {
		case 0:
			pitchFollowButton.setEnabled(true);
			yawFollowButton.setBackgroundResource(R.color.focuscolor);
			allLockButton.setBackgroundResource(R.color.logoColor);
			pitchFollowButton.setBackgroundResource(R.color.logoColor);
			allFollowButton.setBackgroundResource(R.color.logoColor);
			break;
		case 1:
			pitchFollowButton.setEnabled(true);
			yawFollowButton.setBackgroundResource(R.color.logoColor);
			allFollowButton.setBackgroundResource(R.color.logoColor);
			pitchFollowButton.setBackgroundResource(R.color.logoColor);
			allLockButton.setBackgroundResource(R.color.focuscolor);
			break;
		case 2:
			pitchFollowButton.setEnabled(true);
			yawFollowButton.setBackgroundResource(R.color.logoColor);
			allFollowButton.setBackgroundResource(R.color.logoColor);
			pitchFollowButton.setBackgroundResource(R.color.focuscolor);
			allLockButton.setBackgroundResource(R.color.logoColor);
			break;
		case 3:
			yawFollowButton.setBackgroundResource(R.color.logoColor);
			allFollowButton.setBackgroundResource(R.color.focuscolor);
			allLockButton.setBackgroundResource(R.color.logoColor);
			pitchFollowButton.setBackgroundResource(R.color.logoColor);
			pitchFollowButton.setEnabled(true);
			break;
		case 4:
			yawFollowButton.setBackgroundResource(R.color.logoColor);
			allFollowButton.setBackgroundResource(R.color.focuscolor);
			pitchFollowButton.setBackgroundResource(R.color.grey);
			pitchFollowButton.setEnabled(false);
			break;
		}
	}

	@Override
	public final void onResume() {
		// Clears the camera mode, the click hold and the seek-bar hold, and sets the loop flags
		// before starting a fresh sender and poller pair.
		clickDelayFlag=false;
		sending = true;
		isStop = true;
		isCamera = false;
		isSeekBarUsing = false;
		// The connection icon reflects AppConfig's scanFlag as it stands at resume.
		if(AppConfig.getInstance().scanFlag){
			imgState.setImageResource(R.drawable.ble_connect);
		}else{
			imgState.setImageResource(R.drawable.ble_noconnect);
		}
		// 摇杆数据发送线程
		new Thread(new AttitudeSender()).start();
		// 状态轮询线程
		new Thread(new StatusPoller()).start();
		
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Stops the status poller and the stick sender; onResume starts them again.
		isStop = false;
		sending = false;
	}

	@Override
	public final void onDestroy() {
		// Leaves camera mode and cancels any pending timerTask, then stops both loops and
		// unregisters from the bus.
		super.onDestroy();
		if (isCamera) {
			isCamera = false;
			setTimelapseMode(isCamera);
			myHanler.removeCallbacks(timerTask);
		}
		sending = false;
		isStop = false;
		MediaUtils.unregisterBus(this);
		if (FirmwareManager.dataCallback == ownDataCallback) {
			FirmwareManager.dataCallback = null;
		}
	}

	@Override
	public final void onBackPressed() {
		// With a time-lapse running, asks before leaving.
		if (mIsMotionRun) {
			chooseDialog.show();
			return;
		}
		finish();
	}

	// 延时时间选择监听
	public int intervalSeconds = 30;
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public final void onPageScrollStateChanged(int state) {
		}

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public final void onPageSelected(int position) {
			// Page positions are offset by 2 into PAGE_INTERVALS. Example: page 0 gives 30 s and
			// page 1 gives 60 s. The default intervalSeconds of 30 matches page 0 before any
			// swipe.
			intervalSeconds = PAGE_INTERVALS[position+2];
		}

	}

	/**
	 * Shows views kept in a caller's list, adding the stored view itself to the pager. Because
	 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds all pages, which
	 * keeps the pager in step as points are added and removed.
	 */
	public class pointAdpter extends PagerAdapter {
		public List<View> views;
		public final float pageWidth;

		public pointAdpter(ArrayList<View> list, float pageWidth) {
			views = list;
			this.pageWidth = pageWidth;
		}

		@Override
		public final void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public final int getCount() {
			return views.size();
		}

		@Override
		public final int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public final float getPageWidth(int position) {
			return pageWidth;
		}

		@Override
		public final Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/*
	 * Interval seconds for each page of the get_time array, offset by 2
	 */
	public final int[] PAGE_INTERVALS = { 0, 0, 30, 60, 300, 600, 1800,
			3600, 7200, 10800, 14400, 18000, 21600, 0, 0 };
	public String[] timeRes;
	public Dialog finishedDialog;// 结束对话
	public Dialog noPointDialog;// 没有点提示
	public Dialog tooNearDialog;// 点距离太近
	public Dialog chooseDialog;// 选择对话框
	public int pointCount = 1;/** 添加点数,从1开始 */
	public double smoothPitchSpeed;
	public double smoothRollSpeed;
	/**
	 * While true, StatusPoller keeps looping. onResume sets it and onStop and onDestroy clear it.
	 */
	public boolean isStop = false;
	/**
	 * While true, AttitudeSender keeps ticking. It follows the same lifecycle as isStop.
	 */
	public boolean sending = false;
	//点击模式按钮后暂缓刷新模式显示
	public boolean clickDelayFlag=false;
	//暂缓期间剩余的刷新次数
	public int count=20;
	//平滑后的电量
	public int battery_level=-1;
	/**
	 * Set while the user drags the roll seek bar, so status updates leave it alone. Message 1000
	 * clears it.
	 */
	public boolean isSeekBarUsing = false;
	
	/**
	 * The last mode from a status report, with values 0 to 4 or 128 to 132 handled.
	 */
	public	int gimbalMode;
	/**
	 * The callback this activity installed, compared in onDestroy before the static slot is
	 * cleared.
	 */
	private FirmwareManager.DataCallback ownDataCallback;
}
