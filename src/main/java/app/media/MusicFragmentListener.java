/*
 * Reacts to a music pick in MusicView. It enables the fragment's OK button, shows the name and
 * stores the path. It then saves the config and calls backVideo with that path and -1.0f.
 */
package app.media;

import com.aldetro.svplayer.music.MusicFragment;
import com.aldetro.svplayer.music.view.MusicView;

public final class MusicFragmentListener implements MusicView.ChosenCallback {
    public final MusicFragment musicFragment;

    public MusicFragmentListener(MusicFragment musicFragment) {
        this.musicFragment = musicFragment;
    }

    @Override
    public void onMusicChosen(String musicPath, String musicName) {
        musicFragment.okButton.setEnabled(true);
        // With a null path the title is blanked, whatever name was passed.
        if(musicPath == null) {
            musicName = "";
        }

        musicFragment.titleTv.setText(musicName);
        musicFragment.chosenMusicPath = musicPath;
        musicFragment.saveConfig();
        musicFragment.backVideo(musicPath, -1.0f);
    }
}
