/*
 * Mutable holder pairing a Fragment with its container id, position and selection flag.
 */
package app.media;

import androidx.fragment.app.Fragment;

public final class FragmentSlot {
    public int containerId;
    public Fragment fragment;
    public int position;
    public boolean selected;
}
