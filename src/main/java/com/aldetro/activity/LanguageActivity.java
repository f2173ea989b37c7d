/*
 * Lists selectable app languages in a ListView. It builds a fixed list of LocaleEntry items and
 * hands it to a LanguageAdapter by setting the adapter's fields directly. Item taps go to
 * LanguageItemClickListener. The title bar's second action closes the screen, and its first does
 * nothing.
 */
package com.aldetro.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.hjq.bar.TitleBar;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.util.ArrayList;
import java.util.Locale;

import app.media.LanguageAdapter;
import app.media.LanguageItemClickListener;
import app.media.LocaleEntry;
import app.media.PlaybackControl2;

public class LanguageActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;
    public ListView languageList;
    public ArrayList languages;
    public LanguageAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        hideNavigationBar = true;
        useStatusBarHelper = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        TitleBar titleBar = (TitleBar) findViewById(R.id.toolBar);
        titleBar.setOnTitleBarListener(new PlaybackControl2() {
            @Override
            public final void start2() {}

            @Override
            public final void stop() {
                finish();
            }
        });

        languageList = findViewById(R.id.language_list);

        // The raw ArrayList holds LocaleEntry items, and adapter positions follow the order of
        // these adds.
        languages = new ArrayList<>();
        // The first entry has a null locale under the localized auto label, unlike every other
        // entry, which carries a concrete Locale.
        languages.add(new LocaleEntry(getString(R.string.flash_auto), null));
        languages.add(new LocaleEntry("简体中文", Locale.CHINA));
        languages.add(new LocaleEntry("繁体中文(台湾)", Locale.TAIWAN));
        languages.add(new LocaleEntry("English", Locale.ENGLISH));
        languages.add(new LocaleEntry("日本語", Locale.JAPAN));
        languages.add(new LocaleEntry("德语", Locale.GERMAN));
        // Spanish is built from the language code "es" because Locale has no Spanish constant.
        languages.add(new LocaleEntry("西班牙", new Locale("es")));
        languages.add(new LocaleEntry("意大利语", Locale.ITALIAN));

        adapter = new LanguageAdapter();
        // The adapter's context and list are assigned before setAdapter, so the ListView never
        // sees an adapter without data.
        adapter.context = this;
        adapter.languages = languages;

        languageList.setAdapter(adapter);
        languageList.setOnItemClickListener(new LanguageItemClickListener(this));
    }
}
