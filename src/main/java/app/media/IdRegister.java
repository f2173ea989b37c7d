package app.media;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers the audio clips of one audio player: each registered clip takes the next id.
 */
public final class IdRegister {
    public final AtomicInteger nextId = new AtomicInteger(0);
}
