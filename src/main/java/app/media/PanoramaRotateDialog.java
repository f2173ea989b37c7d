/*
 * Lazily inflates a rotatable dialog layout into the activity's decor view and caches its child
 * views, which the other methods rely on. show resets the optional parts, fills title and message,
 * adds a single button only when button text is given, and fades the dialog in; hide fades it out.
 * setOrientation makes sure the views exist before rotating.
 */
package app.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.camera.ui.RotateLayout;
import com.aldetro.photo.velronorGimbal.R;

public final class PanoramaRotateDialog implements Orientable {
    public final Activity activity;
    public View buttonLayout;
    public View dialogRoot;
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public Button firstButton;
    public TextView messageView;
    public RotateLayout rotateLayout;
    public Button secondButton;
    public ProgressBar spinner;
    public View titleLayout;
    public TextView titleView;

    public PanoramaRotateDialog(Activity activity2) {
        this.activity = activity2;
    }

    public final void inflateViews() {
        // Inflation happens once; later calls reuse the cached views.
        if (this.dialogRoot == null) {
            ViewGroup root = (ViewGroup) this.activity.getWindow().getDecorView();
            // With a root given, inflate attaches the layout to the decor view and returns that
            // root, so the lookups below search the whole decor view.
            View v = this.activity.getLayoutInflater().inflate(R.layout.panorama_rotate_dialog, root);
            this.dialogRoot = v.findViewById(R.id.rotate_dialog_root_layout);
            this.rotateLayout = (RotateLayout) v.findViewById(R.id.rotate_dialog_layout);
            this.titleLayout = v.findViewById(R.id.rotate_dialog_title_layout);
            this.buttonLayout = v.findViewById(R.id.rotate_dialog_button_layout);
            this.titleView = (TextView) v.findViewById(R.id.rotate_dialog_title);
            this.spinner = (ProgressBar) v.findViewById(R.id.rotate_dialog_spinner);
            this.messageView = (TextView) v.findViewById(R.id.rotate_dialog_text);
            this.firstButton = (Button) v.findViewById(R.id.rotate_dialog_button1);
            this.secondButton = (Button) v.findViewById(R.id.rotate_dialog_button2);
            this.fadeInAnimation = AnimationUtils.loadAnimation(this.activity, 17432576);
            this.fadeOutAnimation = AnimationUtils.loadAnimation(this.activity, 17432577);
            // Both animations are set to 150 ms whatever their resource defaults are.
            this.fadeInAnimation.setDuration(150);
            this.fadeOutAnimation.setDuration(150);
        }
    }

    /**
     * Hides title, spinner, both buttons and the button bar so each show starts from the same
     * layout; the message view stays visible.
     */
    public final void resetViews() {
        inflateViews();
        this.titleLayout.setVisibility(View.GONE);
        this.spinner.setVisibility(View.GONE);
        this.firstButton.setVisibility(View.GONE);
        this.secondButton.setVisibility(View.GONE);
        this.buttonLayout.setVisibility(View.GONE);
    }

    public final void hide() {
        View v = this.dialogRoot;
        // Skips the fade-out before inflation, or when the root is already GONE, so
        // repeated calls don't replay it.
        if (v != null && v.getVisibility() != View.GONE) {
            this.dialogRoot.startAnimation(this.fadeOutAnimation);
            this.dialogRoot.setVisibility(View.GONE);
        }
    }

    public final void show(String title, String message, String buttonText, Runnable clicked) {
        resetViews();
        this.titleView.setText(title);
        this.titleLayout.setVisibility(View.VISIBLE);
        this.messageView.setText(message);
        // Without button text the button area stays hidden from resetViews and the clicked
        // runnable is not attached.
        if (buttonText != null) {
            this.firstButton.setText(buttonText);
            this.firstButton.setVisibility(View.VISIBLE);
            this.firstButton.setOnClickListener(new ActionClickListener(this, clicked));
            this.buttonLayout.setVisibility(View.VISIBLE);
        }
        // The animation starts before the visibility change, in the same order hide uses.
        this.dialogRoot.startAnimation(this.fadeInAnimation);
        this.dialogRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public final void setOrientation(int orientation) {
        inflateViews();
        // The requested orientation is ignored; a fixed rotation is always applied.
        this.rotateLayout.setOrientation(270);
    }
}
