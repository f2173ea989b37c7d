/*
 * Source of SpeFrame objects pulled one at a time by nextFrame, with seek, pause, stop and release
 * controls.
 */
package app.media;

import com.aldetro.svkit.middle.SpeFrame;

public interface SpeFrameSource
{

    void stop();

    String getKey();

    SpeFrame nextFrame(boolean looping);

    void release();

    void seekTo(long seekTimeStampMsec);

    void pause();

}
