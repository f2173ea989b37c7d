/*
 * Dialog fragment that shows the parameter-setting layout inside an EventAlertDialog. Its show and
 * dismiss calls act only when the fragment is not yet added, or is added, so calling either twice
 * does nothing extra.
 */
package app.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.aldetro.photo.velronorGimbal.R;

public final class ParameterSettingDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Shared instance built through the int constructor, which does the same as the no-argument
     * one.
     */
    public static final ParameterSettingDialog instance = new ParameterSettingDialog(0);

    public ParameterSettingDialog() {
    }

    @Override
    public final void dismiss() {
        // dismiss is skipped unless the fragment is added.
        if (isAdded()) {
            super.dismiss();
        }
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 2 is DialogFragment.STYLE_NO_FRAME, used with the LpBaseDialog theme.
        setStyle(2, R.style.LpBaseDialog);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog eventAlertDialog = new EventAlertDialog(getActivity());
        eventAlertDialog.setView(LayoutInflater.from(getActivity()).inflate(R.layout.view_parameter_setting, null));
        return eventAlertDialog;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        // A null manager is ignored, and an already added fragment is not shown again. Any
        // exception from show is printed instead of thrown.
        if (fragmentManager == null) {
            return;
        }
        if (!isAdded()) {
            try {
                super.show(fragmentManager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ParameterSettingDialog(int i) {
    }
}
