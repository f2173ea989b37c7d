package app.media;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class IndexedMesh
{
    public int width;
    public int height;

    public int programId = -1;
    public ShortBuffer indexBuffer;


    public IndexedMesh()
    {
    }

    public void setProgramId(int programId)
    {
        this.programId = programId;
    }

    public void release()
    {

    }


    public void initIndexBuffer(final int width, final int height)
    {
        this.width = width;
        this.height = height;

        // 12 bytes hold six 16-bit indices, so DRAW_ORDER must have at most six entries or
        // put overflows. The buffer is then rewound so reads start at the first index.
        ShortBuffer buffer = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(ByteStringUtils.DRAW_ORDER);
        ((Buffer) buffer).position(0);
        indexBuffer = buffer;
    }

    public void draw(final int mvMatrixHandle, final int mvpMatrixHandle, final FloatBuffer vertexBuffer, final FloatBuffer floatBuffer)
    {

    }


}
