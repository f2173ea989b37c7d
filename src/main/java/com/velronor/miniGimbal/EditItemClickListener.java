/*
 * Shows a toast naming the selected scene, then finishes the scene activity with mode 4 and that
 * scene's text.
 */
package com.velronor.miniGimbal;

import android.view.View;
import android.widget.Toast;

public final class EditItemClickListener implements View.OnClickListener {
    public final SettingSceneActivity.SceneAdapter holder;

    public EditItemClickListener(SettingSceneActivity.SceneAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SettingSceneActivity.SceneAdapter holder = this.holder;
        Toast.makeText(holder.context, "click editor for" + holder.items.get(holder.selectedPosition), Toast.LENGTH_SHORT).show();
        // selectedPosition is read on each click, so this uses whichever item the adapter marked
        // last.
        holder.activity.finishWithMode(4, holder.items.get(holder.selectedPosition));
    }
}
