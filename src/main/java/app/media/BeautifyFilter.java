/*
 * Smooths skin in two stages on the GPU. Each frame, the input texture is first rendered through
 * two chained bilateral blur passes into an offscreen framebuffer. This filter's own shader then
 * draws with the original texture plus the blurred one on texture unit 1. onOutputSizeChanged must
 * run before any drawing, because onDraw does nothing while the framebuffer is null. onInitialized
 * compiles the programs and sets the uniforms, and onDestroy releases the framebuffer and the blur
 * chain.
 */
package app.media;

import android.opengl.GLES20;

import com.aldetro.camera.aldetro_gpuimage.R;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Face beautify filter that blends the image with a bilateral-blurred copy.
 */
public final class BeautifyFilter extends BaseFilter {
	
	/**
	 * Last light mode applied. It starts as None, so the first onInitialized applies Sunny; later
	 * calls find Sunny already set and skip the switch.
	 */
	public LightMode lightMode;
	
	/**
	 * Offscreen target that the blur chain renders into. It is recreated at output size on every
	 * size change and stays null until the first one.
	 */
	public FrameBuffer2 frameBuffer;
	
	public int inputTexture2Location;
	
	public int inputTextureCoord2Location;
	
	public int logValueLocation;
	
	public int smoothDegreeLocation;
	
	/**
	 * The two bilateral blur passes; their output becomes this filter's second input.
	 */
	public final FilterProgram filterGroup;
	
	
	/**
	 * Eight native-order floats (32 bytes): one texture coordinate pair for each of four vertices,
	 * read as the second input's coordinates.
	 */
	public final ByteBuffer vertexBuffer;
	
