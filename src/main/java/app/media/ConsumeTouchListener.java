/*
 * Touch listener that claims every event by returning true, so the view's own onTouchEvent never
 * runs for it.
 */
package app.media;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      return true;
   }
}
