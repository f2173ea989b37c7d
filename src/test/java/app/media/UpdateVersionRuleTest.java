package app.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The update check's rule: only a higher version is offered, and an ignored one only when forced. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateVersionRuleTest {
    @Test
    public void offersAHigherVersionUnlessTheUserIgnoredIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityTracker.instance.appContext = context;
        int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        UpdateInfo info = new UpdateInfo();
        VersionChecker checker = new VersionChecker();

        info.versionCode = installed;
        assertFalse(checker.isUpdateRequired(info));
        info.versionCode = installed + 1;
        assertTrue(checker.isUpdateRequired(info));

        context.getSharedPreferences("update_preference", 0).edit()
                .putStringSet("ignoreVersions", Collections.singleton(String.valueOf(installed + 1))).commit();
        assertFalse(checker.isUpdateRequired(info));
        info.forced = true;
        assertTrue(checker.isUpdateRequired(info));
    }
}
