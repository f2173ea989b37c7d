package app.media;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user, during the crash handler's 3 s pause, that the app hit an error and will close.
 */
public final class CrashReportThread extends Thread {
    public final CrashReporter reporter;

    public CrashReportThread(CrashReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void run() {
        Looper.prepare();
        Toast.makeText(reporter.context, "很抱歉，程序出现异常，即将退出", Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
