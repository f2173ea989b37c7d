/*
 * Receives the result of an album permission request and reports the outcome to a CallbackAdapter.
 * A refused request is reported as false straight away. A granted one is checked again for the
 * first permission in the array: on devices of the matched brand by probing the guarded resource
 * itself, and elsewhere through checkSelfPermission. A passing check reports true. A failing check
 * or a refusal reports false, then opens the activity's permission denied dialog while
 * finishWhenDone is set.
 */
package app.media;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import com.aldetro.svplayer.gallery.image.matisse.ui.MatisseActivity;

import java.io.File;
import java.io.IOException;

public final class PermissionResultConsumer implements Callback3 {
    public final String[] permissions;
    public final CallbackAdapter callback;
    /**
     * The only constructor sets this to true, so every denial ends in showPermissionDeniedDialog.
     */
    public final boolean finishWhenDone;
    public final MatisseActivity activity;

    public PermissionResultConsumer(MatisseActivity activity, String[] permissions, CallbackAdapter adapter) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = adapter;
        this.finishWhenDone = true;
    }

    @Override
    public final void accept(Object obj) {
        // Starts as granted; a probe may clear it, and permissions with no probe of their own keep
        // it true.
        boolean flag = true;
        Boolean granted = (Boolean) obj;
        MatisseActivity activity = this.activity;
        if (granted) {
            // Breaking out of label0 skips the denial below and keeps flag as it stands. Breaking
            // out of label1, the caught exception, or a failed checkSelfPermission each reach the
            // line that sets flag to false.
            label0: {
                // Only the first requested permission is checked, even when the array holds more.
                String permission = permissions[0];
                label1: {
                    // On vivo devices the permission is checked by actually accessing the guarded resource
                    if (DeviceInfo.brand.contains("vivo")) {
                        try {
                            int i = -1;
                            // Maps the permission name to a probe code; a name not listed leaves
                            // the code at -1.
                            switch (permission) {
                                case "android.permission.ACCESS_COARSE_LOCATION" -> i = 14;
                                case "android.permission.ACCESS_FINE_LOCATION" -> i = 15;
                                case "android.permission.BODY_SENSORS" -> i = 12;
                                case "android.permission.CALL_PHONE" -> i = 5;
                                case "android.permission.CAMERA" -> i = 13;
                                case "android.permission.GET_ACCOUNTS" -> i = 2;
                                case "android.permission.PROCESS_OUTGOING_CALLS" -> i = 8;
                                case "android.permission.READ_CALENDAR" -> i = 10;
                                case "android.permission.READ_CALL_LOG" -> i = 3;
                                case "android.permission.READ_CONTACTS" -> i = 0;
                                case "android.permission.READ_EXTERNAL_STORAGE" -> i = 16;
                                case "android.permission.READ_PHONE_STATE" -> i = 4;
                                case "android.permission.READ_SMS" -> i = 19;
                                case "android.permission.RECEIVE_MMS" -> i = 22;
                                case "android.permission.RECEIVE_SMS" -> i = 23;
                                case "android.permission.RECEIVE_WAP_PUSH" -> i = 21;
                                case "android.permission.RECORD_AUDIO" -> i = 18;
                                case "android.permission.SEND_SMS" -> i = 20;
                                case "android.permission.USE_SIP" -> i = 7;
                                case "android.permission.WRITE_CALENDAR" -> i = 11;
                                case "android.permission.WRITE_CALL_LOG" -> i = 6;
                                case "android.permission.WRITE_CONTACTS" -> i = 1;
                                case "android.permission.WRITE_EXTERNAL_STORAGE" -> i = 17;
                                case "com.android.voicemail.permission.ADD_VOICEMAIL" -> i = 9;
                                default -> {
                                }
                            }
                            // Codes with no case here (-1, 2, 5, 7, 8, 9, 11 and 20 to 23) land in
                            // default and count as granted. For example, WRITE_CALENDAR maps to 11
                            // and passes without any probe.
                            switch (i) {
                                case 0 -> {
                                    // A readable contacts query proves access: a null cursor is a
                                    // denial, and a non-null one is closed and counts as granted.
                                    // The call log, calendar and SMS cases below use the same
                                    // pattern.
                                    Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                                    if (cursor == null) {
                                        break label1;
                                    }
                                    cursor.close();
                                    break label0;
                                }
                                case 1 -> flag = PermissionsUtils.canWriteContacts(activity);
                                case 3 -> {
                                    Uri callLog = Uri.parse("content://call_log/calls");
                                    Cursor cursor = activity.getContentResolver().query(callLog, null, null, null, null);
                                    if (cursor == null) {
                                        break label1;
                                    }
                                    cursor.close();
                                    break label0;
                                }
                                case 4 -> flag = PermissionsUtils.canReadPhoneState(activity);
                                case 6 -> {
                                    PermissionsUtils.canWriteCallLogContacts(activity);
                                    flag = true;
                                }
                                case 10 -> {
                                    Uri calendars = Uri.parse("content://com.android.calendar/calendars");
                                    Cursor cursor = activity.getContentResolver().query(calendars, null, null, null, null);
                                    if (cursor == null) {
                                        break label1;
                                    }
                                    cursor.close();
                                    break label0;
                                }
                                // Registering a listener on the accelerometer is the probe. The
                                // listener is removed at once, and only an exception, caught
                                // further down, turns this into a denial.
                                case 12 -> {
                                    SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
                                    Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                                    RequestPermissionPipeline listener = new RequestPermissionPipeline();
                                    sensorManager.registerListener(listener, defaultSensor, SensorManager.SENSOR_DELAY_GAME);
                                    sensorManager.unregisterListener(listener, defaultSensor);
                                    flag = true;
                                }
                                // Opening the camera and writing its own parameters back must both
                                // succeed. Any exception there marks a denial, and the finally
                                // block releases a camera that did open.
                                case 13 -> {
                                    Camera camera = null;
                                    try {
                                        camera = Camera.open();
                                        Camera.Parameters parameters = camera.getParameters();
                                        camera.setParameters(parameters);
                                    } catch (Exception e1) {
                                        flag = false;
                                    } finally {
                                        if (camera != null) {
                                            camera.release();
                                        }
                                    }
                                }
                                case 14, 15 -> flag = PermissionsUtils.hasLocation(activity);
                                case 16 -> {
                                    // Read access is judged by listing the public Pictures
                                    // directory; listFiles returning null is a denial.
                                    String url = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                                    File file1 = new File(url);
                                    if (file1.listFiles() == null) {
                                        break label1;
                                    }
                                    break label0;
                                }
                                case 17 -> {
                                    String url = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                                    // Write access is judged by creating a probe file in Pictures,
                                    // or by deleting it when it already exists. The boolean result
                                    // of that call decides, and an IOException is a denial.
                                    File file = new File(url, "permissions4m");
                                    if (!file.exists()) {
                                        try {
                                            flag = (file.createNewFile());
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            break label1;
                                        }
                                    } else {
                                        flag = (file.delete());
                                    }
                                }
                                case 18 -> flag = PermissionsUtils.canRecordAudio(activity);
                                case 19 -> {
                                    Cursor cursor = activity.getContentResolver().query(Uri.parse("content://sms/"), null, null, null, null);
                                    if (cursor == null) {
                                        break label1;
                                    }
                                    cursor.close();
                                    break label0;
                                }
                                default -> flag = true;
                            }
                            // Every case that did not break out earlier ends here, with flag
                            // holding its result.
                            break label0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other devices rely on the platform check; anything but
                        // PERMISSION_GRANTED is a denial.
                        int status = activity.checkSelfPermission(permission);
                        if (status == PackageManager.PERMISSION_GRANTED) {
                            break label0;
                        }
                    }
                }
                flag = false;
            }
            if (flag) {
                callback.onAlbumPermission(true);
                return;
            } else {
                callback.onAlbumPermission(false);
                // Without finishWhenDone, a denial stops after the callback and no dialog appears.
                if (!finishWhenDone) {
                    return;
                }
            }
        } else {
            // The request itself was refused, so no probe runs.
            callback.onAlbumPermission(false);
            if (!finishWhenDone) {
                return;
            }
        }
        // Reached after either kind of denial while finishWhenDone is set.
        activity.showPermissionDeniedDialog();
    }
}
