/*
 * Exposes one shared instance whose mutable level field starts at 1.
 */
package app.media;

public final class LevelHolder {
    public int level;
    public final static LevelHolder INSTANCE;

    static {
        LevelHolder holder = new LevelHolder();
        holder.level = 1;
        INSTANCE = holder;
    }
}
