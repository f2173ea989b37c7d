package pl.droidsonroids.gif;

/**
 * Task that starts its drawable again when the drawable's handle check succeeds.
 */
public final class OooO0O0 extends OooOOO0 {

    public final GifDrawable OooOO0;

    public OooO0O0(GifDrawable animatedDrawable, GifDrawable drawable) {
        super(drawable);
        OooOO0 = animatedDrawable;
    }

    /**
     * This starts the drawable in OooOO0, not the one given to the superclass, and only when
     * reset() on its handle returns true.
     */
    @Override
    public final void OooO00o() {
        GifDrawable animatedDrawable = OooOO0;
        if (animatedDrawable.mNativeInfoHandle.reset()) {
            animatedDrawable.start();
        }
    }
}
