/*
 * Lets an implementer supply a VideoFragment through one getter.
 */
package app.media;

import com.aldetro.svplayer.preview.fragment.VideoFragment;

public interface VideoFragmentProvider {

    VideoFragment getVideoFragment();
}
