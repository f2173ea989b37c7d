package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
