/*
 * Dialog for browsing directories and choosing one as the save location. navigateTo fills the list
 * with a parent entry, a DCIM shortcut and subfolders, sorted by FileItem type then
 * case-insensitive name, and sets currentDir and the title. onCreateDialog builds the AlertDialog
 * and picks a starting folder, falling back to DCIM when the first one is not writable.
 * ShowListener attaches the OK and new-folder handlers after showing, so an unwritable folder
 * shows a toast and leaves the dialog open. OK hands the chosen path to the listener, stores it in
 * preferences and posts it on EventBus.
 */
package app.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class FolderPickerDialog extends DialogFragment {
    /**
     * onCreateDialog creates this folder if missing and falls back to DCIM when it is not
     * writable.
     */
    public FolderPickerDialog(){
        initialDir = new File("");
    }
    /**
     * May stay null; the OK handler checks before calling it.
     */
    public void setOnEvent(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    public final boolean allowNewFolder = true;

    public final boolean useDcim = true;
    public final boolean directoryMode = true;

    public final File initialDir;

    /**
     * Set only by navigateTo; while it is null both button handlers do nothing.
     */
    public File currentDir;
    public ListView listView;
    public OnFolderSelectedListener listener;
    /**
     * Must exist before navigateTo runs, since navigateTo sets its title; onCreateDialog creates
     * it first.
     */
    public AlertDialog dialog;

    /**
     * Type decides list order: 0 parent, 1 DCIM shortcut, 2 directory, 3 file; ties sort by
     * lowercased name, so "alpha" comes before "Beta".
     */
    public static final class FileItem implements Comparable {
        public final File file;
        public final String label;
        public final int type;

        public FileItem(File file, String label, int type) {
            this.file = file;
            this.label = label;
            this.type = type;
        }

        @Override
        public final int compareTo(@NonNull Object another) {
            FileItem item = (FileItem) another;
            if (type < item.type) return -1;
            else if (type > item.type) return 1;
            return file.getName().toLowerCase(Locale.US).compareTo(item.file.getName().toLowerCase(Locale.US));
        }

        /**
         * Compares only type and lowercased name, matching hashCode, so folders with the same name
         * in different parents are equal.
         */
        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof FileItem)) return false;
            FileItem item = (FileItem)obj;
            if (type != item.type) return false;
            return file.getName().toLowerCase(Locale.US).equals(item.file.getName().toLowerCase(Locale.US));
        }

        @Override
        public final int hashCode() {
            return file.getName().toLowerCase(Locale.US).hashCode();
        }

        /**
         * ArrayAdapter shows this text: the label when set, otherwise the name, with a separator
         * added for directories.
         */
        @NonNull
        @Override
        public final String toString() {
            if (label != null){
                return label;
            }
            else if (file.isDirectory()){
                return file.getName() + File.separator;
            }
            else{
                return file.getName();
            }

        }
    }

    /**
     * Receives the absolute path, or only the folder name when the folder sits directly inside
     * DCIM.
     */
    public interface OnFolderSelectedListener {
        void onSaveLocationChanged(String absolutePath);
    }

    // 文件名过滤器
    public static final class FileNameFilter implements InputFilter {
        /**
         * Returning an empty string drops the whole inserted text if any of its characters is in
         * the forbidden set, so pasting "a?b" inserts nothing; null keeps the input as typed.
         */
        @Override
        public final CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++){
                if ("|\\?*<\":>".indexOf(source.charAt(i)) != -1){
                    return "";
                }
            }
            return null;
        }
    }

    /**
     * Buttons are reachable through getButton once the dialog is shown; replacing their click
     * handlers here stops AlertDialog from closing on every press.
     */
    public final class ShowListener implements DialogInterface.OnShowListener {
        private final FolderPickerDialog owner;
        public ShowListener(FolderPickerDialog picker) {
            this.owner = picker;
        }

        @Override
        public final void onShow(DialogInterface dialog) {
            if (owner.directoryMode){
                Button button = owner.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new PositiveClickListener(this));
            }

            if (owner.allowNewFolder){
                Button button = owner.dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                button.setOnClickListener(new NewFolderClickListener(this));
            }
        }

        public final class NewFolderClickListener implements View.OnClickListener {
            public final ShowListener showListener;
            public NewFolderClickListener(ShowListener l){
                this.showListener = l;
            }
            @Override
            public final void onClick(View view) {
                FolderPickerDialog picker = showListener.owner;
                if (picker.currentDir == null) {
                    return;
                }

                // An unwritable folder gets a toast and no name prompt.
                if (!picker.canWriteCurrent()){
                    Toast.makeText(picker.getActivity(), R.string.cant_write_folder, Toast.LENGTH_SHORT).show();
                }
                else {
                    EditText editText = new EditText(picker.getActivity());
                    editText.setSingleLine();
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    final String toastMessage = picker.getResources().getString(R.string.enter_new_folder);
                    editText.setContentDescription(toastMessage);
                    // Forbidden file-name characters are filtered as they are typed.
                    editText.setFilters(new InputFilter[]{
                            new FileNameFilter()
                    });

                    // OK hands the picker and the typed text to CreateFolderClickListener; cancel
                    // just closes the prompt.
                    AlertDialog.Builder builder = new AlertDialog.Builder(picker.getActivity())
                            .setTitle(R.string.enter_new_folder)
                            .setView(editText)
                            .setPositiveButton(android.R.string.ok, new CreateFolderClickListener(picker, editText))
                            .setNegativeButton(android.R.string.cancel, null);

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        }


        public final class PositiveClickListener implements View.OnClickListener {
            public final ShowListener showListener;
            public PositiveClickListener(ShowListener l){
                this.showListener = l;
            }

            @Override
            public final void onClick(View view) {
                ShowListener show = showListener;
                FolderPickerDialog owner1 = show.owner;
                if (owner1.currentDir == null) {
                    return;
                }

                if (!owner1.canWriteCurrent()) {
                    Toast.makeText(owner1.getActivity(), R.string.cant_write_folder, Toast.LENGTH_SHORT).show();
                } else {
                    String path = owner1.currentDir.getAbsolutePath();

                    // A folder directly under DCIM is saved by name only, so DCIM/Gimbal becomes
                    // "Gimbal"; deeper or other folders keep the absolute path.
                    if (owner1.useDcim) {
                        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        if (owner1.currentDir.getParentFile() != null && owner1.currentDir.getParentFile().equals(dcimDir)) {
                            path = owner1.currentDir.getName();
                        }
                    }
                    if (owner1.listener != null) {
                        owner1.listener.onSaveLocationChanged(path);
                    }
                    // Kept where the camera and album read it; the open settings screen hands it back.
                    PrefsHelper.getInstance(owner1.getActivity());
                    PrefsHelper.putString("preference_save_location", path);
                    // The same path is also broadcast as a TextHolder event.
                    TextHolder event = new TextHolder();
                    event.value = path;
                    EventBus.getDefault().post(event);

                    // Dismissed only after a successful choice, since the default button handler
                    // was replaced.
                    show.owner.dialog.dismiss();
                }
            }
        }
    }



    /**
     * False for a null folder or when the permission check throws.
     */
    public final boolean canWriteCurrent() {
        try {
            return currentDir != null && currentDir.canWrite();

        } catch(Exception ignored) {
            return false;
        }

    }
    /**
     * Null for a null folder, when listing throws, or when File.listFiles itself returns null.
     */
    private File[] listFiles(File folder){
        if (folder == null) {
            return null;
        } else {
            File[] files;
            try {
                files = folder.listFiles();
            } catch (Exception e) {
                e.printStackTrace();
                files = null;
            }

            return files;
        }
    }

    /**
     * A null folder is ignored and leaves the list as it was; a folder that cannot be listed still
     * shows its parent and DCIM entries.
     */
    public final void navigateTo(File dir) {
        if (dir == null) {
            return;
        }


        File[] files = listFiles(dir);


        ArrayList<FileItem> items = new ArrayList<>();
        // A root folder has no parent, so it gets no parent entry.
        if (dir.getParentFile() != null) {
            items.add(new FileItem(dir.getParentFile(), getResources().getString(R.string.parent_folder), 0));
        }
        if (useDcim) {
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The shortcut is left out when already in DCIM or in one of its direct children,
            // where the parent entry leads there.
            if (!dcimDir.equals(dir) && !dcimDir.equals(dir.getParentFile())) {
                items.add(new FileItem(dcimDir, null, 1));
            }
        }
        if (files != null) {
            for (File file : files) {
                // With directoryMode set only directories are listed; files only show when it is
                // off.
                if (file.isDirectory() || (!directoryMode && file.isFile())) {
                    int itemType = file.isDirectory() ? 2 : 3;
                    items.add(new FileItem(file, null, itemType));
                }
            }
        }


        Collections.sort(items);
        ArrayAdapter<FileItem> adapter = new ArrayAdapter<FileItem>(getActivity(),
                android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        // Set even when listing failed, so the buttons act on the folder shown in the title.
        currentDir = dir;
        dialog.setTitle(dir.getAbsolutePath());
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        // The list view and the dialog must exist before the first navigateTo below, which fills
        // one and titles the other.
        listView = new ListView(getActivity());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FileItem item = (FileItem) parent.getItemAtPosition(position);
                File file = item.file;
                // Tapping a directory, including the parent and DCIM entries, opens it in place.
                if (file.isDirectory()) {
                    navigateTo(file);
                } else {
                    if (!directoryMode && file.isFile()) {
                        file.getAbsolutePath();
                        dialog.dismiss();
                    }
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(listView);

        // Null handlers here only create the buttons; ShowListener attaches the real ones after
        // showing.
        if (directoryMode) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        if (allowNewFolder) {
            builder.setNeutralButton(R.string.new_folder, null);
        }
        builder.setNegativeButton(android.R.string.cancel, null);

        dialog = builder.create();
        dialog.setOnShowListener(new ShowListener(this));

        File startDir = initialDir;
        // The result of mkdirs is not checked; an unwritable start folder is handled by the
        // fallback below.
        if (!startDir.exists()) {
            startDir.mkdirs();
        }
        navigateTo(startDir);

        if (!canWriteCurrent() && useDcim) {
            startDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            navigateTo(startDir);
            if (currentDir == null) {
                navigateTo(new File("/"));
            }
        }

        return dialog;
    }

    @Override
    public final void onResume() {
        super.onResume();
        File startDir = currentDir;
        navigateTo(startDir);
    }

}
