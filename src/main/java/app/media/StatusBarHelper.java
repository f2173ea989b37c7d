/*
 * Lazily chooses one BaseNotchWindowHelper for the device and applies it to activity windows.
 * initImpl picks a no-op helper below API 26. From API 26 to 27 it checks manufacturer and vendor
 * system-property tests in a fixed order. From API 28 it makes one manufacturer check and
 * otherwise uses the default helper. applyStatusBarStyle and clearStatusBarStyle each create the
 * helper on first use, then delegate to it.
 */
package app.media;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

public final class StatusBarHelper {
  public static final int sdkVersion = Build.VERSION.SDK_INT;
  public static StatusBarHelper instance;
  public BaseNotchWindowHelper impl = null;

  public static StatusBarHelper getInstance() {
    // Set on every call, not only when the instance is first created.
    NotchUtils.initialized = true;
    if (instance == null) {
      synchronized (StatusBarHelper.class) {
        if (instance == null) {
          instance = new StatusBarHelper();
        }
      }
    }
    return instance;
  }

  /**
   * Runs only once per instance: after impl is set, later calls do nothing.
   */
  public final void initImpl() {
    if (this.impl == null) {
      if (sdkVersion < 26) {
        this.impl = new NoOpWindowHelper();
        return;
      }
      // Makes sure the shared NotchManager exists before any API 26+ helper is chosen.
      if (NotchManager.instance == null) {
        synchronized (NotchManager.class) {
          if (NotchManager.instance == null) {
            NotchManager.instance = new NotchManager();
          }
        }
      }
      if (sdkVersion < 28) {
        String manufacturer = Build.MANUFACTURER;
        // Tests run in this order and the first match wins; an empty manufacturer skips the first
        // test but still reaches the property checks.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI")) {
          this.impl = new HuaweiNotchHelper();
        } else if (!TextUtils.isEmpty(SystemProperties.getInstance().get("ro.miui.ui.version.name"))) {
          this.impl = new MiuiNotchHelper();
        } else if (!TextUtils.isEmpty(SystemProperties.getInstance().get("ro.vivo.os.name"))) {
          this.impl = new FtFeatureChecker();
        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
          this.impl = new NotchWindowHelper();
        } else if ("samsung".equalsIgnoreCase(manufacturer)) {
          this.impl = new SamsungNotchHelper();
        } else {
          // Devices that match no test get the no-op helper.
          this.impl = new NoOpWindowHelper();
        }
      } else {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI")) {
          this.impl = new CutoutHandler();
        } else {
          this.impl = new DefaultWindowHelper();
        }
      }
    }
  }

  public final void applyStatusBarStyle(Activity activity) {
    if (this.impl == null) {
      activity.getWindow();
      initImpl();
    }
    if (this.impl != null) {
      // Portrait gets applyImmersive; every other orientation gets hideNotch.
      if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        this.impl.applyImmersive(activity);
      } else {
        this.impl.hideNotch(activity);
      }
    }
  }

  public final void clearStatusBarStyle(Activity activity) {
    if (this.impl == null) {
      activity.getWindow();
      initImpl();
    }
    if (this.impl != null) {
      // Delegates to the helper's cutout-mode call whatever the orientation.
      this.impl.applyCutoutMode(activity);
    }
  }
}
