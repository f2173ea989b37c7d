/*
 * Click listener that dismisses the dialog given at construction whenever the view it is attached
 * to is clicked.
 */
package app.media;

import android.view.View;

import com.aries.ui.widget.BasisDialog;

public final class DismissClickListener7 implements View.OnClickListener {
  public final BasisDialog dialog;
  public DismissClickListener7(BasisDialog dialog) {
    this.dialog = dialog;
  }
  @Override public final void onClick(View v) {
    dialog.dismiss();
  }
}
