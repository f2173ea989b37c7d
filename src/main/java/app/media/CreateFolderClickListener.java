/*
 * Handles the confirm click of a new-folder dialog by creating a folder, named by the text field,
 * inside the picker's current directory. After a successful create it navigates to that directory
 * again. Empty input does nothing. An existing folder or a failed mkdirs shows a short toast, and
 * any exception is printed and reported as a failed creation.
 */
package app.media;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.aldetro.photo.velronorGimbal.R;

import java.io.File;

public final class CreateFolderClickListener implements DialogInterface.OnClickListener {
    public final FolderPickerDialog fragment;
    public final EditText input;

    public CreateFolderClickListener(FolderPickerDialog fragment, EditText newFolderNameEditView) {
        this.fragment = fragment;
        this.input = newFolderNameEditView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (input.getText().length() != 0) {
            try {
                // The typed text is appended as it stands, so a name containing separators creates
                // nested folders through mkdirs.
                String newFolder = fragment.currentDir.getAbsolutePath() + File.separator + input.getText().toString();
                File newFolderPath = new File(newFolder);
                if (!newFolderPath.exists()) {
                    if (newFolderPath.mkdirs()) {
                        fragment.navigateTo(fragment.currentDir);
                    } else {
                        Toast.makeText(fragment.getActivity(), R.string.failed_create_folder, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), R.string.folder_exists, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(fragment.getActivity(), R.string.failed_create_folder, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
