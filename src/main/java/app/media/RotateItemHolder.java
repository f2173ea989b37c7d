/*
 * Keeps the camera view controller and the given item list; the list is stored by reference, not
 * copied.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.rotatenavigator.RotateNavigator;

public final class RotateItemHolder implements RotateNavigator.OooO0o {
    public final CameraViewController owner;
    public final List items;

    public RotateItemHolder(CameraViewController controller, ArrayList arrayList) {
        this.owner = controller;
        this.items = arrayList;
    }
}
