// Stand-in for AnyLayer's ToastLayer (per.goweii.anylayer), which the registry doesn't serve: only the members this app calls.
package per.goweii.anylayer.toast;

import android.content.Context;
import android.widget.Toast;

/** A short message, shown as an Android toast in the running application. */
public class ToastLayer {
    private long duration = 2000L;
    private CharSequence message;
    private int messageId;

    public ToastLayer duration(long millis) {
        duration = millis;
        return this;
    }

    public ToastLayer message(CharSequence text) {
        message = text;
        return this;
    }

    public ToastLayer message(int textId) {
        messageId = textId;
        return this;
    }

    public void show() {
        Context app;
        try {
            // AnyLayer's toast takes no context: the running application is asked for it.
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        CharSequence text = message != null ? message : app.getText(messageId);
        Toast.makeText(app, text, duration > 2000L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
