/*
 * A static registry for the app's BLE gimbals: service and characteristic UUIDs, command byte
 * arrays and lists of model names. It expands the shared bleDevices array into the flat list of
 * advertised names to scan for, and finds the DeviceType whose name list matches a discovered
 * name, allowing trailing wildcards. It also turns a raw model name into a display name, and the
 * app package into a product name, by checking build flavors in a fixed order.
 */
package app.media;

import android.text.TextUtils;

import com.aldetro.photo.base.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class GimbalModelRegistry {
	/**
	 * The array is replaced as a whole rather than edited in place, and readers copy the reference
	 * first, so one call always sees a single consistent array.
	 */
	public static volatile DeviceType[] bleDevices = null;

	public static final UUID serviceFfe0 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	public static final UUID charFfe1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	public static final UUID charFfe2 = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");

	public static final UUID serviceCustom22b3a000 = UUID.fromString("22b3a000-2617-f8c9-d28a-6728eaeaeaae");
	public static final UUID charCustom22b3a007 = UUID.fromString("22b3a007-2617-f8c9-d28a-6728eaeaeaae");
	public static final UUID charCustom22b3a004 = UUID.fromString("22b3a004-2617-f8c9-d28a-6728eaeaeaae");

	public static final UUID serviceFff0 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID charFff2 = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	public static final UUID charFff1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

	public static final byte[] versionCmdV1 = new byte[]{0x05, (byte) 0xaf, 0x03, 0, 0, 0};
	public static final byte[] versionCmdV2 = new byte[]{0x05, (byte) 0xaf, (byte) 0xe0, 0, 0, 0};
	public static final byte[] versionCmdV3 = new byte[]{0x05, (byte) 0xaf, (byte) 0xd0, 0, 0, 0};
	public static final byte[] frameMarker = new byte[]{(byte) 0xff, (byte) 0xff, 0, 2, 8, (byte) 0xb1};

	public static final List<String> v5Models = Arrays.asList("AFI");
	public static final List<String> v5NewModels = Arrays.asList("AFI_New", "AFI_New2");
	public static final List<String> v5ProModels = Arrays.asList("stabilizer_C001", "stalibizer_C001");
	public static final List<String> proD002Models = Arrays.asList("stabilizer_D002");


	/**
	 * Splits each device's comma-separated BLE and remote names into one flat array. For example,
	 * a BLE name of "A,B" and a remote of "C" give [A, B, C]. It returns an empty array when
	 * bleDevices is null, but null if any exception occurs, so callers must handle both cases.
	 */
	public static String[] collectBleNames() {
		try{
			if (bleDevices == null) return new String[0];
			// The volatile field is read once into a local, so a concurrent reassignment cannot
			// change the array partway through the loop.
			DeviceType[] source = bleDevices;
			ArrayList<String> names = new ArrayList<String>();
			for (int i = 0; i < source.length; i++) {
				DeviceType device = source[i];
				if (device == null) continue;
				String ble = device.getBleName();
				if (ble != null) {
					for (String part : ble.split(",")) {
						names.add(part);
					}
				}
				// Devices with an empty remote add nothing, so only the BLE names are collected
				// for them.
				if (!TextUtils.isEmpty(device.getRemote())) {
					String remote = device.getRemote();
					if (remote != null) {
						for (String part : remote.split(",")) {
							names.add(part);
						}
					}
				}
			}
			return names.toArray(new String[names.size()]);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Null or empty input yields "" and never reaches the flavor checks. The first matching build
	 * flavor decides the result, and any name that flavor does not list is returned unchanged.
	 */
	public static String mapDisplayName(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return "";
		}
		String resolved = raw;
		if (MyApplication.instance.isV5Build()) {
			if (v5Models.contains(raw)) {
				resolved = "V5";
			} else if (v5NewModels.contains(raw)) {
				resolved = "V5 New";
			} else if (v5ProModels.contains(raw)) {
				resolved = "V5 Pro";
			}
		} else if (MyApplication.instance.isISteadyBuild()) {
			if (raw.equals("GIMBAL_17")) {
				resolved = "iSteady Pro2";
			} else if (raw.equals("GIMBAL_18")) {
				resolved = "iSteady Pro3";
			}
		} else if (MyApplication.instance.getPackageName().equals("com.aldetro.photo.iGimbalStudio")
				&& raw.equals("GIMBAL_17")) {
			resolved = "M4G Plus";
		}
		return resolved;
	}

	/**
	 * Each comma-separated entry matches either exactly or as a prefix with every '*' removed, so
	 * "GIMBAL*" matches "GIMBAL_17". The break leaves only the inner loop, so scanning continues
	 * and the last matching device in the array wins. Every entry and its BLE name must be
	 * non-null.
	 */
	public static DeviceType findDeviceByName(DeviceType[] deviceArray, String bleName) {
		DeviceType result = null;
		if (deviceArray == null) {
			return null;
		}

		for (int i = 0; i < deviceArray.length; i++) {
			for (String ele : deviceArray[i].getBleName().split(",") ) {
				boolean hasWildcard = ele.contains("*");
				if (ele.equals(bleName) || (hasWildcard && bleName.startsWith(ele.replace("*", "")))) {
					result = deviceArray[i];
					break;
				}
			}
		}
		return result;
	}


	/**
	 * Branches are tested top to bottom and the first true one wins, so the package and flavor
	 * checks must stay in this order.
	 */
	public static String getProductName(){
		if (MyApplication.instance.getPackageName().equals("com.aldetro.photo.iGimbalMobile")) {
			return "iGimbalMobile";
		} else if (MyApplication.instance.isMobileBK1()) {// bk1
			return "Steady Mobile BK1";
		} else if (MyApplication.instance.getPackageName().equals("com.aldetro.photo.iGimbalStudio")) {
			int result = MyApplication.launchCount;
			// Under this package the name depends on launchCount: 0 gives "Smartphone Gimbal" and
			// any other value gives "M4S+".
			if (result==0) {
				return "Smartphone Gimbal";
			}
			return "M4S+";
		} else if (MyApplication.instance.getPackageName().equals("com.aldetro.photo.smartGimbal")) {
			return "Steady Butler Mobile";
		} else if (MyApplication.instance.isISteadyBuild()) {
			return "iSteady Mobile+";
		} else if (MyApplication.instance.getPackageName().equals("com.aldetro.photo.jimmy5")) {
			return "JIMMY5";
		} else if (MyApplication.instance.isBbPro()) {
			return "B-Steady PRO";
		} else {
			return "Smartphone Gimbal";
		}
	}
}