	public BeautifyFilter() {
        super(R.raw.vertex_two_input, R.raw.fragment_face_beautify_no_sobel, 0);
        this.lightMode = LightMode.None;
        Rotation rotation = Rotation.NORMAL;
        // Coordinates for the unrotated orientation with the flags false, true; they must fit the
        // 32-byte buffer below, or put throws BufferOverflowException.
        float[] inputTextureCoordinate = TextureCoords.getRotation(rotation, false, true);
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(32);
        allocateDirect.order(ByteOrder.nativeOrder());
        this.vertexBuffer = allocateDirect;
        FloatBuffer asFloatBuffer = allocateDirect.asFloatBuffer();
        asFloatBuffer.put(inputTextureCoordinate);
        ((Buffer) asFloatBuffer).flip();
        Rotation rotation2 = Rotation.NORMAL;
        float[] coords = TextureCoords.getRotation(rotation2, false, true);
        ByteBuffer order = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder());
        FloatBuffer cubeBuffer = order.asFloatBuffer();
        cubeBuffer.put(coords);
        ((Buffer) cubeBuffer).position(0);
        // Two bilateral blur passes chained, with flattenFilters after each add.
        FilterProgram filterGroup = new FilterProgram(0);
        filterGroup.subFilters.add(new BaseFilter(R.raw.vertex_bilateral_blur_3, R.raw.fragment_bilateral_blur_3, 0));
        filterGroup.flattenFilters();
        filterGroup.subFilters.add(new BaseFilter(R.raw.vertex_bilateral_blur_3, R.raw.fragment_bilateral_blur_3, 0));
        filterGroup.flattenFilters();
        // Initial strength; onInitialized later lowers it to 3.
        filterGroup.strength = 4.0f;
        this.filterGroup = filterGroup;
	}
	
	@Override
	public final void onOutputSizeChanged(int outputWidth, int outputHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        // The old target is released before the new one is allocated, so each resize does not keep
        // the previous GL resources alive.
        FrameBuffer2 frameBuffer2 = this.frameBuffer;
        if (frameBuffer2 != null) {
            frameBuffer2.release();
        }
        FilterProgram filterGroup = this.filterGroup;
        if (filterGroup != null) {
            // The blur passes get the same size, so their output lines up pixel for pixel with the
            // image this filter draws.
            filterGroup.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        }
        this.frameBuffer = new FrameBuffer2(this.outputWidth, this.outputHeight);
	}
	
	  @Override
	  public final  void onDestroy() {
        FrameBuffer2 frameBuffer2 = this.frameBuffer;
        if (frameBuffer2 != null) {
            frameBuffer2.release();
        }
        FilterProgram filterProgram = this.filterGroup;
        if (filterProgram != null) {
            filterProgram.destroy();
        }
    }
	
    @Override
    public final void onDrawArraysPre() {
        // Wires up the second input: the inputTextureCoordinate2 attribute reads from
        // vertexBuffer, and inputImageTexture2 samples the blurred texture.
        GLES20.glEnableVertexAttribArray(this.inputTextureCoord2Location);
        // The blurred texture goes to unit 1, matching the uniform value 1 set below.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.frameBuffer.textureId);
        int i = this.frameBuffer.textureId;
        GlUtils2.checkGlError();
        GLES20.glUniform1i(this.inputTexture2Location, 1);
        ((Buffer) this.vertexBuffer).position(0);
        // Two float values per vertex, tightly packed.
        GLES20.glVertexAttribPointer(this.inputTextureCoord2Location, 2, GLES20.GL_FLOAT, false, 0, this.vertexBuffer);
	}
	
    @Override
    public final  void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        // Saved value that is rebound as the framebuffer after the blur pass, so drawing returns
        // to the caller's target rather than staying on frameBuffer.
        int i2 = GlUtils2.getGlIntegerState();
        System.currentTimeMillis();
        // With no framebuffer yet (no size set), nothing at all is drawn.
        if (this.frameBuffer != null) {
            FrameBuffer2 frameBuffer2 = this.frameBuffer;
            frameBuffer2.bind();
            // Blurs the input texture i into frameBuffer, using the same vertex and coordinate
            // buffers as the final draw.
            this.filterGroup.onDraw(i, floatBuffer, floatBuffer2);
            frameBuffer2.unbind();
            System.currentTimeMillis();
            if (i2 != 0) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, i2);
            }
            // Draws the beautify shader with i as the first input; onDrawArraysPre adds the
            // blurred texture as the second.
            super.onDraw(i, floatBuffer, floatBuffer2);
            GLES20.glDisableVertexAttribArray(this.inputTextureCoord2Location);
            GLES20.glDisableVertexAttribArray(this.inputTextureCoord2Location);
            // Unbinds unit 1 so the blurred texture does not stay attached for later draws.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            if (i2 != 0) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            System.currentTimeMillis();
        }
	}
	
	    @Override
	    public final void onInitialized() {
        FilterProgram filterProgram = this.filterGroup;
        // The base program must be built first, because the uniform and attribute lookups below
        // query this.program.
        super.onInitialized();
        filterProgram.initialize();
        GlUtils2.checkGlError();
        this.smoothDegreeLocation = GLES20.glGetUniformLocation(this.program, "smoothDegree");
        GlUtils2.checkGlError();
        GlUtils2.checkGlError();
        this.logValueLocation = GLES20.glGetUniformLocation(this.program, "logValue");
        this.inputTextureCoord2Location = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate2");
        this.inputTexture2Location = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(this.inputTextureCoord2Location);
        GlUtils2.checkGlError();
        FilterProgram filterProgram2 = this.filterGroup;
        // Replaces the strength of 4 set in the constructor.
        filterProgram2.strength = 3.0f;
        filterProgram2.runOnDraw(new CameraModule(filterProgram2, 9));
        GpuImageFilter floatUniform = filterProgram2.firstFilter;
        if (floatUniform != null) {
            floatUniform.setFloat(filterProgram2.distanceLocation0, 4.3f);
        }
        GpuImageFilter floatUniform2 = filterProgram2.secondFilter;
        if (floatUniform2 != null) {
            floatUniform2.setFloat(filterProgram2.distanceLocation1, 4.3f);
        }
        GlUtils2.checkGlError();
        // Default values; the light-mode switch below then overrides logValue.
        setFloat(this.logValueLocation, 0.63f);
        setFloat(this.smoothDegreeLocation, 0.8f);
        LightMode lightMode2 = this.lightMode;
        LightMode lightMode3 = LightMode.Sunny;
        // Example: on the first call, lightMode is None, not Sunny, so logValue becomes 0.4. On a
        // second call Sunny is already set, so logValue keeps the 0.63 set above.
        if (lightMode2 != lightMode3) {
            this.lightMode = lightMode3;
            switch (lightMode3) {
                case Sunny:
                    setFloat(this.logValueLocation, 0.4f);
                    return;
                case Warm:
                    setFloat(this.logValueLocation, 0.63f);
                    return;
                case Night:
                    setFloat(this.logValueLocation, 0.01f);
                    return;
                default:
                    return;
            }
        }
	}
}
