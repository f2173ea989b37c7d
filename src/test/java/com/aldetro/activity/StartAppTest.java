package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import app.host.LoopbackWebServer;

/**
 * The start command: the app as its launcher starts it (the manifest's application, then the launcher activity),
 * with the placeholder hosts pointed at a server on loopback. Prints the screen reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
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

    static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static void print(Activity screen) {
        List<String> shown = new ArrayList<>();
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println("screen: " + screen.getClass().getName() + "\ntexts: " + shown);
    }

    @Test
    public void startsFromTheLauncherAndOpensThePackagesScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = launch(launcher);
        print(welcome);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.velronor.miniGimbal.ProductActivity", next.getComponent().getClassName());
        print(launch(next));
        // two seconds after the start the app-info loader asks the (loopback) host for this package's file
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 50 && server.requested.isEmpty(); i++) Thread.sleep(100);
        System.out.println("asked the host for: " + server.requested);
        assertTrue(server.requested.contains("/appInfo-velronorGimbal.json"));
    }

    @Test
    public void splashStaysWhenAskedNotToOpenMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = launch(launcher.putExtra("IS_OPEN_MAIN", false));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(!welcome.isFinishing());
    }
}
