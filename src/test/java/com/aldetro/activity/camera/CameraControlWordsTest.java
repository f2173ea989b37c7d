package com.aldetro.activity.camera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.aldetro.photo.velronorGimbal.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The camera screens' controls as drawn (real pixels, so a class of its own: the native stand-ins load once
 * per JVM, in one graphics mode): each tappable control that shows art shows a word.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraControlWordsTest {
    final CameraScreensTest screens = new CameraScreensTest();

    @Before
    public void setUp() {
        screens.setUp();
    }

    @After
    public void tearDown() {
        screens.tearDown();
    }

    @Test
    public void eachControlShownCarriesAWord() {
        // one screen of each camera layout: Velronor's, new2 (NEEWER) and activity_camera (EmkCam)
        for (Class<? extends CameraActivity> screen : List.of(CameraVelronorActivity.class, CameraNEEWERHubActivity.class, CameraEmkCamActivity.class)) {
            List<String> bare = new ArrayList<>();
            collectBare(CameraScreensTest.open(screen).getWindow().getDecorView(), bare);
            assertEquals(screen.getSimpleName(), List.of(), bare);
        }
    }

    @Test
    public void aButtonTintedWhileItsPanelIsOpenKeepsItsWord() {
        CameraActivity activity = CameraScreensTest.open(CameraVelronorActivity.class);
        activity.findViewById(R.id.iv_setting_new).performClick();
        List<String> bare = new ArrayList<>();
        collectBare(activity.getWindow().getDecorView(), bare);
        assertEquals(List.of(), bare);
    }

    /** Tappable views that show art (an image or a background) but no word in it, nor a text or worded image inside. */
    static void collectBare(View view, List<String> bare) {
        if (!view.isShown()) return;
        Drawable art = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? ((ImageView) view).getDrawable() : view.getBackground();
        if (view.hasOnClickListeners() && art != null && !showsAWord(view)) {
            bare.add(view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectBare(((ViewGroup) view).getChildAt(i), bare);
        }
    }

    static boolean showsAWord(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) return true;
        Drawable art = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
        if (art != null && art.getCurrent() instanceof BitmapDrawable) {
            // a word-bearing placeholder: inside its rounded shape it holds more than one colour, as drawn with its tint
            Bitmap bitmap = ((BitmapDrawable) art.getCurrent()).getBitmap();
            if (view instanceof ImageView && ((ImageView) view).getColorFilter() != null) {
                Paint tint = new Paint();
                tint.setColorFilter(((ImageView) view).getColorFilter());
                bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawBitmap(((BitmapDrawable) art.getCurrent()).getBitmap(), 0, 0, tint);
            }
            int w = bitmap.getWidth(), h = bitmap.getHeight(), first = bitmap.getPixel(w / 5, h / 5);
            for (int y = h / 5; y < h * 4 / 5; y++) {
                for (int x = w / 5; x < w * 4 / 5; x++) {
                    if (bitmap.getPixel(x, y) != first) return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i).isShown() && showsAWord(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
