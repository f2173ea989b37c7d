/*
 * Provides one shared instance through INSTANCE and holds no state.
 */
package app.media;

public final class Singleton2 {

    public static final Singleton2 INSTANCE = new Singleton2();

    public Singleton2() {}
}
