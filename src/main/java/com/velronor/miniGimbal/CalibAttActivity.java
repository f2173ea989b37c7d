/*
 * Runs a gimbal attitude calibration screen: a looping ViewPager shows one pose image per step,
 * with the image set chosen by product code, and a row of indicators marks the current page.
 * Attitude events from the event bus go through uiHandler, which checks each reading against a
 * level window and then six orientation windows, advancing calibStep and the pager as each is met.
 * onResume starts a CalibrationWorker thread that, while running is true, pings stateHandler every
 * few seconds; each ping sends the device packet that matches the current flags. Messages 100, 101
 * and 102 clear running, which ends the worker loop, and show the finished dialog. The boolean
 * flags are plain fields written on the main thread and read by the worker thread.
 */
package com.velronor.miniGimbal;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velronor.VelronorBaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionRunnable;
import app.media.AttitudeData;
import app.media.AppConfig;
import app.media.BleUuids;
import app.media.CalibAttClickListener;
import app.media.DelayedTask;
import app.media.DeviceModel;
import app.media.EventBusSubscribe;
import app.media.FinishClickListener;

public class CalibAttActivity extends VelronorBaseActivity implements BleUuids, ViewPager.OnPageChangeListener {

	public Dialog exitDialog;
	public Dialog finishedDialog;
	public ImageView stateImage;
	public TextView dialogMinorText;
	public TextView dialogMainText;
	public ViewPager viewPager;
	public ImageView[] pageImages;
	public ImageView[] stateIndicators;
	public int[] calibImageIds;
	/**
	 * Raw ViewPager position, not reduced modulo the image count, so that currentPage + 1 always
	 * moves to the next page of the endless pager.
	 */
	public int currentPage;
	public Timer secondaryTimer;
	public static final int ZERO = 0;
	/**
	 * Set by a level reading (message 64), or restored in onResume when calibStep is already past
	 * 0.
	 */
	public boolean levelDone = false;
	public boolean orientationDone = false;
	public boolean cancelled = false;
	public boolean running = false;
	/**
	 * Set by message 1; once true, the worker waits 6 seconds per tick instead of 3.1, and
	 * stateHandler stops sending the -128 packet.
	 */
	public boolean resultReceived;
	public boolean saveRequested = false;
	/**
	 * Created at most once, when orientation finishes; the null check in stateHandler keeps a
	 * second timer from being scheduled.
	 */
	public Timer checkTimer;
	public Button yesButton;
	public Button noButton;
	public TextView infoText;
	public int retryLimit = 5;
	public int stepCount = 3;
	/**
	 * Index 0 to 5 of the orientation step being checked; stateHandler sends it to the device as
	 * calibStep + 1.
	 */
	public int calibStep = 0;
	public AttitudeData attitudeData;

