/*
 * Restores saved settings values into the static fields of the settings screens. A JSON array of
 * integers stored under key in preferences is parsed with Gson, so key and preferences must both
 * be set before use. applyParams gets the parsed list through loadParams, then assigns its entries
 * by position to the screen that key names.
 */
package app.media;

import com.google.gson.Gson;

import android.content.SharedPreferences;

import com.velronor.miniGimbal.SettingActivity;
import com.velronor.miniGimbal.SettingMotorActivity;

import java.util.ArrayList;
import java.util.List;

public final class SettingsSync {

    public String key;
    public SharedPreferences preferences;

    public final <T> List<Integer> loadParams() {
        List list = new ArrayList();
        // A missing entry gives null rather than an empty list, so callers must check for null.
        String value = preferences.getString(key, null);
        if (value == null) {
            return null;
        } else {
            Gson obj = new Gson();
            // The token subclass carries the generic List<Integer> type, which Gson needs in order
            // to build Integer elements instead of its default Double.
            SettingsTypeToken token = new SettingsTypeToken();
            return obj.fromJson(value, token.type);

        }
    }

    public final void applyParams() {

        // Returns early when nothing is stored. Otherwise the value is parsed again below, and
        // each call reads preferences afresh.
        if (loadParams() == null) {
            return;
        }

        List list = loadParams();
        if (list != null && list.size() >= 6) {
            String paramsKey = this.key;
            // The key selects which activity's static fields receive the values, in the order the
            // screens declare them.
            // Keys other than these two are ignored.
            if (paramsKey.equals("setting_params")) {
                // Positions map to fields in a fixed order: index 0 goes to deadYawValue, index 1
                // to followRollValue, and so on.
                SettingActivity.deadYawValue = (Integer) list.get(0);
                SettingActivity.followRollValue = (Integer) list.get(1);
                SettingActivity.followPitchValue = (Integer) list.get(2);
                SettingActivity.rockerPitchValue = (Integer) list.get(3);
                SettingActivity.deadPitchValue = (Integer) list.get(4);
                SettingActivity.rockerRollValue = (Integer) list.get(5);
                SettingActivity.deadRollValue = (Integer) list.get(6);
                SettingActivity.followYawValue = (Integer) list.get(7);
                SettingActivity.rockerYawValue = (Integer) list.get(8);
                SettingActivity.directionState = (Integer) list.get(9);
                SettingActivity.trimPitchValue = (Integer) list.get(10);
                SettingActivity.trimRollValue = (Integer) list.get(11);
                SettingActivity.chargingState = (Integer) list.get(12);
            } else {

                if (paramsKey.equals("motor_params")) {
                    // The motor screen takes the three modes first, then the three values, in
                    // pitch, roll, yaw order.
                    SettingMotorActivity.pitchMode = (Integer) list.get(0);
                    SettingMotorActivity.rollMode = (Integer) list.get(1);
                    SettingMotorActivity.yawMode = (Integer) list.get(2);
                    SettingMotorActivity.pitchValue = (Integer) list.get(3);
                    SettingMotorActivity.rollValue = (Integer) list.get(4);
                    SettingMotorActivity.yawValue = (Integer) list.get(5);
                }
            }
        }
    }
}
