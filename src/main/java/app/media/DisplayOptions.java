/*
 * Holds the text display choices, fixed font labels, font asset paths and hex colours, plus one
 * Disposable slot each for the text colour, stroke colour and font subscriptions.
 */
package app.media;

public final class DisplayOptions extends AbstractBase {
    /**
     * labels and fontPaths both have four entries, so an index into one is valid for the other.
     */
    public static final String[] labels = {"无", "现代", "青年", "汉体"};
    public static final String[] fontPaths = {"", "fonts/han_sans_cn_heavy.otf", "fonts/fontfamily_young.otf", "fonts/HYZhengYuan-45W.ttf"};
    /**
     * Fifteen colour strings, all in #RRGGBB form.
     */
    public static final String[] colors = {"#666666", "#000000", "#FF3B3B", "#FF4D95", "#D553FC", "#7F4DFF", "#4D53FF", "#4DA2FF", "#4DD7FF", "#4DFFE8", "#4DFF90", "#E3FF4D", "#FFC94D", "#FF814D", "#FF5F4D"};
    public Disposable textColorDisposable;
    public Disposable strokeColorDisposable;
    public Disposable fontDisposable;

    public DisplayOptions(Parameterized owner) {
        super(owner);
    }
}
