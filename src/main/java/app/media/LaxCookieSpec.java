/*
 * A CookieSpecBase built from the given array that reports its name as "rfc6265-lax".
 */
package app.media;

public final class LaxCookieSpec extends CookieSpecBase
{
    public LaxCookieSpec(final Labeled2[] array) {
        super(array);
    }

    @Override
    public final String toString() {
        return "rfc6265-lax";
    }
}
