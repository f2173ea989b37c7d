/*
 * Keeps a reference to the scene adapter while implementing the swipe layout's callback interface,
 * adding no methods of its own.
 */
package com.velronor.miniGimbal;

import com.daimajia.swipe.SwipeLayout;

public final class SwipeActionListener implements SwipeLayout.OooO0OO {
    public final SettingSceneActivity.SceneAdapter holder;

    public SwipeActionListener(SettingSceneActivity.SceneAdapter holder) {
        this.holder = holder;
    }
}
