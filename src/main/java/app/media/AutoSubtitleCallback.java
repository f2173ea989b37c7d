package app.media;

/**
 * The add-subtitle screen, told while subtitles are generated and how it ended.
 */
public interface AutoSubtitleCallback extends Parameterized<OutputWrapper> {
    void showLoading();

    void hideLoading();

    void onGenerateSuccess();

    void onGenerateFailed();
}
