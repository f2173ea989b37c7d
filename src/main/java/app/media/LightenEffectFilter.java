/*
 * Draws each frame into an offscreen framebuffer, then copies that framebuffer to the caller's
 * target with a pass-through filter. The first frame after init is drawn with the base shader.
 * Later frames use a two-input blend filter whose second texture is the framebuffer's own texture,
 * so each new input is combined with what earlier frames left there.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.camera.aldetro_gpuimage.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class LightenEffectFilter extends BaseFilter {
	/**
	 * Set by onInit, so that the first frame fills the framebuffer with the plain input before any
	 * blending.
	 */
	public boolean needsFirstPass;

	public BaseFilter passThroughFilter;

	public TwoInputFilter2 lightenFilter;

	public FrameBuffer2 framebuffer;

	public final FloatBuffer textureCoordBuffer;

	public LightenEffectFilter() {
		super(R.raw.vertex, R.raw.fragment_common_effect);

		float[] coords = TextureCoords.getRotation(Rotation.NORMAL, false, true);
		// A direct buffer at 4 bytes per float. The position is reset to 0 so GL reads the
		// coordinates from the start.
		textureCoordBuffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(coords.length * 4));
		((Buffer) textureCoordBuffer.put(coords)).position(0);
	}

	@Override
	public final void onOutputSizeChanged(final int width, final int height) {
		outputWidth = width;
		outputHeight = height;

		if (framebuffer != null) framebuffer.release();
		// The framebuffer is rebuilt on every size change, and earlier content is not carried
		// over. lightenFilter must already exist, so onInit has to run first.
		framebuffer = new FrameBuffer2(outputWidth, outputHeight);
		lightenFilter.textureId = framebuffer.textureId;
	}

	@Override
	public final void onDestroy() {
		if (framebuffer != null) {
			framebuffer.release();
			framebuffer = null;
		}

		if (lightenFilter != null) {
			lightenFilter.destroy();
			lightenFilter = null;
		}

		if (passThroughFilter != null) {
			passThroughFilter.destroy();
			passThroughFilter = null;
		}
	}

	@Override
	public final void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
		runPendingOnDrawTasks();

		if (initialized) {
			// This value is treated as the framebuffer to restore around the final pass.
			int previousFramebuffer = GlUtils2.getGlIntegerState();

			if (framebuffer != null && lightenFilter != null && passThroughFilter != null) {
				boolean isFirstFrame = needsFirstPass;
				FloatBuffer inputTextureBuffer = textureCoordBuffer;

				framebuffer.bind();
				if (isFirstFrame) {
					super.onDraw(textureId, cubeBuffer, inputTextureBuffer);

					framebuffer.unbind();
					needsFirstPass = false;
				} else {
					// Offscreen passes use this filter's own coordinates. Only the final pass
					// below uses the caller's textureBuffer.
					lightenFilter.onDraw(textureId, cubeBuffer, inputTextureBuffer);

					framebuffer.unbind();
				}

				// Binds the caller's framebuffer again before copying, then binds 0 afterwards.
				if (previousFramebuffer != 0) GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer);

				passThroughFilter.onDraw(framebuffer.textureId, cubeBuffer, textureBuffer);

				if (previousFramebuffer != 0) GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			}
		}
	}

	@Override
	public final void onInit() {
		super.onInit();

		needsFirstPass = true;

		passThroughFilter = new BaseFilter();
		passThroughFilter.initialize();

		lightenFilter = new TwoInputFilter2(R.raw.fragment_blend_lighten);
		lightenFilter.initialize();
	}
}
