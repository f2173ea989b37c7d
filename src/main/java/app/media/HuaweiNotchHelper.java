/*
 * Handles display cutouts on Huawei devices by reaching Huawei framework classes through
 * reflection, with any failure treated as no notch. hasNotch asks HwNotchSizeUtil whether the
 * screen has a notch; getCutoutHeight and both Activity methods check it before doing anything
 * Huawei-specific. hideSystemUi applies the cutout mode first, then switches to full screen
 * through NotchUtils when a notch is present.
 */
package app.media;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class HuaweiNotchHelper extends BaseNotchWindowHelper {
    @Override
    @RequiresApi(api = 26)
    public final boolean hasNotch(Window window) {
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class<?> cls = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = cls.getMethod("hasNotchInScreen", new Class[0]);
            // Any Throwable, whether a missing class, a missing method or a null result on
            // unboxing, yields false.
            return ((Boolean) get.invoke(cls, new Object[0])).booleanValue();
        } catch (Throwable th) {
            return false;
        }
    }

    @Override
    @RequiresApi(api = 26)
    public final int getCutoutHeight(Window window) {
        if (!hasNotch(window)) {
            return 0;
        }
        // getNotchSize is read as an int array whose second element is the height; the preset {0,
        // 0} gives 0 when the lookup throws before ret is replaced.
        int[] ret = {0, 0};
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class<?> cls = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = cls.getMethod("getNotchSize", new Class[0]);
            ret = (int[]) get.invoke(cls, new Object[0]);
            return ret[1];
        } catch (ClassNotFoundException e) {
            return ret[1];
        } catch (NoSuchMethodException e2) {
            return ret[1];
        } catch (Exception e3) {
            return ret[1];
        } catch (Throwable th) {
            return ret[1];
        }
    }

    @Override
    @RequiresApi(api = 26)
    public final void applyCutoutMode(Activity activity) {
        // The base cutout handling always runs; the Huawei flag is added only when a notch is
        // confirmed, and any reflection failure is swallowed, leaving the base setup in place.
        super.applyCutoutMode(activity);
        if (hasNotch(activity.getWindow())) {
            Window window = activity.getWindow();
            if (window != null) {
                Class<?>[] parameterTypes = {WindowManager.LayoutParams.class};
                Object[] args = {window.getAttributes()};
                // Let the window draw into the notch area through Huawei's LayoutParamsEx
                try {
                    Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Constructor<?> con = layoutParamsExCls.getConstructor(parameterTypes);
                    Object layoutParamsExObj = con.newInstance(args);
                    Method method = layoutParamsExCls.getMethod("addHwFlags", Integer.TYPE);
                    method.invoke(layoutParamsExObj, 65536);
                    // Pushes the decor view's current layout params to the window manager after
                    // the flag is added.
                    window.getWindowManager().updateViewLayout(window.getDecorView(),
                            window.getDecorView().getLayoutParams());
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    @RequiresApi(api = 26)
    public final void hideSystemUi(Activity activity) {
        applyCutoutMode(activity);
        if (hasNotch(activity.getWindow())) {
            NotchUtils.applyFullScreen(activity.getWindow());
        }
    }
}
