package app.media;

import java.util.List;

/**
 * The subtitle style screen, shown the lists DisplayOptions loads.
 */
public interface SubtitleStyleView extends Parameterized<DisplayOptions> {
    void showFonts(List<StringPair> fonts);

    void showTextColors(List<Integer> colors);

    void showStrokeColors(List<Integer> colors);
}
