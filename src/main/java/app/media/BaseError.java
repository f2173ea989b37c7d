/*
 * Holds one of three kinds of record, chosen by the constructor and tagged in type. The
 * no-argument constructor (type 0) compiles and links a textured-quad GL program, makes it
 * current, sets both matrix uniforms to identity and binds the quad's vertex and texture buffers;
 * code, subCode, opCode and payload then hold the program handle, the two uniform locations and
 * the matrix. Type 1 is an error record that toString formats. Type 2 holds an ordered pair of
 * ints, a SparseIntArray and a base value.
 */
package app.media;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.SparseIntArray;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class BaseError {

	/**
	 * Four 2D corner positions in clip space, x then y; 8 floats, matching the 8 * 4 byte buffer
	 * below.
	 */
	public static final float[] VERTEX_COORDS = {1.0f, 1.0f, -1.0f, 1.0f, 1.0f, -1.0f, -1.0f, -1.0f};

	// vertically flipped
	public static final float[] TEXTURE_COORDS = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};

	public int code;

	public final int subCode;

	public final Object payload;

	public int opCode;

	public final int type;

	public BaseError() {
		this.type = 0;
		this.payload = new float[16];

		// 8 floats times 4 bytes gives 32 bytes; the buffer is direct so GL can read it from
		// native memory.
		FloatBuffer vertexBuffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(8 * 4));
		vertexBuffer.put(VERTEX_COORDS);
		// flip resets position to 0 and limit to 8, so glVertexAttribPointer reads from the first
		// vertex.
		vertexBuffer.flip();

        FloatBuffer textureBuffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(8 * 4));
        textureBuffer.put(TEXTURE_COORDS);
        textureBuffer.flip();

        // Every GLES20 call here needs a current GL context on the calling thread.
        int vhandle = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        final String proto_vertex = ""
            + "uniform mat4 uMVPMatrix;"
			+ "\nuniform mat4 uTexMatrix;"
			+ "\nattribute highp vec4 aPosition;"
			+ "\nattribute highp vec4 aTextureCoord;"
			+ "\nvarying highp vec2 vTextureCoord;"
			+ "\n"
			+ "\nvoid main() {"
			+ "\n\tgl_Position = uMVPMatrix * aPosition;"
			+ "\n\tvTextureCoord = (uTexMatrix * aTextureCoord).xy;"
			+ "\n}\n";
		GLES20.glShaderSource(vhandle, proto_vertex);
		GLES20.glCompileShader(vhandle);

		int[] dummy = new int[1];
        GLES20.glGetShaderiv(vhandle, GLES20.GL_COMPILE_STATUS, dummy, 0);
        // On a failed compile the shader is deleted and its handle set to 0 (GL_FALSE), and that 0
        // is what gets attached below.
        if (dummy[0] == GLES20.GL_FALSE) {
			GLES20.glDeleteShader(vhandle);
			vhandle = GLES20.GL_FALSE;
		}

        int chandle = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        final String proto_f = 
			"precision mediump float;\n" +
			"uniform sampler2D sTexture;\n" +
			"varying highp vec2 vTextureCoord;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
			"}";
        GLES20.glShaderSource(chandle, proto_f);
		GLES20.glCompileShader(chandle);

		GLES20.glGetShaderiv(chandle, GLES20.GL_COMPILE_STATUS, dummy, 0);
        if (dummy[0] == GLES20.GL_FALSE) {
			GLES20.glDeleteShader(chandle);
			chandle = GLES20.GL_FALSE;
		}

		this.code = GLES20.glCreateProgram();
		GLES20.glAttachShader(this.code, vhandle);
		GLES20.glAttachShader(this.code, chandle);
		GLES20.glLinkProgram(this.code);

		// The program must be current before glUniformMatrix4fv, which writes to the current
		// program's uniforms.
		GLES20.glUseProgram(this.code);

		final String aPosition = "aPosition";
        int loc = GLES20.glGetAttribLocation(this.code, aPosition);
		final String aTextureCoord = "aTextureCoord";
        int loc1 = GLES20.glGetAttribLocation(this.code, aTextureCoord);
		final String uMVPMatrix = "uMVPMatrix";
		this.subCode = GLES20.glGetUniformLocation(this.code, uMVPMatrix);
		this.opCode = GLES20.glGetUniformLocation(this.code, "uTexMatrix");
		float[] matrix = (float[])payload;
		int matrixOffset = 0;
		// One identity matrix goes to both uniforms, so positions and texture coordinates reach
		// the shaders unchanged.
		Matrix.setIdentityM(matrix, matrixOffset);

		GLES20.glUniformMatrix4fv(this.subCode, 1, false, matrix, 0);
		GLES20.glUniformMatrix4fv(this.opCode, 1, false, matrix, 0);

		final int size = 2;
		// Two floats of 4 bytes each give a stride of 8 bytes; the shader's vec4 attributes get z
		// = 0 and w = 1 filled in by GL.
		final int floatStride = size * 4;
        GLES20.glVertexAttribPointer(loc, size, GLES20.GL_FLOAT, false, floatStride, vertexBuffer);
		GLES20.glVertexAttribPointer(loc1, size, GLES20.GL_FLOAT, false, floatStride, textureBuffer);
		GLES20.glEnableVertexAttribArray(loc);
		GLES20.glEnableVertexAttribArray(loc1);
	}

	public BaseError(int error, int errorCode, String message) {
		this.type = 1;
		this.code = error;
		this.subCode = errorCode;
		this.payload = message;
		this.opCode = 0;
	}

	public BaseError(int error, String errorName) {
		this.type = 1;
		this.code = 0;
		this.subCode = error;
		this.payload = errorName;
		this.opCode = 0;
	}

	@Override
	public String toString() {
		// Only type 1 has a custom string; types 0 and 2 fall back to Object.toString.
		final int type = this.type;
		switch (type) {
		case 1:
			return "BaseError{code=" + code + ", subCode=" + subCode + ", opCode=" + opCode + ", message='" + payload + '\'' + '}';
		}
		return super.toString();
	}

	public BaseError(int versionCode, int flavor, SparseIntArray texture2ds, int base) {
		this.type = 2;
		// versionCode must be non-negative and no larger than flavor: (2, 5) passes, (5, 2) fails
		// the check before any field is set.
		Preconditions.checkArgument(versionCode >= 0 && flavor >= versionCode);
		this.subCode = versionCode;
		this.code = flavor;
		this.payload = texture2ds;
		this.opCode = base;
	}
}
