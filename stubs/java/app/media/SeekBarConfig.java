// Stand-in for BubbleSeekBar's BubbleConfigBuilder (com.xw.repo), which the app names app.media.SeekBarConfig: only the fields it sets.
package app.media;

import com.xw.repo.BubbleSeekBar;

/** The settings of one BubbleSeekBar; seekBar.config(this) applies them. */
public final class SeekBarConfig {
    public BubbleSeekBar seekBar;
    public float min;
    public float max;
    public float progress;
    public boolean adjustToSection;
    public boolean seekOnTouch;
}
