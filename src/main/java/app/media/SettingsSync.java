package app.media;

import android.content.SharedPreferences;

import com.velronor.miniGimbal.SettingActivity;
import com.velronor.miniGimbal.SettingMotorActivity;

import java.util.ArrayList;
import java.util.List;

public final class SettingsSync {

    public String key;
    public SharedPreferences preferences;

    /**
     * Returns null when nothing is stored under the key, otherwise the JSON parsed as integers.
     */
    public final <T> List<Integer> loadParams() {
        List list = new ArrayList();
        String value = preferences.getString(key, null);
        if (value == null) {
            return null;
        } else {
            JsonParser obj = new JsonParser();
            SettingsTypeToken token = new SettingsTypeToken();
            return obj.fromJson(value, new TypeReference<>(token.type));

        }
    }

    public final void applyParams() {

        // Nothing to apply when no parameters were saved.
        if (loadParams() == null) {
            return;
        }

        List list = loadParams();
        if (list != null && list.size() >= 6) {
            String paramsKey = this.key;
            // The key selects which activity's static fields receive the values in list order.
            // Keys other than these two are ignored.
            if (paramsKey.equals("setting_params")) {
                SettingActivity.settingParam0 = (Integer) list.get(0);
                SettingActivity.settingParam1 = (Integer) list.get(1);
                SettingActivity.settingParam2 = (Integer) list.get(2);
                SettingActivity.settingParam3 = (Integer) list.get(3);
                SettingActivity.settingParam4 = (Integer) list.get(4);
                SettingActivity.settingParam5 = (Integer) list.get(5);
                SettingActivity.settingParam6 = (Integer) list.get(6);
                SettingActivity.settingParam7 = (Integer) list.get(7);
                SettingActivity.settingParam8 = (Integer) list.get(8);
                SettingActivity.settingParam9 = (Integer) list.get(9);
                SettingActivity.settingParam10 = (Integer) list.get(10);
                SettingActivity.settingParam11 = (Integer) list.get(11);
                SettingActivity.settingParam12 = (Integer) list.get(12);
            } else {

                // Motor parameters fill only the first six positions.
                if (paramsKey.equals("motor_params")) {
                    SettingMotorActivity.motorParam0 = (Integer) list.get(0);
                    SettingMotorActivity.motorParam1 = (Integer) list.get(1);
                    SettingMotorActivity.motorParam2 = (Integer) list.get(2);
                    SettingMotorActivity.motorParam3 = (Integer) list.get(3);
                    SettingMotorActivity.motorParam4 = (Integer) list.get(4);
                    SettingMotorActivity.motorParam5 = (Integer) list.get(5);
                }
            }
        }
    }
}
