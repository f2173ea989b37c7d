package app.media;

public final class ResetFlagTask extends TextureDrawer {
   public ResetFlagTask(RenderPipeline pipeline, int value) {
      super(pipeline, value);
   }

   /**
    * Clears resetFlag on every output size change; params is ignored.
    */
   @Override
   public final void onOutputSizeChanged(LoadParams params) {
      this.resetFlag = false;
   }
}
