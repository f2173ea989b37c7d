package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldetro.activity.main.MainAFIPlayActivity;
import com.aldetro.photo.fragment.MeFragment;
import com.aldetro.photo.velronorGimbal.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.host.LoopbackWebServer;

/** The info screens open by their intents; web pages come from the loopback host that app.host points at. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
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

    static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachScreenShowsItsContent() {
        Class<?>[] webScreens = {PrivacyPolicyActivity.class, UserProtocolActivity.class, WebsiteActivity.class,
                FeedbackActivity.class, InstructionsActivity.class, InstructionsVideoActivity.class, VideoGuideActivity.class};
        for (Class<?> type : webScreens) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) type).setup().get();
            String url = shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
            System.out.println(type.getSimpleName() + " -> " + url);
            assertTrue(type.getSimpleName() + " " + url, url.startsWith(server.url()));
        }
        Activity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("555-0103", ((TextView) contact.findViewById(R.id.tv_phone_number)).getText().toString());
        contact.findViewById(R.id.iv_bar_left).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void theProtocolPageOffersNoWayOnPastAFailedCertificate() {
        Activity screen = Robolectric.buildActivity(UserProtocolActivity.class).setup().get();
        WebView page = webView(screen.getWindow().getDecorView());
        StringBuilder answers = new StringBuilder();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { answers.append("proceed "); }
            @Override public void cancel() { answers.append("cancel "); }
        };
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(!dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel ", answers.toString());
    }

    static String opens(Activity from, NavigationView menu, int item) {
        menu.getMenu().performIdentifierAction(item, 0);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aboutAndMeMenusOpenTheirScreens() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.app_name), about.headerTitle.getText().toString());
        // the manifest's version
        assertEquals(about.getString(R.string.menu_current_version, "2.1.0（45）"), about.headerInfo.getText().toString());
        assertTrue(about.navigationView.getMenu().findItem(R.id.privacy_policy).isVisible());
        assertTrue(!about.navigationView.getMenu().findItem(R.id.feedback).isVisible());
        assertEquals(PrivacyPolicyActivity.class.getName(), opens(about, about.navigationView, R.id.privacy_policy));
        assertEquals(OpenSourceLicenseActivity.class.getName(), opens(about, about.navigationView, R.id.open_source_license));
        Activity licenses = Robolectric.buildActivity(OpenSourceLicenseActivity.class).setup().get();
        licenses.findViewById(R.id.iv_bar_left).performClick();
        assertTrue(licenses.isFinishing());
        Activity weixin = Robolectric.buildActivity(WeixinActivity.class).setup().get();
        weixin.findViewById(R.id.iv_bar_left).performClick();
        assertTrue(weixin.isFinishing());

        // the home screen's "me" tab: the same kind of menu, with the contact screen
        MainAFIPlayActivity home = Robolectric.buildActivity(MainAFIPlayActivity.class).setup().get();
        home.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        MeFragment me = (MeFragment) ((app.media.FragmentSlot) home.tabItems.get(2)).fragment;
        assertTrue(me.isVisible());
        assertTrue(me.infoText.getText().toString().length() > 0);
        assertEquals(ContactUsActivity.class.getName(), opens(home, me.navigationView, R.id.contact_us));
        assertEquals(WebsiteActivity.class.getName(), opens(home, me.navigationView, R.id.about_us));
        assertEquals(UserProtocolActivity.class.getName(), opens(home, me.navigationView, R.id.user_protocol));
    }
}
