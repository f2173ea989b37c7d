/*
 * Plays one looping audio source through a MediaPlayer created on first use, preparing it
 * asynchronously and starting from seekPosition once prepared. stop halts and resets a playing
 * player and rewinds seekPosition to zero.
 */
package app.media;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public final class AudioPlayer
{
    public MediaPlayer player;

    /**
     * Millisecond offset that preparedListener seeks to before starting; stop sets it back to
     * zero.
     */
    public int seekPosition = 0;

    public final void play(String url)
    {
        if ( player == null )
        {
            player = new MediaPlayer();
        }

        // A null or empty url leaves the player untouched, so nothing is prepared or started.
        if ( !TextUtils.isEmpty(url) )
        {
            try
            {
                player.setDataSource(url);
            }

            catch (IOException e)
            {
                e.printStackTrace();
                return;
            }

            try
            {
                player.setLooping(true);
                player.setOnPreparedListener(preparedListener);
                // Returns at once; playback begins only when preparedListener is called.
                player.prepareAsync();
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener()
    {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer)
        {
            mediaPlayer.seekTo(seekPosition);
            mediaPlayer.start();
        }
    };

    public final void stop()
    {
        if ( player != null && player.isPlaying() )
        {
            player.stop();
            player.reset();
        }
        seekPosition = 0;
    }
}
