package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.media.LocaleHelper;

/** The chosen language is kept where the app reads it at start, applied, and the app opens again from its splash. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {
    @Test
    public void chosenLanguageIsKeptAndApplied() {
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = screen.languageList;
        // row 4 is 日本語 (Locale.JAPAN)
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        assertEquals("ja", screen.getSharedPreferences("language_setting", Context.MODE_PRIVATE).getString("key_language", null));
        assertEquals(Locale.JAPAN, LocaleHelper.getLocale(screen));
        assertEquals(Locale.JAPAN, screen.getApplicationContext().getResources().getConfiguration().getLocales().get(0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
