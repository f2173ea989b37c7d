/*
 * Handles a finished draft save. Both modes dismiss the loading dialog and show the toast "保存成功"
 * ("saved successfully"). Mode 0 also turns the draft into a Template, serializes it to JSON with
 * Gson and writes it to a new file in the Template storage directory.
 */
package app.media;

import com.google.gson.Gson;

import android.app.Dialog;

import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.template.Template;
import com.aldetro.svplayer.preview.PreviewActivity;

import java.io.File;

public final class DraftSaveCallback implements Callback3 {
    public final int mode;
    public final LoadingDialog3 dialog;

    public DraftSaveCallback(LoadingDialog3 dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object object) {
        Dialog loadingDialog = dialog;
        Draft draft = (Draft) object;
        switch (mode) {
            case 0:
                // Reads the activity's static state; the value is not used.
                int previewState = PreviewActivity.DEFAULT_STATE;
                loadingDialog.dismiss();
                ToastUtil.showToast("保存成功");
                // The file name is the current time in milliseconds, so 12345 gives <Template
                // dir>/12345.template.
                String fileName = StoragePaths.getStorageDir("Template") + File.separator + System.currentTimeMillis() + ".template";
                // A null draft still gets the toast, but no file is written.
                if (draft != null) {
                    Template template = new Template(draft);
                    Gson parser = new Gson();
                    String jsonData = parser.toJson(template);
                    FileUtils3.writeTextFile(fileName, jsonData);
                }
                break;
            default:
                int storyState = StoryPreviewActivity.defaultResult;
                loadingDialog.dismiss();
                ToastUtil.showToast("保存成功");
        }
    }
}
