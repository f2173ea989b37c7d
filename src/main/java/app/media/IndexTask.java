/*
 * Runnable that, when run, selects the track at the stored index on the shared settings object.
 */
package app.media;

public final class IndexTask implements Runnable {
    public final int index;

    public IndexTask(final int index){
        this.index = index;
    }

    @Override
    public void run() {
        SettingsRegistry.getSettings().selectTrack(index);
    }

}
