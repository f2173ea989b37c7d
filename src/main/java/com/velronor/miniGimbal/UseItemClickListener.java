/*
 * Shows a toast naming the selected scene, then finishes the scene activity with a mode code and
 * that scene's text.
 */
package com.velronor.miniGimbal;

import android.view.View;
import android.widget.Toast;

public final class UseItemClickListener implements View.OnClickListener {
    public final SettingSceneActivity.SceneAdapter holder;

    public UseItemClickListener(SettingSceneActivity.SceneAdapter holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SettingSceneActivity.SceneAdapter holder = this.holder;
        Toast.makeText(holder.context, "click use for " + holder.items.get(holder.selectedPosition), Toast.LENGTH_SHORT).show();
        // Index 0 finishes with mode 1 and any other index with mode 3; selecting index 2 sends 3
        // and that entry's text.
        if (holder.selectedPosition == 0) {
            holder.activity.finishWithMode(1, holder.items.get(holder.selectedPosition));
        } else {
            holder.activity.finishWithMode(3, holder.items.get(holder.selectedPosition));
        }
    }
}
