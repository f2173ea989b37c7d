package app.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.view.View;
import android.widget.AdapterView;

import com.aldetro.activity.LanguageActivity;
import com.aldetro.activity.WelcomeActivity;

import java.util.Locale;

/**
 * Keeps the chosen language where LocaleHelper reads it ("language_setting": key_language and
 * key_country; none for the system's), applies it to the app's resources as MyApplication does at
 * start, and opens the app again from the splash screen with a fresh task.
 */
public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final LanguageActivity activity;

    public LanguageItemClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocaleEntry chosen = (LocaleEntry) activity.languages.get(position);
        for (Object entry : activity.languages) {
            ((LocaleEntry) entry).pending = entry == chosen;
        }
        activity.adapter.notifyDataSetChanged();

        Context app = activity.getApplicationContext();
        if (chosen.locale == null) {
            app.getSharedPreferences("language_setting", Context.MODE_PRIVATE).edit()
                    .remove("key_language").remove("key_country").commit();
        } else {
            app.getSharedPreferences("language_setting", Context.MODE_PRIVATE).edit()
                    .putString("key_language", chosen.locale.getLanguage())
                    .putString("key_country", chosen.locale.getCountry()).commit();
        }
        // Read again on the next call.
        LocaleHelper.locale = null;
        Locale locale = LocaleHelper.getLocale(app);
        Resources res = app.getResources();
        Configuration configuration = new Configuration(res.getConfiguration());
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        Locale.setDefault(locale);

        Intent intent = new Intent(activity, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
