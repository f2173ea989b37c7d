/*
 * Sets a click handler on the button found inside the view held by the interceptor. Each click
 * starts a new thread that runs an ActivityTaskRunnable built with mode 1, this binder and that
 * interceptor.
 */
package app.media;

import android.view.View;
import android.widget.Button;

public final class ButtonClickBinder implements ResultConsumer {
  public final int viewId;
  public final CommandPacket action;

  public ButtonClickBinder(int viewId, CommandPacket action) {
    this.viewId = viewId;
    this.action = action;
  }

  @Override
  public final void accept(final RedirectInterceptor interceptor) {
    View root = (View) interceptor.requestDirector;
    Button button = (Button) root.findViewById(viewId);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        (new Thread((Runnable) (new ActivityTaskRunnable(1, ButtonClickBinder.this, interceptor)))).start();
      }
    });
  }
}
