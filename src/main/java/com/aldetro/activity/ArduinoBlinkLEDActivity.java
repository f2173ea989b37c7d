package com.aldetro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.aldetro.photo.velronorGimbal.R;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Shows whether a USB accessory is open, sends a one-byte command from a toggle, and displays a
 * little-endian long read back from the accessory.
 */
public class ArduinoBlinkLEDActivity extends Activity {
	private static final String ACTION_USB_PERMISSION = "com.tkjelectronics.arduino.blink.led.USB_PERMISSION";

	public UsbManager usbManager;
	public UsbAccessory accessory;
	@SuppressWarnings("deprecation")
	public PendingIntent permissionIntent;
	public boolean permissionRequested;
	public ParcelFileDescriptor accessoryDescriptor;
	public FileInputStream inputStream;
	public FileOutputStream outputStream;
	public TextView statusText;
	public AccessoryReaderThread readerThread;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usb_accessory);

		statusText = (TextView) findViewById(R.id.connectionStatus);

		/* Acquire a reference to the system USB manager. */
		usbManager = (UsbManager) getSystemService(USB_SERVICE);

		// Create the intent that will be fired when the user grants us
		// permission
		permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION), 0);
		// Create an intent filter and register it with the system to
		// listen for USB permissions as well as for attaching and detaching of
		// accessories
		IntentFilter filter = new IntentFilter();
		// The permission action must be in the same filter as the attach and detach actions,
		// because one receiver handles the permission reply as well as detaches.
		filter.addAction(ACTION_USB_PERMISSION);
		filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
		filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		registerReceiver(usbReceiver, filter);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		closeAccessory();
		// The accessory is closed before the receiver is unregistered, so no detach broadcast can
		// arrive for a half-closed accessory.
		unregisterReceiver(usbReceiver);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (accessory != null) {
			// Attached
			setConnectedState(true);
		} else {
			/* Get the list of attached accessories. */
			UsbAccessory[] accessories;
			accessories = usbManager.getAccessoryList();
			// Only the first listed accessory is ever considered.
			UsbAccessory a = accessories == null ? null : accessories[0];
			if (a != null) {
				if (usbManager.hasPermission(a)) {
					// Open the accessory
					openAccessory(a);
				} else {
					// Disconnected
					setConnectedState(false);

					// Request permission to read and write data from the
					// attached USB
					// accessory from the user.
					synchronized (usbReceiver) {
						// The flag keeps each resume from raising another permission request while
						// one is pending. The receiver clears it on reply, whether permission was
						// granted or not, under the same usbReceiver lock.
						if (!permissionRequested) {
							usbManager.requestPermission(a, permissionIntent);
							permissionRequested = true;
						}
					}
				}
			} else {
				// Disconnected
				setConnectedState(false);
			}
		}
	}

	public final void openAccessory(UsbAccessory a) {
		// Open the accessory
		accessoryDescriptor = usbManager.openAccessory(a);
		// A null descriptor leaves every field untouched and only shows the disconnected state.
		boolean connected = accessoryDescriptor != null;
		if (connected) {
			accessory = a;
			FileDescriptor fd = accessoryDescriptor.getFileDescriptor();
			// Both streams share the one descriptor, so closing the descriptor ends both.
			inputStream = new FileInputStream(fd);
			outputStream = new FileOutputStream(fd);
			readerThread = new AccessoryReaderThread(this);
			readerThread.start();
		}
		setConnectedState(connected);
	}

	public final void closeAccessory() {
		setConnectedState(false);

		// Clearing the flag ends the read loop only once its current read returns.
		if (readerThread != null) {
			readerThread.running = false;
			readerThread = null;
		}

		/*
		 * Close all the streams and the file descriptor
		 */
		try {
			// Each close has its own try, so one failure still lets the others close and every
			// field is nulled.
			if (inputStream != null)
				inputStream.close();
		} catch (Exception e) {
		} finally {
			inputStream = null;
		}
		try {
			if (outputStream != null)
				outputStream.close();
		} catch (Exception e) {
		} finally {
			outputStream = null;
		}
		try {
			if (accessoryDescriptor != null)
				accessoryDescriptor.close();
		} catch (IOException e) {
		} finally {
			accessoryDescriptor = null;
			// Nulling accessory last makes onResume look for an accessory again.
			accessory = null;
		}
	}

	public final void setConnectedState(boolean connected) {
		String status = connected ? "Connected" : "Disconnected";
		statusText.setText(status);
	}

	public final class AccessoryReaderThread extends Thread {
		public final Activity activity;
		public final TextView valueText;
		public final byte[] readBuffer = new byte[1024];
		public volatile boolean running;

		public AccessoryReaderThread(Activity activity) {
			this.activity = activity;
			valueText = (TextView) findViewById(R.id.textView);
			this.running = true;
		}

		@Override
		public final void run() {
			while (running) {
				// A read error or end of stream ends the loop; otherwise it reads until running is cleared.
				try {
					final int read = inputStream.read(readBuffer);
					if (read < 0)
						break;
					final byte[] value = new byte[8];
					System.arraycopy(readBuffer, 0, value, 0, Math.min(read, 8));
					// Reads of three bytes or fewer are dropped. Otherwise the UI shows up to the
					// first 8 bytes of this read, zero-padded to 8 bytes. For example, 01
					// 00 00 00 00 00 00 00 shows 1.
					if (read > 3)
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								final ByteBuffer bb = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
								long vale = bb.getLong();
								valueText.setText(Long.toString(vale));
							}
						});
				} catch (Exception e) {
					break;
				}
			}
		}
	};

	@Override
	public final void onBackPressed() {
		// Exit is confirmed only while an accessory is attached.
		if (accessory != null) {
			// Attached
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Closing Activity").setMessage("Are you sure you want to close this application?")
					.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("No", null).show();
		} else {
			finish();
		}
	}

	/**
	 * Writes 1 when the toggle is checked and 0 otherwise. Nothing is sent without an open
	 * accessory, and write errors are ignored.
	 */
	public void blinkLED(View v) {
		byte cmd = (byte) (((ToggleButton) v).isChecked() ? 1 : 0);
		if (outputStream != null) {
			try {
				outputStream.write(cmd);
			} catch (IOException e) {
			}
		}
	}

	public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			UsbAccessory accessory = null;
			try {
				// A failed lookup, including a null list, is caught and leaves accessory null.
				UsbAccessory[] accessories = usbManager.getAccessoryList();
				if (accessories.length > 0) {
					accessory = accessories[0];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (ACTION_USB_PERMISSION.equals(action)) {
				// This is the receiver itself, which is the same lock onResume takes.
				synchronized (this) {
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						// This opens the first listed accessory, not one taken from the intent.
						openAccessory(accessory);
					}
					permissionRequested = false;
				}
			} else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {
				// The accessory is only closed when the detached accessory equals the open
				// one.
				UsbAccessory detached = (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
				if (detached != null && detached.equals(ArduinoBlinkLEDActivity.this.accessory)) {
					// Disconnected
					closeAccessory();
				}
			} else if (UsbManager.ACTION_USB_ACCESSORY_ATTACHED.equals(action)) {
				// Connected
			}
		}
	};
}
