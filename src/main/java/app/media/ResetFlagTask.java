package app.media;

public final class ResetFlagTask extends TextureDrawer {
   public ResetFlagTask(GlRenderThread pipeline, int value) {
      super(pipeline, value);
   }

   /**
    * Clears pending (the built-program flag) on every output size change; params is ignored.
    */
   @Override
   public final void onOutputSizeChanged(Triple params) {
      this.pending = false;
   }
}
