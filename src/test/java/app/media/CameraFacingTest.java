package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home screens' permission rules: asked again while the system still asks, else the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class CameraFacingTest {
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void refusedForGoodLeadsToTheAppsSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraFacing permissions = new CameraFacing();
        assertFalse(permissions.hasPermissions(activity, LOCATION));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        assertFalse(permissions.isPermanentlyDenied(activity, LOCATION));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], false);
        assertTrue(permissions.isPermanentlyDenied(activity, LOCATION));

        permissions.showSettingsDialog(activity);
        permissions.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        shadowOf((Application) activity.getApplicationContext()).grantPermissions(LOCATION);
        assertTrue(permissions.hasPermissions(activity, LOCATION));
        assertFalse(permissions.isPermanentlyDenied(activity, LOCATION));
    }

    @Test
    public void rationaleAsksAgainThroughItsAction() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraFacing permissions = new CameraFacing();
        boolean[] asked = {false};
        permissions.showRetryHint(activity, () -> asked[0] = true);
        AlertDialog dialog = permissions.dialog;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(asked[0]);
        permissions.dismissDialogs();
        assertFalse(dialog.isShowing());
    }
}
