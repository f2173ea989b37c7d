/*
 * Holds a single static instance, null until it is assigned.
 */
package app.media;

public final class SingletonHolder {
    public static volatile SingletonHolder INSTANCE = null;
}
