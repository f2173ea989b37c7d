/*
 * Builds a frameless dialog from the view_ble_dialog layout inside an EventAlertDialog, and hides
 * the camera button when the static showCameraButton flag is false. show returns without acting on
 * a null manager, when this fragment is already added, or when another fragment already holds the
 * tag. Exceptions thrown by the framework's show are printed, not passed on. dismiss only acts
 * while the fragment is added.
 */
package app.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.aldetro.photo.velronorGimbal.R;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class BleDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final BleDialogFragment defaultInstance = new BleDialogFragment(0);
    /**
     * Read only in onCreateDialog, so changing it affects dialogs created afterwards, not one
     * already on screen.
     */
    public static boolean showCameraButton = true;

    public BleDialogFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.LpBaseDialog);
    }

    @Override
    public final void dismiss() {
        if (isAdded()) {
            // dismissAllowingStateLoss does not throw when called after the host's state is saved,
            // at the cost of that dismissal possibly not being kept in the saved state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new EventAlertDialog(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.view_ble_dialog, null);
        // The button is set to GONE rather than INVISIBLE, so it also gives up its space in the
        // layout.
        if(!showCameraButton) {
            v.findViewById(R.id.btn_goto_camera).setVisibility(View.GONE);
        }
        dialog.setView(v);
        return dialog;
    }


    @Override
    public final void onClick(View v) {
    }


    @Override
    public final void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        // Both guards stop a second show, which would add the fragment twice or stack two dialogs
        // under one tag.
        if (isAdded()) {
            //do nothing
        } else if (manager.findFragmentByTag(tag) != null) {
            //do nothing
        } else {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BleDialogFragment(int i) {
    }
}
