/*
 * Mutable microphone description whose constructor starts gain at 0 and maxLevel at 15.
 */
package app.media;

public final class MicInfo {
    public String state;
    public String name;
    public String title;
    public int gain;
    public int maxLevel;
    public MicType micType;
    public int progress;

    public MicInfo() {
        super();
        gain = 0;
        maxLevel = 15;
    }

    /**
     * Omits gain and maxLevel from the text; null strings print as null inside the quotes.
     */
    @Override
    public final String toString() {
        return "MicInfo{state=\'" + this.state + '\'' + ", name=\'" + this.name + '\'' + ", title=\'" + this.title
                + '\'' + ", progress=" + this.progress + ", micType=" + this.micType + '}';
    }
}
