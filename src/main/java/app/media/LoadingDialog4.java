/*
 * Loading dialog with a progress bar and a text label. The layout is inflated in onCreate, so
 * progressText stays null until the dialog is first shown.
 */
package app.media;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldetro.svkit.R;

/** LoadingDialog */
public final class LoadingDialog4 extends Dialog {

    /**
     * Set in onCreate so callers can update the progress text.
     */
    public TextView progressText;

    public LoadingDialog4(@NonNull Context context) {
        super(context, R.style.basic_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_dialog_loading);
        final ProgressBar basicLeftProgressbar = findViewById(R.id.basic_progressbar);
        this.progressText = (TextView) findViewById(R.id.basic_tv_progress);
    }

}