	/**
	 * Reports Integer.MAX_VALUE pages and maps each position to pageImages[position % length], so
	 * the same few ImageViews are reused as the user keeps swiping.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public final int getCount() {
			// support to loop page
			return Integer.MAX_VALUE;
		}

		@Override
		public final boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * With 7 images, positions 2 and 9 both return pageImages[2]; the view is added to and
		 * removed from the pager rather than created fresh.
		 */
		@Override
		public final Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageImages[position
					% pageImages.length], 0);
			return pageImages[position % pageImages.length];
		}

		@Override
		public final void destroyItem(View container, int position, Object object) {
			((ViewPager) container)
					.removeView(pageImages[position % pageImages.length]);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public final void onPageSelected(int position) {
		// Keeps the unreduced position for later +1 moves, then reduces it; for example position 8
		// with 7 images marks indicator 1 as ok and every other indicator as fail.
		currentPage = position;
		position %= pageImages.length;
		for (int i = 0; i < stateIndicators.length; i++) {
			stateIndicators[i].setImageResource(i == position ? R.drawable.state_ok : R.drawable.state_fail);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calibration_attitude);
		// Keeps the screen on while the user works through the calibration poses.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		exitDialog = new Dialog(this, R.style.calib_dialog);
		exitDialog.setContentView(R.layout.activity_dialog);
		exitDialog.setCanceledOnTouchOutside(false);
		Window exitWindow = exitDialog.getWindow();
		ImageView dlgImg = (ImageView) exitWindow.findViewById(R.id.dlgImg);
		yesButton = (Button) exitWindow.findViewById(R.id.btnDlgYes);
		noButton = (Button) exitWindow.findViewById(R.id.btnDlgNo);
		dialogMainText = (TextView) exitWindow.findViewById(R.id.dlgMainTxt);
		dialogMinorText = (TextView) exitWindow.findViewById(R.id.dlgMinorTxt);
		dialogMainText.setText(R.string.calib_att_exit);
		dialogMinorText.setText(R.string.calib_att_exit_txt);
		yesButton.setText(R.string.sure);
		noButton.setText(R.string.cancel);
		finishedDialog = new Dialog(this, R.style.style_dialog);
		finishedDialog.setContentView(R.layout.dialog_finished);
		finishedDialog.setCancelable(false);
		Window finishedWindow = finishedDialog.getWindow();
		infoText = (TextView) finishedWindow.findViewById(R.id.textinfo);
		infoText.setText(R.string.calib_att_save);
		infoText.setTextColor(Color.GREEN);
		TextView btnFinish = (TextView) finishedWindow.findViewById(R.id.btnfinish);
		btnFinish.setOnClickListener(new FinishClickListener(this));
		stateImage = (ImageView) findViewById(R.id.imgState);
		TextView textView = (TextView) findViewById(R.id.txtCalibAttMain);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// PRO2 and PRO3 share the 7-image hgs set, PRO4 has its own 7 images, and DGS and XG1 have
		// 6 each; any other code gets no set assigned here.
		if (!(DeviceModel.getProductCode().equals("PRO2") || DeviceModel.getProductCode()
				.equals("PRO3"))) {
			if (DeviceModel.getProductCode().equals("PRO4")) {
				calibImageIds = new int[] { R.drawable.calibtate01_pro4,
						R.drawable.calibtate02_pro4,
						R.drawable.calibtate03_pro4,
						R.drawable.calibtate04_pro4,
						R.drawable.calibtate05_pro4,
						R.drawable.calibtate06_pro4,
						R.drawable.calibtate07_pro4 };
			} else if (DeviceModel.getProductCode().equals("DGS")) {
				calibImageIds = new int[] { R.drawable.calibtate00_dgs,
						R.drawable.calibtate01_dgs, R.drawable.calibtate02_dgs,
						R.drawable.calibtate03_dgs, R.drawable.calibtate04_dgs,
						R.drawable.calibtate05_dgs };
			} else if (DeviceModel.getProductCode().equals("XG1")) {
				calibImageIds = new int[] { R.drawable.calibtate00_xg1,
						R.drawable.calibtate01_xg1, R.drawable.calibtate02_xg1,
						R.drawable.calibtate03_xg1, R.drawable.calibtate04_xg1,
						R.drawable.calibtate05_xg1 };
			}
		} else {
			calibImageIds = new int[] { R.drawable.calibtate00_hgs,
					R.drawable.calibtate01_hgs, R.drawable.calibtate02_hgs,
					R.drawable.calibtate03_hgs, R.drawable.calibtate04_hgs,
					R.drawable.calibtate05_hgs, R.drawable.calibtate06_hgs };
		}
		// One indicator per image, each 30 by 30 pixels, with only the first marked ok to match
		// page 0.
		stateIndicators = new ImageView[calibImageIds.length];
		for (int i = 0; i < stateIndicators.length; i++) {
			ImageView stateIndicator = new ImageView(this);

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(30, 30);
			stateIndicator.setLayoutParams(params);
			stateIndicators[i] = stateIndicator;
			stateIndicator
					.setImageResource(i == 0 ? R.drawable.state_ok : R.drawable.state_fail);
			viewGroup.addView(stateIndicator);
		}
		pageImages = new ImageView[calibImageIds.length];
		for (int i = 0; i < pageImages.length; i++) {
			ImageView pageImage = new ImageView(this);
			pageImages[i] = pageImage;
			pageImage.setImageResource(calibImageIds[i]);
		}
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		findViewById(R.id.imgLogo).setOnClickListener(new CalibAttClickListener(this));
	}

	@Override
	public final void onNewIntent(Intent intent) {
		SysApplication.getInstance().getClass();
		super.onNewIntent(intent);
	}

	@EventBusSubscribe(threadMode = ThreadMode.MAIN)
	public void onEvent3MainThread(AttitudeData attitude) {
		// Uses the device's command code as the message what, so uiHandler's switch dispatches on
		// it and stores the data on the main thread.
		uiHandler.sendMessage(uiHandler.obtainMessage(attitude.command, attitude));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Resuming mid-sequence skips the level check once an orientation step has passed;
		// orientationDone and cancelled are cleared so the steps are checked again.
		levelDone = calibStep > 0;
		orientationDone = false;
		cancelled = false;
		// onPause removed every page view, so a new adapter is set and the saved raw page is
		// restored.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setCurrentItem(currentPage);
		DeviceModel.sendPacket3(1, (byte) 1, 1);
		// The running guard keeps one worker thread alive across repeated resumes.
		if (!running) {
			running = true;
			new Thread(new CalibrationWorker()).start();
		}
		refreshConnectionState();
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (finishedDialog != null) {
			finishedDialog.dismiss();
			// A later 100, 101 or 102 message shows the dialog again.
		}
		// Detaches the shared page ImageViews; onResume adds them back through a new adapter.
		viewPager.removeAllViews();
	}

	public final Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			// Only event-bus messages carry AttitudeData; messages without it, such as the
			// worker's 101, keep the last reading.
			if (msg.obj instanceof AttitudeData) {
				attitudeData = (AttitudeData) msg.obj;
			}
			switch (msg.what) {
			case 1:
				resultReceived = true;
				break;
			case 2:
				saveRequested = true;
				break;
			case 64:
				// the gimbal has to be held still before the orientation steps start
				if ((calibStep == 0) && (Math.abs(attitudeData.attitudeX) <= 6)
						&& (Math.abs(attitudeData.attitudeY) <= 6)
						&& (Math.abs(attitudeData.attitudeZ) <= 6)) {
					levelDone = true;
					// Only the 7-image sets have a separate page for the level pose, so only they
					// advance here.
					if (calibImageIds.length > 6)
						viewPager.setCurrentItem(currentPage + 1);
				}
				break;
			case 65:
				// each step expects about +/-1000 on one axis and near zero on the other two
				switch (calibStep) {
				case 0:
					if ((attitudeData.imuX >= -1002)
							&& (attitudeData.imuX <= -998)
							&& (Math.abs(attitudeData.imuY) <= 200)
							&& (Math.abs(attitudeData.imuZ) <= 200)) {
						calibStep = 1;
						viewPager.setCurrentItem(currentPage + 1);
					}
					break;
				case 1:
					if ((attitudeData.imuX >= 998)
							&& (attitudeData.imuX <= 1002)
							&& (Math.abs(attitudeData.imuY) <= 200)
							&& (Math.abs(attitudeData.imuZ) <= 200)) {
						calibStep = 2;
						viewPager.setCurrentItem(currentPage + 1);
					}
					break;
				case 2:
					if ((attitudeData.imuY >= -1002)
							&& (attitudeData.imuY <= -998)
							&& (Math.abs(attitudeData.imuX) <= 200)
							&& (Math.abs(attitudeData.imuZ) <= 200)) {
						calibStep = 3;
						viewPager.setCurrentItem(currentPage + 1);
					}
					break;
				case 3:
					if ((attitudeData.imuY >= 998)
							&& (attitudeData.imuY <= 1002)
							&& (Math.abs(attitudeData.imuX) <= 200)
							&& (Math.abs(attitudeData.imuZ) <= 200)) {
						calibStep = 4;
						viewPager.setCurrentItem(currentPage + 1);
					}
					break;
				case 4:
					if ((attitudeData.imuZ >= -1002)
							&& (attitudeData.imuZ <= -998)
							&& (Math.abs(attitudeData.imuX) <= 200)
							&& (Math.abs(attitudeData.imuY) <= 200)) {
						calibStep = 5;
						viewPager.setCurrentItem(currentPage + 1);
					}
					break;
				case 5:
					if ((attitudeData.imuZ >= 998)
							&& (attitudeData.imuZ <= 1002)
							&& (Math.abs(attitudeData.imuX) <= 200)
							&& (Math.abs(attitudeData.imuY) <= 200)) {
						// The last step has no next page; it sets orientationDone, which lets
						// stateHandler stop asking for orientation data and start checkTimer.
						orientationDone = true;
					}
					break;
				}
				break;
			case 100:
				// Clearing running makes the worker loop exit at its next check.
				running = false;
				if ((finishedDialog != null) && (!finishedDialog.isShowing())) {
					finishedDialog.show();
				}
				infoText.setText(R.string.calib_att_sucess);
				break;
			case 101:
				running = false;
				if ((finishedDialog != null) && (!finishedDialog.isShowing())) {
					finishedDialog.show();
				}
				infoText.setText(R.string.calib_att_failed);
				break;
			case -13:
				// Stops stateHandler from scheduling checkTimer and stops the worker from
				// reporting a disconnect as a failure.
				cancelled = true;
				break;
			case 102:
				running = false;
				if ((finishedDialog != null) && (!finishedDialog.isShowing())) {
					finishedDialog.show();
				}
				infoText.setText(R.string.calib_att_sucess);
			default:
				break;
			}
		}
	};

	@Override
	public final void onBackPressed() {
		if ((exitDialog != null) && (!exitDialog.isShowing())) {
			exitDialog.show();
		}
		// Listeners are set again on every back press, replacing the previous ones on the same
		// buttons.
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				exitDialog.dismiss();
			}
		});
		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				exitDialog.dismiss();
				// Clearing running ends the worker loop; REORDER_TO_FRONT brings back an existing
				// MainActivity instead of stacking another.
				running = false;
				cancelled = false;
				orientationDone = false;
				Intent intent = new Intent(CalibAttActivity.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				CalibAttActivity.this.finish();
			}
		});
	}

	/**
	 * Polling loop run on its own thread; stateHandler is built with the no-argument Handler
	 * constructor while onResume creates the worker on the main thread, so its messages run on the
	 * main thread.
	 */
	public final class CalibrationWorker implements Runnable {
		public final Handler stateHandler = new Handler() {
			// Each tick sends one request chosen by the flags: the -128 packet until a result
			// arrives, then command 64 until level, then command 65 with step calibStep + 1 (step
			// 2 sends 3) until orientation is done; after that it schedules DelayedTask 500 ms
			// later and every 3000 ms.
			public final void handleMessage(Message msg) {
				getActivity().refreshConnectionState();
				CalibAttActivity context = getActivity();
				if (!context.resultReceived) {
					DeviceModel.sendPacket3(-128, (byte) 1, 1);
				} else if (!context.levelDone) {
					DeviceModel.sendPacket2(1, (byte) 64);
				}
				context = getActivity();
				if (context.levelDone && !context.orientationDone) {
					DeviceModel.sendPacket3(1,
							(byte) 65, (byte) context.calibStep + 1);
				}
				context = getActivity();
				if (context.orientationDone && !context.cancelled && context.checkTimer == null) {
					context = getActivity();
					context.checkTimer = new Timer();
					context.checkTimer.schedule(new DelayedTask(context, 0), 500L, 3000L);
				}
				super.handleMessage(msg);
			}
		};

		final CalibAttActivity getActivity() {
			return CalibAttActivity.this;
		}

		@Override
		public final void run() {
			CalibAttActivity context = getActivity();
			while (true) {
				try {
					while (context.running) {
						// A cleared scan flag while not cancelled is treated as a lost connection:
						// it posts 101 to show the failure dialog and ends the thread.
						if (!(AppConfig.getInstance().scanFlag) && !context.cancelled) {
							Message message = new Message();
							message.what = 101;
							context.uiHandler.sendMessage(message);
							System.out.println("cali time UART_PROFILE_DISCONNECTED ");
							return;
						} else {
							// Before the first result each tick waits 100 + 3000 ms; afterwards it
							// waits 3000 + 3000 ms.
							if (context.resultReceived) {
								TimeUnit.MILLISECONDS.sleep(3000L);
							} else {
								TimeUnit.MILLISECONDS.sleep(100L);
							}
							TimeUnit.MILLISECONDS.sleep(3000L);
							Message message = new Message();
							message.what = 1;
							stateHandler.sendMessage(message);
						} 
					}
					// Reached when running turns false, ending the thread normally.
					return;
				} catch (InterruptedException ignored) {
					System.out.println("handler");
				}
			}
		}
	}

	@Override
	public final void refreshConnectionState() {
		// Updates the connection state on the UI thread, since stateHandler and onResume both call
		// this.
		runOnUiThread(new ActionRunnable(this, 7));
	}
}
