package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;
import com.velronor.miniGimbal.ProductActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.host.LoopbackWebServer;
import app.media.AppPreferences;
import app.media.LocaleHelper;

/** The start screen in Simplified Chinese: the privacy consent first, and the app-info host's newer version offered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyApplication.LazyLoad.ON)  // made after the locale reset below, so it starts in zh-CN
public class ChineseStartTest {
    static LoopbackWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LoopbackWebServer();
        System.setProperty("app.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("app.host");
    }

    @Before
    public void inChinese() {
        LocaleHelper.locale = null;  // cached (static) by the first test in this JVM, in its locale rather than zh-CN
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theConsentsButtonsRefuseAndAgree() {
        ProductActivity first = Robolectric.buildActivity(ProductActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotEquals(Color.WHITE, ((TextView) policy.findViewById(R.id.tv_title)).getCurrentTextColor());
        TextView refuse = policy.findViewById(R.id.tv_cancel);
        assertTrue(refuse.getText().length() > 0);
        refuse.performClick();
        ShadowLooper.idleMainLooper();  // the dismissal is posted; the next screen's consent is its own
        assertTrue(first.isFinishing());
        assertFalse(AppPreferences.isProtocolPolicyAccepted(first));

        ProductActivity second = Robolectric.buildActivity(ProductActivity.class).setup().get();
        TextView agree = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok);
        assertTrue(agree.getText().length() > 0);
        agree.performClick();
        assertTrue(AppPreferences.isProtocolPolicyAccepted(second));
        assertFalse(second.isFinishing());
        // then the permission explainer, each icon showing on its white
        LinearLayout rows = second.permissionDialog.permissionList;
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            Drawable icon = ((ImageView) rows.getChildAt(i).findViewById(R.id.item_img)).getDrawable();
            Bitmap shown = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, 48, 48);
            icon.draw(new Canvas(shown));
            int p = shown.getPixel(24, 24);
            assertTrue(i + ": " + Integer.toHexString(p), Color.red(p) + Color.green(p) + Color.blue(p) < 3 * 220);
        }
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        // the manifest's version is 45
        server.appVersionCode = 46;
        Robolectric.buildActivity(ProductActivity.class).setup();
        // two seconds after the start the app-info loader asks the host; its answer comes back on the main looper
        AlertDialog offer = null;
        for (int i = 0; i < 50 && offer == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            offer = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull("nothing offered", offer);
        assertEquals("1.0.46", shadowOf(offer).getTitle().toString());
    }
}
