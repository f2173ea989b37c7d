/*
 * Final render stage with a single input slot that draws the incoming texture through a
 * GpuImageFilter. The frame size comes from onSlotSize, which also initializes the filter for that
 * output size.
 */
package app.media;

public final class OutputStage extends FrameRenderer {
    public final GpuImageFilter renderer;
    public Triple cachedFrame;

    public OutputStage(GlRenderThread pipeline, GpuImageFilter renderer) {
        super(pipeline);
        this.renderer = renderer;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final Triple computeSize() {
        return cachedFrame;
    }

    @Override
    public final void onSlotSize(int index, Triple size) {
        cachedFrame = new Triple(1, size.second, size.third);

        renderer.initialize();
        renderer.onOutputSizeChanged(size.second, size.third);
    }

    @Override
    public final void drawFrames(TransformNode[] frames) {
        int inTex = frames[0].index;
        renderer.onDraw(inTex, GlTextureUtils.VERTEX_BUFFER, GlTextureUtils.TEXTURE_BUFFER);
    }

    @Override
    public final void drawLayers() {
        renderer.destroy();
        super.drawLayers();
    }
}
