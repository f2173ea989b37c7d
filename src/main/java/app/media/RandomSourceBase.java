package app.media;

import java.util.Random;

/**
 * A source of random numbers backed by the java.util.Random that getRandom gives.
 */
public abstract class RandomSourceBase {
    public abstract Random getRandom();
}
