/*
 * Deletes the scene entry the adapter has marked as selected, rewrites the activity's stored
 * entries from what is left, then redraws the list. It uses the adapter's shared items list and
 * selectedPosition, so both must be current when the delete control is clicked.
 */
package com.velronor.miniGimbal;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import app.media.MediaProcessor;

public final class DeleteItemClickListener implements View.OnClickListener {
    public final SettingSceneActivity.SceneAdapter holder;

    public DeleteItemClickListener(SettingSceneActivity.SceneAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SettingSceneActivity.SceneAdapter holder = this.holder;
        Toast.makeText(holder.context, "click delete", Toast.LENGTH_SHORT).show();
        holder.items.remove(holder.selectedPosition);
        SettingSceneActivity activity = holder.activity;
        ArrayList<String> list = holder.items;
        int size = list.size();
        int i = 1;
        // If the removal empties the list, the stored values are left as they were.
        if (size >= 1) {
            // Rewrite the stored modes; the first entry is not stored.
            activity.preferences.edit().clear().commit();
            // For a list of three entries, this stores indices 1 and 2 and sets count to 3.
            for (; i < list.size(); i++) {
                activity.editor.putString(MediaProcessor.appendInt(i, "mode"), list.get(i));
            }
            activity.editor.putInt("count", list.size());
            activity.editor.commit();
        }
        holder.notifyDataSetChanged();
    }
}
