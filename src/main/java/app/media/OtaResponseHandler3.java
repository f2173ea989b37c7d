/*
 * Handles the reply to one command sent for a Bluetooth device, with opType choosing how the reply
 * is read. For opType 0 a good reply stores the target info in the device cache and may send a
 * follow-up command; a missing or bad reply is reported as error 12296. Other opTypes copy the
 * reply's md5 into the cached device state and drop failures without reporting them.
 */
package app.media;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

public final class OtaResponseHandler3 implements ResultListener4 {

	public final int opType;

	public final com.jieli.jl_bt_ota.impl.OooO00o otaImpl;

	public final BluetoothDevice device;

	public OtaResponseHandler3(com.jieli.jl_bt_ota.impl.OooO00o otaImpl, BluetoothDevice device, int opType) {
		this.opType = opType;
		this.otaImpl = otaImpl;
		this.device = device;
	}

	@Override
	public final void onResponse(CommandBase commandBase) {
		// opType 0 handles a GetTargetInfo reply. Any other value treats the reply as a
		// HistoryEntry and records its md5.
		switch (opType) {
		case 0: {
			com.jieli.jl_bt_ota.impl.OooO00o ota = otaImpl;
			// A null reply, a non-zero status and a null target all end at the same error 12296
			// report.
			if (commandBase == null) {
				OtaErrorHelper.notifyError(12296, "GetTargetInfo[0x03] command returns an bad status.", ota);
				return;
			}
			int status = commandBase.status;
			if (status == 0) {
				final TargetInfo target = ((RenderTask) commandBase).response;
				if (target != null) {
					final DeviceStateCache store = ota.OooOoo0;
					final BluetoothDevice dev = device;
					// The profile is cached before any follow-up, so the follow-up's callback can
					// read it.
					store.setProfile(dev, target);
					// The follow-up file-offset request (FeatureEntry), with a 3000 timeout, is sent only
					// when OoooO0O is set.
					if (com.jieli.jl_bt_ota.impl.OooO00o.OoooO0O) {
						int level = AppConstants.logLevel;
						FeatureEntry command = new FeatureEntry();
						ota.sendCommand(null, command, 3000, new OtaResponseCallback(ota));
						return;
					}
					int level = AppConstants.logLevel;
					return;
				}
			}
			OtaErrorHelper.notifyError(12296, "GetTargetInfo[0x03] command returns an bad status.", ota);
			return;
		}
		default:
			if (commandBase == null) {
				return;
			}
			if (commandBase.status != 0) {
				String str = otaImpl.tag;
				int level = AppConstants.logLevel;
				return;
			}
			// Reached only on status 0; a null command or non-zero status has already returned
			// without touching the cache.
			PayloadInfo file = ((HistoryEntry) commandBase).response;
			if (file == null) {
				return;
			}
			String str = otaImpl.tag;
			final String dd = file.md5;
			int level = AppConstants.logLevel;
			final DeviceStateCache store = otaImpl.OooOoo0;
			final BluetoothDevice dev = device;
			DeviceStatus deviceStatus = store.getState(dev);
			if (deviceStatus == null) {
				// A device with no cached state gets a new DeviceStatus, so the md5 is stored even
				// on first contact.
				deviceStatus = new DeviceStatus();
			}
			deviceStatus.devMd5 = dd;
			store.putState(dev, deviceStatus);
		}
	}

	@Override
	public final void onError(final BaseError error) {
		final com.jieli.jl_bt_ota.impl.OooO00o ota = otaImpl;
		switch (opType) {
		// Only opType 0 forwards errors to the OTA implementation; other opTypes just turn the
		// error into a string and report nothing.
		case 0:
			ota.onError(error);
			return;
		default:
			final String str = ota.tag;
			Objects.toString(error);
			int level = AppConstants.logLevel;
		}
	}
}
