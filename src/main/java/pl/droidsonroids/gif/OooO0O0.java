package pl.droidsonroids.gif;

/**
 * Task that starts its drawable again when the drawable's handle check succeeds.
 */
public final class OooO0O0 extends OooOOO0 {

    public final OooO0OO OooOO0;

    public OooO0O0(OooO0OO animatedDrawable, OooO0OO drawable) {
        super(drawable);
        OooOO0 = animatedDrawable;
    }

    /**
     * This starts the drawable in OooOO0, not the one given to the superclass, and only when
     * OooOo0() on its handle returns true.
     */
    @Override
    public final void OooO00o() {
        OooO0OO animatedDrawable = OooOO0;
        if (animatedDrawable.OooOOOO.OooOo0()) {
            animatedDrawable.start();
        }
    }
}
